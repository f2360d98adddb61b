/*
 * Shows a checkout page for one course and sends the payment request. The page reads its cover,
 * name, price, id and validity from the intent extras set by go(). getData loads the available
 * discounts into discountCodeBean and builds matching labels in discountCodeString. A discount
 * picked from the list, or a code typed by the user, goes through code(), which replaces
 * finalPrice with the server's amount. The pay button then passes the current finalPrice and
 * payPlatform to PayUtlis, and both outcomes open CompleteActivity and close this page.
 */
package cyvetix.com.newkzbd.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.belrovio.http.HttpUtils
import com.belrovio.ui.activity.BaseActivity
import com.belrovio.util.JEventUtils
import com.belrovio.util.JsonUtil
import com.belrovio.util.glide.GlideUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import cyvetix.com.R
import cyvetix.com.newkzbd.bean.SelectDiscountCodeBean
import cyvetix.com.newkzbd.callback.PayCallBack
import cyvetix.com.newkzbd.utlis.HttpJsonUtlis
import cyvetix.com.newkzbd.utlis.PayUtlis
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import com.belrovio.util.ToastUtil

import okhttp3.Call

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.dialog.DialogLayer

class CoursePayActivity : BaseActivity(){
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_course_pay
    }
    /**
     * Holds one of the two platform labels that the tab listeners set. Its value is sent unchanged
     * to createVideoPayRecord.
     */
    var payPlatform = "微信" //默认微信  微信 支付宝
    var applyId = ""
    /**
     * Starts as the price extra. A successful code() call overwrites it, so the pay request and
     * purchase events use the discounted amount.
     */
    var finalPrice = ""
    var finalname = ""
    var validity = 0
    var coverUrl = ""
    /**
     * Assigned only in getData's success branch. selectDiscountCount reads it by the index of the
     * tapped label.
     */
    lateinit var discountCodeBean : SelectDiscountCodeBean
    /**
     * Display labels built in getData, one per entry in discountCodeBean.data and in the same
     * order. This lets the dialog's `which` index select the matching code.
     */
    val discountCodeString = ArrayList<String>()
    override fun initView() {
        //状态栏透明和间距处理
        ImmersionBar(true, "#f2f2f2")
        // The non-null assertions throw if an extra is missing; go() always sets all five.
        // Validity falls back to 90 days when it is absent.
        applyId = intent.getStringExtra("applyId")!!
        finalname = intent.getStringExtra("name")!!
        finalPrice = intent.getStringExtra("price")!!
        coverUrl = intent.getStringExtra("cover")!!
        validity = intent.getIntExtra("validity",90)
        GlideUtil.loadImage(findViewById<ImageView>(R.id.cover),coverUrl,R.mipmap.suoluetu)
        findViewById<TextView>(R.id.name).setText(finalname)
        findViewById<TextView>(R.id.price).setText("￥"+finalPrice)
        findViewById<TextView>(R.id.price1).setText("￥"+finalPrice)
        findViewById<TextView>(R.id.tvValidity).setText("有效期："+validity+"天")
        Listener()
    }

    fun Listener() {
        // Captures wx_pay's original four compound drawables once. Its top, right and bottom slots
        // act as the selected marker for both options.
        val drawables: Array<Drawable> = findViewById<TextView>(R.id.wx_pay).compoundDrawables
        findViewById<TextView>(R.id.wx_pay).setOnClickListener {
            payPlatform = "微信"
            //切换选中标记
            val ali_pay_drawables: Array<Drawable> = findViewById<TextView>(R.id.ali_pay).compoundDrawables
            // Removes the marker from the other option by keeping only its left icon.
            findViewById<TextView>(R.id.ali_pay).setCompoundDrawables(
                    ali_pay_drawables[0], null,
                    null, null
            )
            findViewById<TextView>(R.id.wx_pay).setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])
        }
        findViewById<TextView>(R.id.ali_pay).setOnClickListener {
            payPlatform = "支付宝"
            //切换选中标记
            findViewById<TextView>(R.id.wx_pay).setCompoundDrawables(
                    drawables[0], null,
                    null, null
            )
            val ali_pay_drawables: Array<Drawable> = findViewById<TextView>(R.id.ali_pay).compoundDrawables
            // Ali_pay keeps its own left icon but takes wx_pay's saved slots 1 to 3 as its
            // selected marker.
            findViewById<TextView>(R.id.ali_pay).setCompoundDrawables(ali_pay_drawables[0], drawables[1], drawables[2], drawables[3])
        }
        findViewById<TextView>(R.id.discount).setOnClickListener {
            selectDiscountCount()
        }
        findViewById<TextView>(R.id.pay).setOnClickListener{
            // Disables the button so a second tap cannot create another pay record while one is in
            // flight. Both callback paths turn it back on.
            findViewById<TextView>(R.id.pay).isClickable = false
            PayUtlis.createVideoPayRecord(activity,
                payPlatform,
                finalname,
                applyId,
                finalPrice,
                object : PayCallBack(){
                    override fun onSuccess() {
                        JEventUtils.onPurchaseEvent(
                            activity,
                            finalname,
                            finalname,
                            finalPrice.toDouble(),
                            true,
                            "课程购买",
                            1,
                            null
                        )
                        // On success the result page gets isPay=true and this activity finishes.
                        // The error path does the same with isPay=false.
                        activity.startActivity(Intent(activity, CompleteActivity::class.java).putExtra("isPay",true))
                        activity . finish ()
                        findViewById<TextView>(R.id.pay).isClickable = true
                    }

                    override fun onError() {
                        JEventUtils.onPurchaseEvent(
                            activity,
                            finalname,
                            finalname,
                            finalPrice.toDouble(),
                            false,
                            "课程购买",
                            1,
                            null
                        )
                        findViewById<TextView>(R.id.pay).isClickable = true
                        activity . finish ()
                        activity.startActivity(Intent(activity, CompleteActivity::class.java).putExtra("isPay",false))

                    }

                }
            )
        }
        findViewById<TextView>(R.id.input_code).setOnClickListener {
            // Opens a dimmed dialog that uses the discount_view layout. Its confirm button passes
            // the dialog to code(), so the dialog is closed only after the code is accepted.
            var dialog = AnyLayer.dialog(activity)
                .contentView(R.layout.discount_view)
                .backgroundDimAmount(0.5f)
            dialog.show()
            dialog.getContentView()
            val button = findViewById<TextView>(R.id.isok)
            button.setOnClickListener {
                val editText = findViewById<EditText>(R.id.input)
                code(editText?.text.toString(),dialog)
            }
        }
    }
    /**
     * 优惠券
     */
    fun selectDiscountCount(){
        val alertDialog = AlertDialog.Builder(activity);
        alertDialog.setTitle("选择优惠")
        // Each item tap applies the code at the same index in discountCodeBean.data. A null dialog
        // is passed because AlertDialog closes itself.
        alertDialog.setItems(discountCodeString.toTypedArray()) { dialog, which ->
            code(discountCodeBean.data[which].code,null)
        }
        alertDialog.show()
    }

    /**
     * Redeems a code against the current finalPrice for this course (type 1, purposId = applyId).
     * While the request runs, loadDialog is shown.
     */
    fun code(code:String, dialog: DialogLayer?){
        Log.e("TAG", "code: $code")
        loadDialog.show()
        OkHttpUtils.post()
            .url(ApiKit.getInstance().usePromoCode())
            .addParams("code",code)
            .addParams("price",finalPrice)
            .addParams("description",finalname+" 课程购买")
            .addParams("type","1")
            .addParams("purposId",applyId)
            .addParams("userId","${ UserTask.getInstance().user.user_id}")
            .build().execute(object : StringCallback() {
                override fun onError(call: Call?, e: Exception, id: Int) {
                    loadDialog.dismiss()
                    ToastUtil.show("优惠码-${e.message}")
                }

                override fun onResponse(response: String?, id: Int) {
                    loadDialog.dismiss()
                    if (HttpJsonUtlis.isOk(response)) {
                        // The returned data becomes the new price. Only the price view is
                        // refreshed and gets the extra 元 suffix; price1 still shows the original
                        // price.
                        finalPrice = HttpJsonUtlis.getData(response).toString()
                        findViewById<TextView>(R.id.price).setText("￥"+finalPrice+"元")
                        // Hides both discount entry points and their divider lines. This means
                        // only one code can be applied per visit.
                        findViewById<TextView>(R.id.input_code).setVisibility(View.GONE)
                        findViewById<TextView>(R.id.discount).setVisibility(View.GONE)
                        findViewById<View>(R.id.discount_line).setVisibility(View.GONE)
                        findViewById<View>(R.id.input_code_line).setVisibility(View.GONE)
                        dialog?.dismiss()
                    } else {
                        // On rejection the entry points stay visible and the input dialog stays
                        // open, so the user can try another code.
                        ToastUtil.show(HttpJsonUtlis.getMsg(response))
                    }
                }

            })
    }

    override fun getData() {
        // Requests the discounts usable for the amount in finalPrice, so it depends on initView
        // having already read the price extra.
        var promoCode: String = ApiKit.getInstance().isPromoCode()
        OkHttpUtils.get()
            .url(promoCode)
            .addParams("money", finalPrice)
            .addParams("userId", "${ UserTask.getInstance().user.user_id}")
            ?.build()
            ?.execute(object : StringCallback(){
                override fun onError(call: Call?, e: Exception, id: Int) {
                    // The error toast strips the base address from the endpoint, leaving just its
                    // path.
                    com.belrovio.util.ToastUtil.show("接口：" + promoCode.replace("http://www.course-app.example/api", "") + "\n服务连接失败" + e.message)
                }

                override fun onResponse(response: String, id: Int) {
                    if (HttpUtils.isOk(response)) {
                        val data = JsonUtil.fromJson(response, SelectDiscountCodeBean::class.java) as SelectDiscountCodeBean
                        Log.e("", "getData: $data")
                        discountCodeBean = data
                        // Labels are appended without clearing the list. The list index matches
                        // the data index only while this runs once per activity.
                        for (datas in discountCodeBean.data){
                            // A non-empty discount is shown as a fold rate: "0.85" loses "0." and
                            // gets 折, giving "85折". Otherwise the label shows ￥ plus
                            // directReduction.
                            discountCodeString.add("${datas.discountName}："+if (datas.discount!=null && !datas.discount.isEmpty()){
                                datas.discount.replace("0.","")+"折"
                            }else{
                                "￥"+datas.directReduction
                            })
                        }
                        // Changes the discount row's prompt only when at least one discount came
                        // back. Otherwise its text stays unchanged.
                        if (discountCodeBean.data.size > 0){
                            findViewById<TextView>(R.id.discount).setText("优惠       有可用优惠卷请选择")
                        }
                    } else {
                        com.belrovio.util.ToastUtil.show(HttpUtils.getMsg(response)!!)
                    }
                }

            })
    }
    override fun setData(){
    }

    companion object {
        /**
         * Starts the page with the five extras that initView reads. The keys must stay in sync
         * with those reads.
         */
        fun go (
            context: Context,
            cover:String,
            name:String,
            price:String,
            applyId:String,
            validity:Int
        ){
            var intent = Intent(context,CoursePayActivity::class.java)
            intent.putExtra("cover",cover)
            intent.putExtra("name",name)
            intent.putExtra("price",price)
            intent.putExtra("applyId",applyId)
            intent.putExtra("validity",validity)
            context.startActivity(intent)
        }
    }
}
