/*
 * Shows the third step of an application flow: a summary of the applicant's data, a payment-method
 * choice and a price that discounts can lower before payment. A caller fills the summary list
 * through setArryList and then calls iniData, which fills the views and starts two async lookups,
 * one for usable promo codes and one for a share discount. finalPrice is the shared state that the
 * lookups, the promo-code call in code() and the pay button all read or overwrite, so the amount
 * charged is whatever the last successful response set. Visibility callbacks also time how long
 * the page stays shown and upload that span when it is hidden.
 */
package cyvetix.com.newkzbd.fragment

import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.belrovio.callback.JSONCallback
import com.belrovio.http.HttpUtils
import com.belrovio.ui.fragment.BaseFragment
import com.belrovio.util.JEventUtils
import com.belrovio.util.SafeUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import cyvetix.com.R
import cyvetix.com.bean.RetStringResult
import cyvetix.com.newkzbd.activity.CompleteActivity
import cyvetix.com.newkzbd.bean.SelectDiscountCodeBean
import cyvetix.com.newkzbd.callback.PayCallBack
import cyvetix.com.newkzbd.utlis.HttpJsonUtlis
import cyvetix.com.newkzbd.utlis.PayUtlis
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import cyvetix.com.utils.ChannelDeviceUtil
import cyvetix.com.utils.DateUtil
import cyvetix.com.utils.PreferenceUtil
import com.belrovio.util.ToastUtil

import okhttp3.Call

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.dialog.DialogLayer

class ThreeApplyFragment : BaseFragment() {
    override fun setContentView(): Int {
        return R.layout.apply_3
    }

    /**
     * Starts equal to the value the wx_pay click sets, to match the wx_pay option's initial look;
     * the ali_pay click switches it, and createPayRecord receives it.
     */
    var payPlatform = "微信"
    var applyId = ""
    var finalPrice = ""
    /**
     * iniData and code() expect at least ten positions: 0 to 6 are display texts, 7 must be a
     * Drawable, 8 is the list price and 9 the application id.
     */
    var arrayList = ArrayList<Any>()
    /**
     * Replaces the reference without copying, so it has to run before iniData, which reads the
     * list once.
     */
    fun setArryList(arrayList: ArrayList<Any>) {
        this.arrayList = arrayList
    }

    /**
     * show and enterTime belong to the stay-time tracking in setUserVisibleHint and
     * onHiddenChanged.
     */
    private var show = false
    private var enterTime = ""
    override fun lazyLoad() {
            ImmersionBar(
                true,
                "#ffffff"
            )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
            // onActivityCreated runs after the view is created, so the requireView calls inside
            // Listener find the inflated layout.
            Listener()
    }

