/*
 * Shows a fixed web page in a WebView and reports whether the page's checkbox is ticked through
 * checkState. show and enterTime track one visible period. setUserVisibleHint and un-hiding start
 * a period. Hiding while show is true uploads the device value, class name, start time and end
 * time through ChannelDeviceUtil, and then clears show.
 */
package cyvetix.com.newkzbd.fragment

import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CheckBox

import com.belrovio.ui.fragment.BaseFragment

import cyvetix.com.R
import cyvetix.com.utils.ChannelDeviceUtil
import cyvetix.com.utils.DateUtil
import cyvetix.com.utils.PreferenceUtil

class TwoApplyFragment : BaseFragment()  {

    private var mWebView : WebView?  = null

    private val c_box by lazy { findView<CheckBox>(R.id.c_box)}
    private var show: Boolean = false
    private var enterTime: String = ""
    override fun lazyLoad() {
        ImmersionBar(true,"#ffffff")
        mWebView = findView<WebView>(com.yc.toollib.R.id.webView)
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an external browser.
        mWebView?.webViewClient = WebViewClient()

//支持javascript
        val settings: WebSettings?
        settings = mWebView?.getSettings()
        settings?.javaScriptEnabled = true
        // LOAD_NO_CACHE sends each load to the network, so changes to the page show up without
        // clearing a cache.
        settings?.cacheMode =WebSettings.LOAD_NO_CACHE
//设置的字体大小
        settings?.textZoom = 100;

        mWebView?.loadUrl("http://www.sample-vendor.example/files/details/promise.html")


    }


    fun checkState(): Boolean {

        return c_box.isChecked

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        enterTime = DateUtil.getStringDate()
        show = isVisibleToUser

    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(hidden){

            if (show) {
                ChannelDeviceUtil.uploadOAID(PreferenceUtil.getString("device"), "页面停留", this.javaClass.name,
                    enterTime, DateUtil.getStringDate())

            }
            show = false
        }else{
            show = true
            enterTime = DateUtil.getStringDate()


        }
    }
    override fun setContentView(): Int {
       return R.layout.apply_2
    }
}
