/*
 * Shows the order-confirmation step of a group registration and takes payment for it. After
 * onActivityCreated wires the list and click handlers, setData fills the price labels and the
 * applicant list, taking the apply id and the starting price from the first ApplyListBean. Two
 * tappable labels choose WeChat or Alipay by swapping their trailing drawables. An optional
 * promo-code dialog posts the code to the server and may replace finalPrice. The pay button passes
 * the platform, apply id and current finalPrice to PayUtlis, then opens CompleteActivity with the
 * outcome and finishes the host activity.
 */
package cyvetix.com.newkzbd.groupapply.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belrovio.ui.fragment.BaseFragment
import com.belrovio.util.JEventUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import cyvetix.com.R
import cyvetix.com.newkzbd.activity.CompleteActivity
import cyvetix.com.newkzbd.callback.PayCallBack
import cyvetix.com.newkzbd.groupapply.adapter.GroupInfoAdapter
import cyvetix.com.newkzbd.groupapply.bean.ApplyListBean
import cyvetix.com.newkzbd.utlis.HttpJsonUtlis
import cyvetix.com.newkzbd.utlis.PayUtlis
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import com.belrovio.util.ToastUtil

import okhttp3.Call

import per.goweii.anylayer.AnyLayer

/**
 * 团报的订单确认页面
 */
class ThreeGroupApplyFragment : BaseFragment() {
    /**
     * Platform label passed to PayUtlis.createPayRecord; it starts as WeChat and only the two
     * payment labels change it.
     */
    var payPlatform = "微信"
    /**
     * The pay and promo-code handlers read list[0] for subject, exam type, site and class, so
     * setData must have run with a non-empty list first.
     */
    var list: ArrayList<ApplyListBean> = ArrayList()
    override fun setContentView(): Int = R.layout.apply_group_3

    override fun lazyLoad() {
        ImmersionBar(true, "#ffffff")
    }

    /**
     * The view exists at this point, so requireView in iniData and Listener succeeds. setData also
     * calls requireView and throws if it runs before the view is created.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        iniData()
        Listener()
    }

    fun iniData() {
        requireView().findViewById<RecyclerView>(R.id.infoListView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.infoListView).adapter = groupInfoAdapter
    }

    /**
     * Created together with the fragment, so setData can add rows whether or not iniData has
     * attached the adapter yet.
     */
    val groupInfoAdapter = GroupInfoAdapter()
    var applyId: String = ""
    /**
     * Seeded from the first applicant in setData and overwritten by a successful promo code; this
     * value is the one paid and reported.
     */
    var finalPrice: String = ""
    fun setData(lt: ArrayList<ApplyListBean>) {
        list = lt
        // lt[0] throws IndexOutOfBoundsException on an empty list.
        finalPrice = lt[0].price
        applyId = lt[0].getApplyId()
        // Both labels show the raw price string here; a successful promo code later reformats only
        // R.id.price with a currency sign and unit.
        requireView().findViewById<TextView>(R.id.price).text = finalPrice
        requireView().findViewById<TextView>(R.id.price1).text = finalPrice
        requireView().findViewById<TextView>(R.id.group_discount).text = lt[0].groupDiscount
        // The adapter appends, so a second call adds the rows again while list and prices are
        // replaced.
        groupInfoAdapter.addAll(lt)
    }

