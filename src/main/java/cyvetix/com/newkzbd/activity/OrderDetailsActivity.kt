/*
 * Shows one payment record, received as JSON in the intent extra "json", and lets the user pay an
 * unpaid order again or cancel it. setData reads the record parsed by getData, so getData must run
 * first. setData fills the labels, images and visibilities from the record's type, pay flag and
 * cancel flag, then calls Listener to wire the buttons. The chosen payment platform lives in
 * payPlatform, set by the two option taps and read by the repay request. A successful repay or
 * cancel closes the screen and sends a local "refresh" broadcast.
 */
package cyvetix.com.newkzbd.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.belrovio.logger.Logger
import com.belrovio.ui.activity.BaseActivity
import com.belrovio.util.DateUtil
import com.belrovio.util.SafeUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import cyvetix.com.R
import cyvetix.com.newkzbd.bean.OrderBean
import cyvetix.com.newkzbd.callback.PayCallBack
import cyvetix.com.newkzbd.utlis.PayUtlis
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import com.belrovio.util.ToastUtil

import okhttp3.Call

class OrderDetailsActivity : BaseActivity() {


    /**
     * Null until getData runs. setData reads payRecordType and payRecordMoney through !!, so a
     * missing record or either field being null throws a NullPointerException there.
     */
    var applayBean: OrderBean.DataDTO.ListDTO? =null

    override fun getLayoutId(savedInstanceState: Bundle?) = R.layout.activity_order_details

    override fun initView() {
        ImmersionBar(false)
        ImmersionBarHightRelativeLayout(findViewById<View>(R.id.start))

    }

    override fun getData() {
        // The intent that starts this screen must carry the serialized record under the key
        // "json".
        applayBean = OrderBean.DataDTO.ListDTO.objectFromData(intent.getStringExtra("json"))
    }

