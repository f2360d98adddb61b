/*
 * Shows either a URL or raw HTML, passed in the "webPath" extra, in a WebView, and lets page
 * scripts call native code through a prompt-based bridge. setData builds a JsCallJava for
 * UserJSMondth under the name "webView". It injects the bridge's preload script once per page load
 * from onProgressChanged and answers each JS prompt with the bridge's call result. The back key
 * and the back button step through WebView history before finishing. Sharing uses the page title
 * and the original path.
 */
package cyvetix.com.newkzbd.activity

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.belrovio.ui.activity.BaseActivity
import com.belrovio.util.ShareUtil
import com.belrovio.webjs.JsCallJava

import kotlinx.android.synthetic.main.activity_banner_web.*

import cyvetix.com.R
import cyvetix.com.task.IntentTask
import cyvetix.com.task.UserJSMondth

class BannerWebActivity : BaseActivity() {
    /**
     * Read from the "isShare" extra; it only decides whether the share button is shown.
     */
    private var isShare = false
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_banner_web
    }

    private var webData: String?=null
    override fun initView() {
        isShare = intent.getBooleanExtra("isShare", false)
        if (isShare) {
            share.visibility = View.VISIBLE
        }

    }

    override fun getData() {
        ImmersionBar(true, "#ffffff")
    }

    private var mJsCallJava: JsCallJava? = null
    /**
     * Reset while progress is at or below 25 and set after injecting. For progress 10, 30, 60 the
     * script is injected once, at 30.
     */
    private var mIsInjectedJS: Boolean = false//WebView是否注入JS
    override fun setData() {
        mJsCallJava = JsCallJava("webView", UserJSMondth::class.java)
        val client = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String) {
                super.onReceivedTitle(view, title)
                // Blank pages fall back to the "title" extra.
                if (title.contains("about:blank")) {
                    webtitle.text = intent.getStringExtra("title")
                } else {
                    webtitle.text = title
                }
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (newProgress <= 25) {
                    mIsInjectedJS = false
                } else if (!mIsInjectedJS) {
                    view!!.loadUrl(mJsCallJava!!.preloadInterfaceJS)
                    mIsInjectedJS = true
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                Log.e("TAG", "onConsoleMessage: " + consoleMessage?.message())
                return true
            }

            override fun onJsPrompt(
                view: WebView?, url: String?, message: String?,
                defaultValue: String?, result: JsPromptResult?
            ): Boolean {
                // Every prompt is treated as a bridge call: the page's prompt() receives the
                // call's return value, and returning true stops a dialog from showing.
                result!!.confirm(mJsCallJava!!.call(view, message))
                return true
            }
        }
        webView.webChromeClient = client

        webView.webViewClient = object : WebViewClient() {

            // Every link is loaded inside this same WebView instead of being handed to another
            // app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                view.loadUrl(url!!)
                return true
            }
        }
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        //支持javascript
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.allowFileAccess = true
        webView.settings.textZoom = 100
        webView.settings.setAppCacheEnabled(true)// 开启H5(APPCache)缓存功能
        val cacheDirPath = application.getCacheDir().getAbsolutePath()
        webView.settings.setAppCachePath(cacheDirPath)
        webView.settings.setDatabaseEnabled(true)
        // File-URL pages may not reach other files or origins on versions that support these
        // settings.
        if (Build.VERSION.SDK_INT >= 16) {
            webView.settings.setAllowFileAccessFromFileURLs(false)
            webView.settings.setAllowUniversalAccessFromFileURLs(false)
        }
        webData=intent.getStringExtra("webPath")

        // isHttp decides the mode. A URL is loaded directly; anything else is treated as HTML
        // markup with no base URL.
        if (IntentTask.getInstance().isHttp(webData)) {
            webView.loadUrl(webData!!)
        } else {
            webView.loadDataWithBaseURL(null, webData!!, "text/html", "UTF-8", null)
        }

    }

    /**
     * Takes a View, as a click handler does; it steps back through page history before closing.
     */
    fun OnBack(view: View) {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

    fun OnClose(v: View) {
        finish()
    }

    //返回上一页面
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed only when history exists; otherwise the default handling
        // finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun OnShare(v: View) {
        // Passes the original webPath, not the current page URL, so sharing after in-page
        // navigation still points at the starting page.
        ShareUtil.showShare(activity, null, true, webView.getTitle(), intent.getStringExtra("webPath"), "考证宝典考证", "http://www.app.example/files/images/apply/logo.png", intent.getStringExtra("webPath"), "", "", "", null)
    }
}
