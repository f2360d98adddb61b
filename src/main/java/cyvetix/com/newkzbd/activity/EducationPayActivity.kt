/*
 * Shows a checkout for an education application from intent extras, lets the user choose between
 * two payment options, and starts payment through PayUtlis.createeducationPayRecord. getData fills
 * applyId and finalPrice before setData wires the listeners that send them. The pay button stays
 * disabled while a request is pending. Either outcome closes this screen and opens
 * CompleteActivity, with the isPay flag telling success from failure.
 */
package cyvetix.com.newkzbd.activity

import android.content.Intent
import android.os.Bundle

import com.belrovio.ui.activity.BaseActivity

import cyvetix.com.R
import cyvetix.com.newkzbd.callback.PayCallBack
import cyvetix.com.newkzbd.utlis.PayUtlis

import kotlinx.android.synthetic.main.education_pay.*

class EducationPayActivity : BaseActivity() {
    var payPlatform="微信"
    var applyId=""
    var finalPrice=""
    override fun getLayoutId(savedInstanceState: Bundle?)= R.layout.education_pay

    override fun initView() {
        ImmersionBar(true)
    }
    override fun getData() {
        // Each double-bang throws if its extra is absent, so the caller must supply applyId,
        // money, school and education.
        applyId = intent.getStringExtra("applyId")!!
        finalPrice = intent.getStringExtra("money")!!
        price.text="￥"+ finalPrice
        price1.text="￥"+ finalPrice
        school.text=intent.getStringExtra("school")!!
        education.text=intent.getStringExtra("education")!!
    }
    override fun setData() {
        Listener()

    }
    fun Listener(){
        // Same marker swap as elsewhere: indices 1 to 3 of wx_pay's original drawables move to
        // whichever row is selected.
        var Drawable=wx_pay.compoundDrawables
        wx_pay.setOnClickListener {
            payPlatform="微信"
            ali_pay.setCompoundDrawables(ali_pay.compoundDrawables[0],null,null,null)
            wx_pay.setCompoundDrawables(Drawable[0],Drawable[1],Drawable[2],Drawable[3])
        }
        ali_pay.setOnClickListener {
            payPlatform="支付宝"
            wx_pay.setCompoundDrawables(Drawable[0],null,null,null)
            ali_pay.setCompoundDrawables(ali_pay.compoundDrawables[0],Drawable[1],Drawable[2],Drawable[3])
        }

        //******支付********
        pay.setOnClickListener {
            // Blocks repeat taps until one of the callbacks turns it back on.
            pay.isClickable=false
            // The description joins the two labels with a hyphen, so school "A" and education "B"
            // give "A-B".
            PayUtlis.createeducationPayRecord(activity,payPlatform, "${school.text}-${education.text}",applyId,finalPrice,object : PayCallBack(){
                override fun onSuccess() {
                    pay.isClickable=true
                    activity.finish()
                    val intent = Intent(activity, CompleteActivity::class.java)
                    intent.putExtra("isPay",true)
                    activity.startActivity(intent)
                }

                override fun onError() {
                    pay.isClickable=true
                    activity.finish()
                    val intent = Intent(activity, CompleteActivity::class.java)
                    intent.putExtra("isPay",false)
                    activity.startActivity(intent)
                }
            })
        }
    }
}
