/*
 * Loads one page into the web view the first time the fragment is lazily loaded. It builds a
 * JsCallJava bridge, a chrome client that injects the bridge script and answers JS prompts through
 * it, and a view client that keeps every navigation inside the same view. It then applies the
 * settings and loads the "webPath" argument, either as a URL or as inline HTML. The mIsInjectedJS
 * flag links successive progress callbacks so the preload script runs once per page load, and
 * mJsCallJava must be set before any of these callbacks fire.
 */
package cyvetix.com.newkzbd.fragment

import android.annotation.SuppressLint
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.belrovio.ui.fragment.BaseFragment
import com.belrovio.webjs.JsCallJava

import cyvetix.com.R
import cyvetix.com.newkzbd.widget.CustomWebView
import cyvetix.com.task.IntentTask
import cyvetix.com.task.UserJSMondth

class IntroductionFragment : BaseFragment() {
    private var mJsCallJava: JsCallJava? = null
    /**
     * Set right after the script is injected, and cleared whenever progress is 25 or below, which
     * marks the start of a new load.
     */
    private var mIsInjectedJS: Boolean = false
    private var webData: String? = null
    override fun setContentView(): Int {
        return R.layout.fragment_introduction
    }

    override fun lazyLoad() {
        mJsCallJava = JsCallJava("webView", UserJSMondth::class.java)
        // 浏览器功能
        val client = @SuppressLint("NewApi")
        object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String) {
                super.onReceivedTitle(view, title)
            }

            // Traced: progress 10 clears the flag, 30 injects the script and sets it, 80 skips,
            // and a following load at 5 clears it again so that page also gets the script.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // 加载进度超过25时注入一次JS接口
                if (newProgress > 25) {
                    if (!mIsInjectedJS) {
                        view.loadUrl(mJsCallJava!!.preloadInterfaceJS)
                        mIsInjectedJS = true
                    }
                } else {
                    mIsInjectedJS = false
                }
                super.onProgressChanged(view, newProgress)
            }

            // Returning true marks the message as handled once it has been logged.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                val message = consoleMessage?.message()
                Log.e("TAG","onConsoleMessage: ${message}")
                return true
            }

            // JS prompt dialogs carry the bridge calls: the message goes to mJsCallJava.call, its
            // string is confirmed as the prompt result, and returning true means no dialog is
            // shown.
            override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult): Boolean {
                result.confirm(mJsCallJava!!.call(view, message))
                return true
            }
        }
        // 内部跳转 页面处理
        val webViewClient = object : WebViewClient() {
            // Any request with a URL is reloaded in this same view and true is returned, so links
            // never open elsewhere; a null request or URL falls back to the default handling.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url?.toString() ?: return super.shouldOverrideUrlLoading(view, request)
                view ?.loadUrl(url)
                return true
            }
        }
        contentView.findViewById<CustomWebView>(R.id.webView) .webChromeClient = client
        contentView.findViewById<CustomWebView>(R.id.webView) .webViewClient = webViewClient
        contentView.findViewById<CustomWebView>(R.id.webView) .settings.cacheMode = WebSettings.LOAD_NO_CACHE
        contentView.findViewById<CustomWebView>(R.id.webView) .settings.javaScriptEnabled = true
        contentView.findViewById<CustomWebView>(R.id.webView) .settings.domStorageEnabled = true
        contentView.findViewById<CustomWebView>(R.id.webView) .settings.allowFileAccess = true
        contentView.findViewById<CustomWebView>(R.id.webView) .settings.textZoom = 100
        contentView.findViewById<CustomWebView>(R.id.webView) .settings.setAppCacheEnabled(true)
        // The app cache is pointed at the application's cache directory.
        val cacheDirPath = activity.application.cacheDir.absolutePath
        contentView.findViewById<CustomWebView>(R.id.webView) .settings.setAppCachePath(cacheDirPath)
        contentView.findViewById<CustomWebView>(R.id.webView) .settings.setDatabaseEnabled(true)

        webData = arguments?.getString("webPath")
        Log.e("TAG", "lazyLoad: "+ webData )
        // Without webPath the view stays configured but blank, and isInit is left unchanged.
        if (webData == null)return
        // isHttp decides whether webData is an address or raw HTML; HTML is loaded with a null
        // base URL, so relative links in it have no base to resolve against.
        if (IntentTask.getInstance().isHttp(webData)){
            contentView.findViewById<CustomWebView>(R.id.webView).loadUrl(webData?:"")
        }else{
            contentView.findViewById<CustomWebView>(R.id.webView).loadDataWithBaseURL(null, webData ?: "", "text/html", "UTF-8", null)

        }
        isInit = false
    }
}
