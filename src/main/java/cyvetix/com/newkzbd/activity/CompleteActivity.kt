/*
 * Shows the last screen of a purchase flow, with a header image chosen by the boolean "isPay"
 * extra. If a "model" JSON extra is present, it is parsed into a list of SubjectModel packages
 * shown in modelListView; otherwise a fixed hint page is loaded into the WebView. Both home
 * buttons return to MainActivity, the order button opens ApplyListActivity, and tapping a package
 * opens TestCardBuyActivity; each of the three buttons also finishes this screen.
 */
package cyvetix.com.newkzbd.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.TextView
import com.belrovio.adapter.CommonAdapter
import com.belrovio.adapter.ViewHolder
import com.belrovio.ui.activity.BaseActivity
import com.belrovio.util.JsonUtil
import com.google.gson.reflect.TypeToken
import cyvetix.com.R
import cyvetix.com.activity.MainActivity
import cyvetix.com.activity.TestCardBuyActivity
import cyvetix.com.bean.SubjectModel
import cyvetix.com.task.IntentTask
import kotlinx.android.synthetic.main.activity_complete.*

/**
 * 支付最后成功页
 */
class CompleteActivity : BaseActivity() {
    /**
     * 套餐信息
     */
    var model: String? = null
    override fun initView() {
        ImmersionBar(true)
    }

    // The presence of the "model" extra alone picks the layout: the package list when it is
    // present, the WebView when it is absent.
    override fun getData() {
        // When the extra is missing, isPay is false and the first of the two image resources is
        // shown.
        val isPay = intent.getBooleanExtra("isPay", false)
        val modelExtra = intent.getStringExtra("model")

        if (modelExtra != null) {
            model = intent.getStringExtra("model")
            type.visibility = View.VISIBLE
            catorder.text = "查看题卡"
            start.setImageResource(if (!isPay) R.mipmap.yiquxiao3 else R.mipmap.goumaichenggong)
            modelListView.visibility = View.VISIBLE
            // The anonymous TypeToken subclass keeps the generic ArrayList<SubjectModel> type at
            // runtime, so Gson builds SubjectModel elements rather than generic maps.
            val typeToken = object : TypeToken<ArrayList<SubjectModel>>() {}
            val list = JsonUtil.fromJson(model, typeToken) as List<SubjectModel?>
            getAdapter(list)
        } else {
            start.setImageResource(if (!isPay) R.mipmap.yiquxiao3 else R.mipmap.goumaichenggong)
            webView.visibility = View.VISIBLE
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to an external browser.
            webView.webViewClient = WebViewClient()
            //设置支持javascript脚本
            webView.settings.javaScriptEnabled = true
            // LOAD_NO_CACHE fetches the page from the network on every load instead of reusing a
            // cached copy.
            webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            webView.loadUrl("http://www.app-host.example/files/details/hint.html")
        }
    }

    override fun setData() {

        // Both back controls start MainActivity and finish this screen, so pressing back later
        // does not return here.
        backhome.setOnClickListener {
            startActivity(Intent(application, MainActivity::class.java))
            finish()
        }

        backImage.setOnClickListener {
            startActivity(Intent(application, MainActivity::class.java))
            finish()
        }

        // Either label leads to ApplyListActivity, and this screen is finished afterwards.
        catorder.setOnClickListener {
            if (catorder.text.equals("查看题卡")) {
                startActivity(Intent(activity, ApplyListActivity::class.java))
            } else {
                startActivity(Intent(activity, ApplyListActivity::class.java))
            }
            finish()
        }
    }

    // Binds each SubjectModel to an item_card_model row: title, texts, prices, sales count, and a
    // background chosen by model_type.
    private fun getAdapter(list: List<SubjectModel?>) {
        val adapter = object : CommonAdapter<SubjectModel>(
            this.activity,
            list,
            R.layout.item_card_model
        ) {
            override fun convert(
                helper: ViewHolder,
                item: SubjectModel,
                position: Int
            ) {
                helper.setText(R.id.model_title, item.model_title)
                helper.setText(R.id.model_explain, item.model_explain)
                helper.setText(R.id.model_describe, item.model_describe2)
                val tv_original_price = helper.getView<TextView>(R.id.tv_original_price)
                tv_original_price.text = item.model_original_price.toString() + ""
                // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the existing paint flags and adds a line
                // through the original price.
                tv_original_price.paintFlags = tv_original_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                helper.setText(R.id.tv_current_price, item.model_current_price.toString() + "")
                helper.setText(R.id.tv_sale_num, "已售" + item.model_describe1.toString())
                /**
                 * 根据套餐属性判断该展示那种背景
                 */
                if (item.model_type == 3) {
                    // Only model_type 3 shows the hot marker with the bg_tika_tehui background;
                    // every other value hides the marker and uses bg_tika_teka.
                    helper.getView<View>(R.id.hot).visibility = View.VISIBLE
                    helper.getView<View>(R.id.item_card_buy)
                        .setBackgroundResource(R.mipmap.bg_tika_tehui)
                } else {
                    helper.getView<View>(R.id.hot).visibility = View.GONE
                    helper.getView<View>(R.id.item_card_buy)
                        .setBackgroundResource(R.mipmap.bg_tika_teka)
                }
                val view = helper.getView<View>(R.id.item_card_buy)
                // The tapped item is passed on as Parcelable, so SubjectModel must implement
                // Parcelable or this cast throws ClassCastException.
                view.setOnClickListener {
                    IntentTask.getInstance().jumpActivity(
                        activity,
                        TestCardBuyActivity::class.java,
                        item as Parcelable,
                        100,
                        true
                    )
                }
            }
        }
        modelListView.adapter = adapter
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_complete
    }
}