    fun Listener() {
        // Snapshot of wx_pay's left, top, right and bottom drawables, taken once when the
        // listeners are set up. The chosen label gets image[1..3] and the other keeps only its
        // left icon. For example, tapping Alipay strips wx_pay down to image[0] and gives ali_pay
        // its own left icon plus image[1..3].
        val image = requireView().findViewById<TextView>(R.id.wx_pay).compoundDrawables
        requireView().findViewById<TextView>(R.id.wx_pay).setOnClickListener {
            payPlatform = "微信"
            requireView().findViewById<TextView>(R.id.ali_pay).setCompoundDrawables(
                requireView().findViewById<TextView>(R.id.ali_pay).compoundDrawables[0], null, null, null
            )
            requireView().findViewById<TextView>(R.id.wx_pay).setCompoundDrawables(
                image[0], image[1], image[2], image[3]
            )
        }
        requireView().findViewById<TextView>(R.id.ali_pay).setOnClickListener {
            payPlatform = "支付宝"
            requireView().findViewById<TextView>(R.id.wx_pay).setCompoundDrawables(image[0], null, null, null)
            requireView().findViewById<TextView>(R.id.ali_pay).setCompoundDrawables(
                requireView().findViewById<TextView>(R.id.ali_pay).compoundDrawables[0], image[1], image[2], image[3]
            )
        }
        requireView().findViewById<TextView>(R.id.pay).setOnClickListener {
            // Further taps are ignored until a PayCallBack method makes the button clickable
            // again, so one tap creates at most one pay record at a time.
            requireView().findViewById<TextView>(R.id.pay).isClickable = false
            PayUtlis.createPayRecord(
                activity,
                payPlatform,
                "团报${list[0].subjectName}",
                applyId,
                finalPrice,
                object : PayCallBack() {
                    override fun onSuccess() {
                        JEventUtils.onPurchaseEvent(
                            activity,
                            "团报${list[0].subjectName}",
                            "团报${list[0].subjectName}",
                            finalPrice.toDouble(),
                            true,
                            "报名",
                            1,
                            null
                        )
                        val intent = Intent(activity, CompleteActivity::class.java)
                        // isPay=true carries the payment outcome to CompleteActivity, and
                        // finishing the host activity removes this page from the back stack.
                        intent.putExtra("isPay", true)
                        activity.startActivity(intent)
                        activity.finish()
                        requireView().findViewById<TextView>(R.id.pay).isClickable = true
                    }

                    // Mirrors onSuccess but flags the event and isPay as false; here the button is
                    // re-enabled before the activity finishes.
                    override fun onError() {
                        JEventUtils.onPurchaseEvent(
                            activity,
                            "团报${list[0].subjectName}",
                            "团报${list[0].subjectName}",
                            finalPrice.toDouble(),
                            false,
                            "报名",
                            1,
                            null
                        )
                        requireView().findViewById<TextView>(R.id.pay).isClickable = true
                        activity.finish()
                        val intent = Intent(activity, CompleteActivity::class.java)
                        intent.putExtra("isPay", false)
                        activity.startActivity(intent)
                    }
                })
        }
        // Opens a half-dimmed dialog for entering a promo code; only an ok reply to the OK
        // button's request changes the price.
        requireView().findViewById<TextView>(R.id.input_code).setOnClickListener {
            val layer = AnyLayer.dialog(activity)
                .contentView(R.layout.discount_view)
                .backgroundDimAmount(0.5f)
            layer.show()

            layer.contentView?.findViewById<TextView>(R.id.isok)?.let { it1 ->
                it1.setOnClickListener {
                    // Sends the current finalPrice rather than the original price, with type 1,
                    // applyId as purposId, and a description built from the first applicant.
                    OkHttpUtils.post()
                        .url(ApiKit.getInstance().usePromoCode())
                        .addParams("code", layer.contentView?.findViewById<EditText>(R.id.input)?.getText().toString())
                        .addParams("price", finalPrice)
                        .addParams(
                            "description",
                            "团报 报名科目：" + list[0].subjectName + ",考证类型：" + list[0].examType + ",考试中心：" + list[0].examSite + ",班型：" + list[0].classType + ",金额：" + finalPrice
                        )
                        .addParams("type", "1")
                        .addParams("purposId", applyId)
                        .addParams("userId", UserTask.getInstance().user.user_id.toString())
                        .build()
                        .execute(object : StringCallback() {
                            override fun onError(call: Call?, e: Exception, id: Int) {
                                // Network failures only show a toast; the dialog stays open and
                                // the price is unchanged.
                                ToastUtil.show("优惠码-" + e.message)
                            }

                            override fun onResponse(response: String?, id: Int) {
                                Log.e("TAG", "onResponse: $response")
                                if (HttpJsonUtlis.isOk(response)
                                ) {
                                    // The returned data becomes the finalPrice used for payment.
                                    // Hiding input_code removes the way to open the dialog again,
                                    // so no second code can be applied.
                                    finalPrice = HttpJsonUtlis.getData(response).toString()
                                    requireView().findViewById<TextView>(R.id.price).text = "￥" + finalPrice + "元"
                                    requireView().findViewById<TextView>(R.id.input_code).visibility = View.GONE
                                    layer.dismiss()
                                } else {
                                    // On a non-ok reply the server's message is shown and the
                                    // dialog stays open so the user can try another code.
                                    ToastUtil.show(HttpJsonUtlis.getMsg(response))
                                }
                            }

                        })
                }
            }
        }
    }
}