    override fun setData() {
        findViewById<TextView>(R.id.subject_name).text = applayBean?.payRecordInfo
        // The checks run in order and the first match wins. For example, a type "团报报名" contains
        // "报名", so the text becomes payRecordInfo + "-在线报名". Any type matching none of the three
        // falls to "更换班型".
        findViewById<TextView>(R.id.subject_name_apply).text = applayBean?.payRecordInfo + "-" + when {
            applayBean?.payRecordType!!.contains("报名") -> {
                "在线报名"
            }
            applayBean?.payRecordType!!.contains("卡") -> {
                "题库题卡"
            }
            applayBean?.payRecordType!!.contains("课程") -> {
                "课程"
            }
            else -> {
                "更换班型"
            }
        }

        // Whole amounts lose their decimal part (99.0 shows as "￥99"), while fractional ones keep
        // it (99.5 shows as "￥99.5"). The same string fills all three price labels.
        val price = doubleTrans(applayBean?.payRecordMoney!!)
        findViewById<TextView>(R.id.price).text = "￥" + price
        findViewById<TextView>(R.id.price1).text = "￥" + price
        findViewById<TextView>(R.id.price2).text = "￥" + price

        findViewById<TextView>(R.id.orderid).text = applayBean?.payRecordId.toString()
        findViewById<TextView>(R.id.apply_time).text = applayBean?.payRecordCreateTime
        findViewById<TextView>(R.id.pay_time).text = applayBean?.payRecordFinishTime.toString()
        findViewById<TextView>(R.id.paytype).text = applayBean?.payRecordPlatform
        findViewById<TextView>(R.id.apply).text = when {
            applayBean?.payRecordType!!.contains("报名") -> {
                "在线报名"
            }
            applayBean?.payRecordType!!.contains("卡") -> {
                "题库题卡"
            }
            applayBean?.payRecordType!!.contains("课程") -> {
                "课程"
            }
            else -> {
                "更换班型"
            }
        }
        // Only two cases are checked here, so a "课程" type gets the default apply_1 background,
        // unlike the label above, which has its own "课程" case.
        findViewById<TextView>(R.id.apply).setBackgroundResource(
            when {
                applayBean?.payRecordType!!.contains("报名") -> {
                    R.drawable.apply
                }
                applayBean?.payRecordType!!.contains("卡") -> {
                    R.drawable.apply_2
                }
                else -> {
                    R.drawable.apply_1
                }
            }
        )

        findViewById<ImageView>(R.id.head).setImageResource(
            when {
                applayBean?.payRecordType!!.contains("报名") -> {
                    R.mipmap.baoming
                }
                applayBean?.payRecordType!!.contains("卡") -> {
                    R.mipmap.monitika
                }
                else -> {
                    R.mipmap.shengjibanxing
                }
            }
        )

        // These are the same first-match checks as above. Course types share the "班型" text with
        // every other unmatched type.
        findViewById<TextView>(R.id.info).text = when {
            applayBean?.payRecordType!!.contains("报名") -> {
                "报名"
            }
            applayBean?.payRecordType!!.contains("卡") -> {
                "题卡"
            }
            else -> {
                "班型"
            }
        }
        // Only the value 1 counts as paid. Any other value, including null, shows the unpaid
        // layout with the payment block.
        val pay = applayBean?.payRecordIsPay == 1
        findViewById<LinearLayout>(R.id.pay_view).visibility = if (pay) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.price_view).visibility = if (pay) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.pay_time_view).visibility = if (pay) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.pay_type_view).visibility = if (pay) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.pay_root_view).visibility = if (pay) View.GONE else View.VISIBLE

        // Group orders swap the ordinary block for the group block and fill in the exam centre,
        // phone number and headcount.
        val commApply = applayBean?.payRecordType!!.contains("团报")
        findViewById<RelativeLayout>(R.id.commapply).visibility = if (commApply) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.group_apply).visibility = if (commApply) View.VISIBLE else View.GONE
        if (commApply) {
            findViewById<TextView>(R.id.ll_exam_center).text = applayBean?.examCenterName
            findViewById<TextView>(R.id.user_phone).text = applayBean?.payRecordUserPhone
            findViewById<TextView>(R.id.apply_num).text = applayBean?.totalNum.toString()

            val subjectNames = mutableListOf<String>()
            // Builds one line per data entry of each subject. For example, subject "A" with an
            // entry of type "B" and num 2 gives "AB×2". A null subjectId adds no lines.
            applayBean?.subjectId?.forEach {
                it.data.forEach { it2 ->
                    subjectNames.add("${it.subjectName}${it2.type}×${it2.num}")
                }
            }

            subjectNames.forEach {
                // The lines are appended to the view's current text rather than replacing it.
                findViewById<TextView>(R.id.group_subject_name).append("$it\n")
            }
        }

        findViewById<ImageView>(R.id.status).setImageResource(
            if (pay) {
                R.mipmap.yiwancheng
            } else {
                R.mipmap.dengdaifukuan_time
            }
        )

        // This block comes after the pay-based visibility lines on purpose: a cancelled order
        // hides the payment views even if they were made visible above.
        val cancel = applayBean?.payRecordIsCancel == 1
        if (cancel) {
            findViewById<TextView>(R.id.time).text = "交易关闭"
            findViewById<TextView>(R.id.comment).visibility = View.GONE
            findViewById<LinearLayout>(R.id.pay_root_view).visibility = View.GONE
            findViewById<LinearLayout>(R.id.pay_view).visibility = View.GONE
        } else {
            if (!pay) {
                val time = DateUtil.getPreTime(applayBean?.payRecordCreateTime, "30")
                val nowtime = DateUtil.getStringDate()
                // The existing comment reads diff as the minutes left in the 30-minute payment
                // window. It is computed once here, and nothing in this class refreshes the
                // countdown text afterwards.
                val diff = DateUtil.getTimeExpend(nowtime, time)
                //小于半小时展示倒计时，否则关闭订单
                if (diff > 30 || diff <= 0L) {
                    findViewById<TextView>(R.id.time).text = "交易关闭"
                    findViewById<TextView>(R.id.comment).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.pay_root_view).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.pay_view).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.time).text = "距离交易关闭\n剩余${diff}分钟"
                    findViewById<LinearLayout>(R.id.pay_root_view).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.pay_view).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.comment).text = "取消订单"
                }
            }
        }
        // Listeners are attached only after the record has been shown, because the cancel handler
        // reads the comment label that setData may have changed.
        Listener()
    }

    fun doubleTrans(d: Double): String {
        // Math.round returns a Long, so subtracting the Double gives a Double that is exactly 0.0
        // only for whole values. For example, 3.0 gives 3 - 3.0 = 0.0 and becomes "3", while 2.5
        // gives 3 - 2.5 = 0.5 and stays "2.5".
        return if (Math.round(d) - d == 0.0) {
            d.toLong().toString() + ""
        } else d.toString() + ""
    }

    /**
     * This default is what the repay request sends when the user pays without tapping either
     * option.
     */
    var payPlatform: String = "微信"
    fun Listener() {
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        // These are wx_pay's drawables as laid out, captured once. Each option tap gives the
        // selected option slots 1 to 3 from this set and strips the other option down to its own
        // left drawable, so the marker moves between the two views.
        val drawables = findViewById<TextView>(R.id.wx_pay).compoundDrawables
        findViewById<TextView>(R.id.wx_pay).setOnClickListener {
            payPlatform = "微信"
            findViewById<TextView>(R.id.ali_pay).setCompoundDrawables(findViewById<TextView>(R.id.ali_pay).compoundDrawables[0], null, null, null)
            findViewById<TextView>(R.id.wx_pay).setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])

        }

        findViewById<TextView>(R.id.ali_pay).setOnClickListener {
            payPlatform = "支付宝"
            findViewById<TextView>(R.id.wx_pay).setCompoundDrawables(drawables[0], null, null, null)
            findViewById<TextView>(R.id.ali_pay).setCompoundDrawables(findViewById<TextView>(R.id.ali_pay).compoundDrawables[0], drawables[1], drawables[2], drawables[3])
        }

        // Sends the chosen platform and the payRecordId passed through SafeUtil.rsaEncrypt. The
        // raw response string is then handed to PayUtlis.rePay, which reports back through the
        // PayCallBack.
        findViewById<TextView>(R.id.pay).setOnClickListener {
            //重新支付
            OkHttpUtils.post().url(ApiKit.getInstance().rePayInfo())
                    .addParams("payRecordPlatform", payPlatform)
                    .addParams("payId", SafeUtil.rsaEncrypt(applayBean?.payRecordId.toString(), 3))
                    .build()
                    .execute(object : StringCallback() {
                        override fun onError(call: Call?, e: Exception?, id: Int) {
                            ToastUtil.show("数据获取失败" + e?.message)
                        }

                        override fun onResponse(response: String?, id: Int) {
                            Logger.getDefaultLogger().e(response)
                            PayUtlis.rePay(activity, response, payPlatform, object : PayCallBack() {
                                override fun onError() {
                                    ToastUtil.show("支付失败")
                                }

                                override fun onSuccess() {
                                    // The screen is finished first and the broadcast sent after.
                                    // The broadcast goes through the activity's
                                    // LocalBroadcastManager, so only receivers registered for
                                    // "refresh" in this app reload.
                                    finish()
                                    LocalBroadcastManager.getInstance(activity as BaseActivity).sendBroadcast(Intent("refresh"))
                                }
                            })
                        }
                    })
        }

        findViewById<TextView>(R.id.call).setOnClickListener {
            ApiKit.PhoneDialog(activity)
        }

        findViewById<TextView>(R.id.comment).setOnClickListener {//取消订单
            // Taps are ignored while the label reads "立即评价". Any other label starts the cancel
            // request.
            if ((it as TextView).text != "立即评价") {
                loadDialog.show()
                // Unlike the repay request, this one sends the user id from UserTask and the plain
                // payRecordId, neither of them encrypted.
                OkHttpUtils.post().url(ApiKit.getInstance().cancelOrder())
                        .addParams("userId", UserTask.getInstance().user.user_id.toString())
                        .addParams("payRecordId", applayBean?.payRecordId.toString())
                        .build()
                        .execute(object : StringCallback() {
                            // On failure the dialog is closed and a message is shown.
                            override fun onError(call: Call?, e: Exception?, id: Int) {
                                loadDialog.dismiss()
                                ToastUtil.show("取消订单失败" + e?.message)
                            }

                            override fun onResponse(response: String?, id: Int) {
                                // The dialog is dismissed before finishing, so it does not outlive
                                // the screen.
                                loadDialog.dismiss()
                                // The screen closes whatever the response body says, and the lists reload.
                                activity.finish()
                                LocalBroadcastManager.getInstance(activity as BaseActivity).sendBroadcast(Intent("refresh"))
                            }
                        })

            }

        }
    }
}
