/*
 * Shows the payment step of a group application: it reads a discount, the application id, the
 * amount and a parcelable list of PriceBean entries from the launching Intent, and lists those
 * entries through PayListAdapter. The fields payPlatform, applyId and finalPrice are shared by the
 * click handlers that Listener installs. The pay handler passes them to
 * PayUtlis.createGroupPayRecord, and its PayCallBack logs a purchase event and opens
 * CompleteActivity with an isPay flag. A promo-code dialog posts the current finalPrice and, on an
 * accepted response, replaces finalPrice, so a later pay click sends the new amount.
 */
package cyvetix.com.newkzbd.newgroup.activity

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.belrovio.ui.activity.BaseActivity
import com.belrovio.util.JEventUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import cyvetix.com.R
import cyvetix.com.newkzbd.activity.CompleteActivity
import cyvetix.com.newkzbd.callback.PayCallBack
import cyvetix.com.newkzbd.newgroup.adapter.PayListAdapter
import cyvetix.com.newkzbd.newgroup.bean.PriceBean
import cyvetix.com.newkzbd.utlis.HttpJsonUtlis
import cyvetix.com.newkzbd.utlis.PayUtlis
import cyvetix.com.newkzbd.widget.VerticalItemDecoration
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import com.belrovio.util.ToastUtil
import kotlinx.android.synthetic.main.apply_group_3.*
import okhttp3.Call
import per.goweii.anylayer.AnyLayer
import android.os.Bundle

class GroupPayActivity : BaseActivity() {
    /**
     * Filled from the "data" extra in getData and handed to the adapter from there.
     */
    val mPriceList = arrayListOf<PriceBean>()
    val payListAdapter = PayListAdapter()
    /**
     * Platform label sent with the payment record; it starts as 微信, so paying without tapping
     * either option uses that value.
     */
    var payPlatform: String = "微信"
    var applyId: String = ""
    var finalPrice: String = ""
    override fun initView() {
        ImmersionBar(true, "#ffffff")
        infoListView.layoutManager = LinearLayoutManager(this)
        infoListView.addItemDecoration(VerticalItemDecoration(0, 0, 10, 0))
        infoListView.adapter = payListAdapter
        // String concatenation turns a missing discount extra into the text "-null".
        group_discount.text = "-" + intent.getStringExtra("group_discount")
        // The !! makes the activity throw NullPointerException when it is started without an
        // applyId extra, and likewise for money below.
        applyId = intent.getStringExtra("applyId")!!
        Log.e(":", "initView: "+applyId )
        finalPrice = intent.getStringExtra("money")!!
        price.text = finalPrice
        price1.text = finalPrice
    }

    override fun getData() {
        // Throws if the "data" extra is absent; addAll appends, so the list grows each time this
        // runs.
        mPriceList.addAll(intent.getParcelableArrayListExtra<PriceBean>("data")!!)
        payListAdapter.addData(mPriceList)
    }

    override fun setData() {
        Listener()
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.apply_group_3
    }

    fun Listener() {
        // Snapshots wx_pay's four compound drawables (left, top, right, bottom) before any click.
        // Both handlers reuse slots 1 to 3 as the selected marker and keep each button's own left
        // drawable, so the marker moves to the option just tapped.
        var drawables = wx_pay.compoundDrawables
        wx_pay.setOnClickListener(View.OnClickListener {
            payPlatform = "微信";
            ali_pay.setCompoundDrawables(ali_pay.compoundDrawables[0], null, null, null);
            wx_pay.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);

        })
        ali_pay.setOnClickListener(View.OnClickListener {
            payPlatform = "支付宝";
            wx_pay.setCompoundDrawables(drawables[0], null, null, null);
            ali_pay.setCompoundDrawables(ali_pay.compoundDrawables[0], drawables[1], drawables[2], drawables[3]);
        })
        pay.setOnClickListener {
            // Disabled while the record request is pending so repeated taps do not create more
            // records; both callbacks re-enable it.
            pay.setClickable(false)
            PayUtlis.createGroupPayRecord(activity, payPlatform, "团报", applyId, finalPrice, object : PayCallBack() {
                override fun onError() {
                    // Reports a failed purchase for the current amount before leaving for
                    // CompleteActivity with isPay false.
                    JEventUtils.onPurchaseEvent(activity, "团报", "团报", finalPrice.toDouble(), false, "报名", 1, null)
                    pay.setClickable(true)
                    activity.finish();
                    var intent = Intent(activity, CompleteActivity::class.java);
                    intent.putExtra("isPay", false);
                    activity.startActivity(intent);
                }

                override fun onSuccess() {
                    JEventUtils.onPurchaseEvent(activity, "团报", "团报", finalPrice.toDouble(), true, "报名", 1, null)
                    var intent = Intent(activity, CompleteActivity::class.java);
                    intent.putExtra("isPay", true);
                    activity.startActivity(intent);
                    activity.finish();
                    pay.setClickable(true)
                }

            })

        }
        // Opens a dimmed dialog whose confirm button posts the typed code with the current
        // finalPrice, type 1, applyId as purposId and the user id.
        input_code.setOnClickListener {
            var anyLayer = AnyLayer.dialog(activity)
                    .contentView(R.layout.discount_view)
                    .backgroundDimAmount(0.5f);
            anyLayer.show()
            anyLayer.contentView?.findViewById<TextView>(R.id.isok)?.setOnClickListener {
                OkHttpUtils.post().url(ApiKit.getInstance().usePromoCode())
                        .addParams("code", anyLayer.contentView?.findViewById<EditText>(R.id.input)?.text.toString())
                        .addParams("price", finalPrice)
                        .addParams("description", "团报")
                        .addParams("type", "1")
                        .addParams("purposId", applyId)
                        .addParams("userId", UserTask.getInstance().user.user_id.toString())
                        .build().execute(object : StringCallback() {
                            override fun onError(call: Call?, e: Exception, id: Int) {
                                ToastUtil.show("优惠码-" + e.message)
                            }

                            // HttpJsonUtlis.isOk returning true is the branch that applies the
                            // code here. Any other result only shows the server message.
                            override fun onResponse(response: String?, id: Int) {
                                Log.e("TAG", "onResponse: " + response)
                                if (HttpJsonUtlis.isOk(response)) {
                                    // For example, with finalPrice "100" and a response whose data
                                    // is 80, finalPrice becomes "80" and the label shows ￥80元;
                                    // price1 keeps the earlier amount.
                                    finalPrice = HttpJsonUtlis.getData(response).toString()
                                    price.text = "￥" + finalPrice + "元"
                                    // Hiding the entry button means a code can be applied only
                                    // once on this screen.
                                    input_code.visibility = View.GONE
                                    anyLayer.dismiss()
                                } else {
                                    ToastUtil.show(HttpJsonUtlis.getMsg(response))
                                }
                            }

                        })

            }
        }


    }
}