    fun iniData() {
        // With an empty list nothing is filled and neither discount request is sent.
        if (arrayList.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.userName).text = arrayList[0].toString()
            requireView().findViewById<TextView>(R.id.userPhone).text = arrayList[1].toString()
            requireView().findViewById<TextView>(R.id.cardIdNum).text = arrayList[2].toString()
            requireView().findViewById<TextView>(R.id.subject_name).text = arrayList[3].toString()
            requireView().findViewById<TextView>(R.id.examType).text = arrayList[4].toString()
            requireView().findViewById<TextView>(R.id.examArea).text = arrayList[5].toString()
            requireView().findViewById<TextView>(R.id.classtype).text = arrayList[6].toString()

            requireView().findViewById<ImageView>(R.id.head).setImageDrawable(arrayList[7] as Drawable)

            // finalPrice is set from the list price before either request starts, so the promo
            // lookup below sends the undiscounted amount.
            finalPrice = arrayList[8].toString()

            requireView().findViewById<TextView>(R.id.price1).text = "￥${arrayList[8]}元"
            requireView().findViewById<TextView>(R.id.price).text = "￥${arrayList[8]}元"
            applyId = arrayList[9].toString()



            val promoCode = ApiKit.getInstance().isPromoCode;
            with(HttpUtils) {
                // The result initialises discountCodeBean and fills discountCodeString in server
                // order, so index i of the text list matches data[i] for selectDiscountCount.
                promoCode.Get<SelectDiscountCodeBean>({
                    addParams("money", finalPrice).addParams(
                        "userId",
                        UserTask.getInstance().user.user_id.toString()
                    )

                }) {
                    discountCodeBean = it
                    discountCodeBean.data.forEach {
                        // A rate discount is shown by removing its "0." prefix, so "0.85" becomes
                        // "85折"; when discount is null or empty, the fixed reduction is shown
                        // after "￥".
                        discountCodeString.add("${it.discountName}：${if (it.discount.isNullOrEmpty()) "￥" + it.directReduction else it.discount.replace("0.", "") + "折"}")
                    }
                    if (discountCodeBean.data.size > 0) {
                        requireView().findViewById<TextView>(R.id.discount).text =
                            "优惠       有可用优惠卷请选择"
                    }
                }
            }

            OkHttpUtils.post()
                .url(ApiKit.getInstance().getDiscount())
                .addParams("money", SafeUtil.rsaEncrypt(arrayList[8].toString(), 3))
                .addParams("type", "报名")
                .addParams(
                    "userId",
                    UserTask.getInstance().getUser().getUser_id().toString()
                ).build()
                .execute(object : JSONCallback<RetStringResult>(
                    RetStringResult::class.java
                ) {
                    override fun onError(call: Call, e: Exception, i: Int) {
                        ToastUtil.show("查询优惠失败")
                    }

                    override fun onResponse(p0: RetStringResult, i: Int) {
                        if ("ok" == p0.state) {
                            // The server returns the reduced price in data and the amount taken
                            // off in message; the reduced price replaces finalPrice, so a later
                            // promo code is applied to it.
                            finalPrice = p0.data
                            requireView().findViewById<TextView>(R.id.price).text =
                                "￥${p0.data}元"
                            requireView().findViewById<TextView>(R.id.share_discount).text = "-${p0.message}元"
                            requireView().findViewById<RelativeLayout>(R.id.rl_share_discount).visibility = View.VISIBLE
                            requireView().findViewById<View>(R.id.share_discount_line).visibility = View.VISIBLE
                        }
                    }
                })
        }

    }

    lateinit var discountCodeBean: SelectDiscountCodeBean
    val discountCodeString = ArrayList<String>()

    fun Listener() {
        // Captured once from wx_pay in its default selected state; slots 1 to 3 (top, right,
        // bottom) carry the selection marks, and slot 0 keeps each option's own left icon.
        var compoundDrawables =
            requireView().findViewById<TextView>(R.id.wx_pay).getCompoundDrawables()

        requireView().findViewById<TextView>(R.id.wx_pay).setOnClickListener {
            payPlatform = "微信"
            // Strips the marks from ali_pay by keeping only its left icon, then gives wx_pay back
            // all four saved drawables.
            requireView().findViewById<TextView>(R.id.ali_pay).setCompoundDrawables(
                requireView().findViewById<TextView>(R.id.ali_pay).getCompoundDrawables()[0],
                null,
                null,
                null
            )
            requireView().findViewById<TextView>(R.id.wx_pay).setCompoundDrawables(
                compoundDrawables[0],
                compoundDrawables[1],
                compoundDrawables[2],
                compoundDrawables[3]
            )
        }

        requireView().findViewById<TextView>(R.id.ali_pay).setOnClickListener {
            payPlatform = "支付宝"
            // The mirror of the wx_pay click: wx_pay keeps only its left icon and ali_pay gets the
            // saved marks beside its own icon.
            requireView().findViewById<TextView>(R.id.wx_pay).setCompoundDrawables(
                compoundDrawables[0],
                null,
                null,
                null
            )
            requireView().findViewById<TextView>(R.id.ali_pay).setCompoundDrawables(
                requireView().findViewById<TextView>(R.id.ali_pay).getCompoundDrawables()[0],
                compoundDrawables[1],
                compoundDrawables[2],
                compoundDrawables[3]
            )
        }

        requireView().findViewById<TextView>(R.id.discount).setOnClickListener {
            selectDiscountCount()
        }

        requireView().findViewById<TextView>(R.id.pay).setOnClickListener {
            // Disabled until a PayCallBack method runs, so repeated taps do not create a second
            // pay record.
            requireView().findViewById<TextView>(R.id.pay).isClickable = false
            PayUtlis.createPayRecord(
                activity,
                payPlatform,
                arrayList[3].toString(),
                applyId,
                finalPrice,
                object : PayCallBack() {
                    override fun onSuccess() {
                        // The purchase event sends the subject name, position 3, in both name
                        // fields, with the current finalPrice converted to a Double.
                        JEventUtils.onPurchaseEvent(
                            activity,
                            arrayList[3].toString(),
                            arrayList[3].toString(),
                            finalPrice.toDouble(),
                            true,
                            "报名",
                            1,
                            null
                        )
                        var intent = Intent(
                            activity,
                            CompleteActivity::class.java
                        )
                        intent.putExtra("isPay", true)
                        activity.startActivity(intent)
                        activity.finish()
                        // On success the host activity is finished after CompleteActivity is
                        // started with isPay true; onError starts it with isPay false.
                        requireView().findViewById<TextView>(R.id.pay).isClickable = true

                    }

                    override fun onError() {
                        JEventUtils.onPurchaseEvent(
                            activity,
                            arrayList[3].toString(),
                            arrayList[3].toString(),
                            finalPrice.toDouble(),
                            false,
                            "报名",
                            1,
                            null
                        )
                        requireView().findViewById<TextView>(R.id.pay).isClickable = true
                        activity.finish()
                        var intent = Intent(
                            activity,
                            CompleteActivity::class.java
                        )
                        intent.putExtra("isPay", false)
                        activity.startActivity(intent)
                    }

                })

        }

        requireView().findViewById<TextView>(R.id.input_code)
            .setOnClickListener { view: View? ->
                var layer = AnyLayer.dialog(activity)
                    .contentView(R.layout.discount_view)
                    .backgroundDimAmount(0.5f)
                layer.show()
                // Passes the layer so that code() can dismiss this dialog only when the code is
                // accepted; a rejected code leaves it open for another try.
                layer.contentView?.findViewById<TextView>(R.id.isok)?.setOnClickListener {
                    code(
                        layer.contentView?.findViewById<EditText>(R.id.input)?.text.toString(),
                        layer
                    )
                }


            }
    }

    /**
     * Needs discountCodeBean to be set by the promo lookup in iniData, because the selected index
     * is looked up in its data list.
     */
    fun selectDiscountCount() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("选择优惠")
        builder.setItems(
            discountCodeString.toTypedArray()
        ) { dialog, which -> code(discountCodeBean.data[which].code, null) }
        builder.show()
    }

    fun code(code: String, layer: DialogLayer?) {
        // loadDialog is inherited, and both callbacks dismiss it before handling the result.
        loadDialog.show()
        OkHttpUtils.post().url(ApiKit.getInstance().usePromoCode())
            .addParams("code", code)
            .addParams("price", finalPrice)
            .addParams(
                "description",
                "报名科目：" + arrayList[3] + ",考证类型：" + arrayList[4] + ",考试中心：" + arrayList[5] + ",班型：" + arrayList[6] + ",金额：" + finalPrice
            )
            .addParams("type", "1")
            .addParams("purposId", applyId)
            .addParams("userId", UserTask.getInstance().getUser().getUser_id().toString())
            .build().execute(object : StringCallback(){
                override fun onError(p0: Call?, p1: Exception, p2: Int) {
                    loadDialog.dismiss()
                    ToastUtil.show("优惠码-"+p1.message)
                }

                override fun onResponse(p0: String?, p1: Int) {
                    loadDialog.dismiss()
                    if (HttpJsonUtlis.isOk(p0)) {
                        // The accepted price from the response replaces finalPrice and the shown
                        // price, and both discount entry points and their divider lines are
                        // hidden, so only one code can be applied per page.
                        finalPrice = HttpJsonUtlis.getData(p0).toString()
                        requireView().findViewById<TextView>(R.id.price).text = "￥${finalPrice}元"
                        requireView().findViewById<TextView>(R.id.input_code).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.discount).visibility = View.GONE
                        requireView().findViewById<View>(R.id.discount_line).visibility = View.GONE
                        requireView().findViewById<View>(R.id.input_code_line).visibility =
                            View.GONE
                        layer?.dismiss()
                    } else {
                        // A rejected code shows the server's message and leaves the price
                        // unchanged.
                        ToastUtil.show(HttpJsonUtlis.getMsg(p0))
                    }
                }

            })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Resets the start time on every visibility change; only a later onHiddenChanged(true)
        // reports it.
        enterTime = DateUtil.getStringDate()
        show = isVisibleToUser
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Uploads the stay only if the page was marked shown: the device value from
            // preferences, the label "页面停留", the class name, the start time and the current time.
            if (show)
                ChannelDeviceUtil.uploadOAID(
                    PreferenceUtil.getString("device"),
                    "页面停留",
                    javaClass.name,
                    enterTime,
                    DateUtil.getStringDate()
                )
            // Clearing show keeps a second hide without a show in between from uploading the same
            // stay again.
            show = false
        } else {
            show = true
            // Becoming visible through onHiddenChanged starts a new timed stay, just as
            // setUserVisibleHint does.
            enterTime = DateUtil.getStringDate()
        }
    }
}
