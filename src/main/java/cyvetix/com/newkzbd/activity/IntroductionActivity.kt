/*
 * Shows, in a WebView, the page whose URL arrives in the "patch" intent extra. JavaScript is
 * enabled and caching is off, so each opening loads the page fresh; back closes the activity.
 */
package cyvetix.com.newkzbd.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebViewClient
import com.belrovio.ui.activity.BaseActivity
import cyvetix.com.R
import kotlinx.android.synthetic.main.activity_introduction.*

class IntroductionActivity : BaseActivity() {

    override fun getData() {
       ImmersionBar(true,"#ffffff")
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    override fun setData() {
        // With a WebViewClient set, links open inside this WebView rather than in an external
        // browser.
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.loadUrl(intent.getStringExtra("patch")!!)
        back.setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_introduction
    }
    override fun initView() {

    }
}
