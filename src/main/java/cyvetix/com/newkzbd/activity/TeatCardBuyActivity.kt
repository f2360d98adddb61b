/*
 * Shows an order for the item described by the launching intent and starts its payment. initView
 * copies the price, subject and model details into fields and views, then asks the server for a
 * discount, which on success overwrites totalPrice. getData wires the two payment toggles, which
 * set payPlatform and move the selection drawables. It also wires the pay button, which hands the
 * current payPlatform and totalPrice to PayUtlis.createPayRecord. Either payment outcome opens
 * CompleteActivity with the model and an isPay flag; only success closes this screen.
 */
package cyvetix.com.newkzbd.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.belrovio.callback.JSONCallback
import com.belrovio.logger.Logger
import com.belrovio.ui.activity.BaseActivity
import com.belrovio.util.SafeUtil
import com.zhy.http.okhttp.OkHttpUtils

import cyvetix.com.R
import cyvetix.com.bean.RetStringResult
import cyvetix.com.newkzbd.callback.PayCallBack
import cyvetix.com.newkzbd.utlis.PayUtlis
import cyvetix.com.newkzbd.widget.MyTextView
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import com.belrovio.util.ToastUtil

import okhttp3.Call

class TeatCardBuyActivity : BaseActivity() {
    var SubjectName: String? = null
    var Model_title: String? = null
    var Model_id: String? = null
    var modelExplain: String? = null
    var model: String? = null
    /**
     * Selected payment method, passed as is to createPayRecord; it starts on the value the wx_pay
     * toggle sets.
     */
    var payPlatform = "微信"
    /**
     * Starts as the intent's price and is replaced by the discounted amount when getDiscount
     * succeeds; the pay button sends whatever value it holds at tap time.
     */
    var totalPrice : String? = null
    override fun getData() {
            // Captured once from wx_pay so both toggles can reuse its top, right and bottom
            // drawables after clearing them; setCompoundDrawables draws them with the bounds they
            // already carry.
            val drawables: Array<Drawable?> =
                    findViewById<TextView>(R.id.wx_pay).compoundDrawables
            findViewById<TextView>(R.id.wx_pay).setOnClickListener {
                payPlatform = "微信"
                // Each toggle keeps the other view's left drawable and clears its other three,
                // then gives the chosen view the captured top, right and bottom drawables.
                findViewById<TextView>(R.id.ali_pay).setCompoundDrawables(findViewById<TextView>(R.id.ali_pay).compoundDrawables[0], null, null, null)
                findViewById<TextView>(R.id.wx_pay).setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])
            }
            findViewById<TextView>(R.id.ali_pay).setOnClickListener {
                payPlatform = "支付宝"
                findViewById<TextView>(R.id.wx_pay).setCompoundDrawables(drawables[0], null, null, null)
                findViewById<TextView>(R.id.ali_pay).setCompoundDrawables(findViewById<TextView>(R.id.ali_pay).compoundDrawables[0], drawables[1], drawables[2], drawables[3])
            }
            findViewById<TextView>(R.id.pay).setOnClickListener {
                // Disabled until a callback runs, so further taps are ignored while a payment is
                // pending.
                findViewById<TextView>(R.id.pay).isClickable = false
                PayUtlis.createPayRecord(this.activity, payPlatform, totalPrice, SubjectName, Model_title, Model_id, object : PayCallBack() {
                    override fun onError() {
                        Logger.getDefaultLogger().e("支付失败")
                        // On failure CompleteActivity still opens, with isPay false, but this
                        // screen stays open and the button is re-enabled for another try.
                        val intent = Intent(activity, CompleteActivity::class.java)
                        intent.putExtra("model", model)
                        intent.putExtra("isPay", false)
                        startActivity(intent)
                        findViewById<TextView>(R.id.pay).isClickable = true
                    }

                    override fun onSuccess() {
                        findViewById<TextView>(R.id.pay).isClickable = true
                        val intent = Intent(activity, CompleteActivity::class.java)
                        intent.putExtra("model", model)
                        intent.putExtra("isPay", true)
                        startActivity(intent)
                        finish()
                    }
                })
            }
            findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        }

        override fun setData() {}
        override fun initView() {
            ImmersionBar(true,"#ffffff")
            totalPrice = intent.getStringExtra("totalPrice")
            SubjectName = intent.getStringExtra("SubjectName")
            Model_title = intent.getStringExtra("Model_title")
            Model_id = intent.getStringExtra("Model_id")
            modelExplain = intent.getStringExtra("modelExplain")
            model = intent.getStringExtra("model")
            findViewById<TextView>(R.id.current_price).text = totalPrice
            findViewById<TextView>(R.id.price).text = "￥$totalPrice"
            findViewById<MyTextView>(R.id.model_tip).text = "您正在购买" + SubjectName + "科目的题卡，本题卡只适用本科目的相关功能，请确认选择的科目是否正确！！！"
            findViewById<TextView>(R.id.model_explain).text = modelExplain
            findViewById<TextView>(R.id.name).text = Model_title
            findViewById<TextView>(R.id.label).text = Model_title
            getDiscount()
        }

        fun getDiscount(){
            OkHttpUtils.post().url(ApiKit.getInstance().getDiscount())
                    .addParams("money", SafeUtil.rsaEncrypt(intent.getStringExtra("totalPrice"), 3))
                    .addParams("type", "题卡")
                    .addParams("userId", UserTask.getInstance().getUser().user_id.toString())
                    .build().execute(object : JSONCallback<RetStringResult>(RetStringResult::class.java) {
                override fun onError(call: Call, e: Exception, id: Int) {
                    ToastUtil.show("查询优惠失败")
                }
                override fun onResponse(result: RetStringResult, id: Int) {
                    // Only an "ok" state changes anything; other states and request errors leave
                    // the original price in place.
                    if ("ok" == result.state) {
                        totalPrice = result.data
                        findViewById<TextView>(R.id.price).text =
                                "￥" + result.data + "元"
                        // message is shown as the amount taken off, and the discount row becomes
                        // visible only here.
                        findViewById<TextView>(R.id.share_discount).text = "-" + result.message + "元"
                        findViewById<RelativeLayout>(R.id.rl_share_discount).visibility = View.VISIBLE
                    }
                }
            })

        }

        override fun getLayoutId(savedInstanceState: Bundle?): Int {
            return R.layout.activity_teat_card_buy
        }
}
