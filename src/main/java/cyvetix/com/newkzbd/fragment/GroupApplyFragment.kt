/*
 * Shows a fixed web page in a WebView with a prompt-based JavaScript-to-Java bridge, and reports
 * how long the fragment stays visible. lazyLoad starts the timing, sets up the web view and loads
 * the page. The chrome client injects the bridge script once per load and answers prompt() calls
 * through JsCallJava. setUserVisibleHint, onHiddenChanged, onStart and onStop share show and
 * enterTime: leaving the visible state while show is true uploads one stay from enterTime to now,
 * and entering it resets enterTime.
 */
package cyvetix.com.newkzbd.fragment

import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import com.belrovio.ui.fragment.BaseFragment
import com.belrovio.webjs.JsCallJava

import cyvetix.com.R
import cyvetix.com.task.UserJSMondth
import cyvetix.com.utils.ChannelDeviceUtil
import cyvetix.com.utils.DateUtil
import cyvetix.com.utils.PreferenceUtil

import kotlinx.android.synthetic.main.group_apply_fragment.view.*

class GroupApplyFragment : BaseFragment() {
    // True once the bridge script has been injected for the current load; progress at or below 25
    // resets it, so a new navigation gets the script again.
    private var mIsInjectedJS = false
    private var mJsCallJava: JsCallJava? = null
    private var enterTime:String = ""
    // Tracks whether a visible stay is being timed, so one stay is uploaded once only:
    // onHiddenChanged(true) uploads and clears it, and a later onStop then sends nothing.
    private var show:Boolean=false
    override fun lazyLoad() {
        show = true
        enterTime = DateUtil.getStringDate()
        setData()
    }

    private fun setData() {
        // Created before the chrome client is installed, because the client's callbacks
        // dereference it with !!.
        mJsCallJava = JsCallJava("webView", UserJSMondth::class.java)
        val chromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String) {
                super.onReceivedTitle(view, title)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Example: progress 10 clears the flag, 30 injects the script and sets the flag,
                // and 100 skips injection.
                if (newProgress <= 25) {
                    mIsInjectedJS = false
                } else {
                    if (!mIsInjectedJS) {
                        view!!.loadUrl(mJsCallJava!!.preloadInterfaceJS)
                        mIsInjectedJS = true
                    }
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Log.e("TAG", "onConsoleMessage: " + consoleMessage.message() )
                // Returning true marks the console message as handled after it is logged.
                return true
            }

            override fun onJsPrompt(
                view: WebView?,
                url: String?,
                message: String?,
                defaultValue: String?,
                result: JsPromptResult?
            ): Boolean {
                // The prompt message goes to the bridge, and its return value becomes the prompt's
                // result; returning true stops WebView's default prompt dialog.
                result!!.confirm(mJsCallJava!!.call(view, message))
                return true
            }
        }
        contentView.webView.setWebChromeClient(chromeClient)
        contentView.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        contentView.webView.settings.javaScriptEnabled = true
        contentView.webView.settings.domStorageEnabled = true
        contentView.webView.settings.allowFileAccess = true
        contentView.webView.settings.textZoom = 100
        contentView.webView.settings.setAppCacheEnabled(true)
        val appCacheDir = activity.getApplication().cacheDir.absolutePath
        contentView.webView.settings.setAppCachePath(appCacheDir)
        contentView.webView.settings.databaseEnabled = true
        contentView.webView.loadUrl("https://exam-guide.example/files/teamApply/tuanbao.html")
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Becoming invisible uploads the running stay; becoming visible restarts timing.
        if (!isVisibleToUser && show) {
            // The upload sends the stored device string, a stay label, this class name, and the
            // stay's start and end times.
            ChannelDeviceUtil.uploadOAID(
                PreferenceUtil.getString("device"),
                "页面停留",
                this.javaClass.name,
                enterTime,
                DateUtil.getStringDate()
            )
        }
        // Both values are updated after the upload, so the uploaded span still uses the old
        // enterTime.
        show = isVisibleToUser
        enterTime = DateUtil.getStringDate()
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (show) {
                ChannelDeviceUtil.uploadOAID(
                    PreferenceUtil.getString("device"),
                    "页面停留",
                    this.javaClass.name,
                    enterTime,
                    DateUtil.getStringDate()
                )
            }
            show = false
        } else {
            show = true
            enterTime = DateUtil.getStringDate()
        }
    }

    override fun onStart() {
        super.onStart()
        // The timer restarts only when the fragment is both user-visible and not hidden, for
        // example when it returns from the background.
        if (userVisibleHint && !isHidden) {
            show = true
            enterTime = DateUtil.getStringDate()
        }
    }

    override fun onStop() {
        if (show) {
            ChannelDeviceUtil.uploadOAID(
                PreferenceUtil.getString("device"),
                "页面停留",
                this.javaClass.name,
                enterTime,
                DateUtil.getStringDate()
            )
        }
        // show is cleared before super.onStop, so a following hide or visibility change does not
        // upload the same stay again.
        show = false
        super.onStop()
    }

    override fun setContentView(): Int {
        return R.layout.group_apply_fragment
    }
}
