/*
 * Collects a remark and an amount for the application whose id comes from the launching bundle,
 * lets the user choose between two payment options, and submits them through PayUtlis.difference.
 * initView reads applyId, then wires every listener; payPlatform holds the chosen option's label,
 * and the choice is shown by moving wx_pay's original non-left drawables between the two rows.
 * getData and setData do nothing.
 */
package cyvetix.com.newkzbd.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.belrovio.ui.activity.BaseActivity

import cyvetix.com.R
import cyvetix.com.newkzbd.callback.PayCallBack
import cyvetix.com.newkzbd.utlis.PayUtlis
import com.belrovio.util.ToastUtil

import kotlinx.android.synthetic.main.activity_difference.*

class DifferenceActivity : BaseActivity() {
    var payPlatform="微信"
    var applyId=""
    override fun initView() {
        ImmersionBar(true,"#ffffff")
        // The double-bang throws if the bundle or its "id" entry is missing, so this screen must
        // be started with both.
        applyId=intent.getBundleExtra("bundle")?.getString("id")!!
        Listener()
    }

    fun Listener(){
        back.setOnClickListener { finish() }
        // Captured once before any click; indices 1 to 3 are the top, right and bottom drawables
        // that serve as the selection marker.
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
        priceinput.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Rebuilt from the field on every edit; with an empty field the label shows only
                // the prefix and suffix.
                price.text="￥"+priceinput.text+"元"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        pay.setOnClickListener {
            // The remark is checked before the amount, so with both empty only the remark prompt
            // appears; the amount is sent as raw text with no numeric check here.
            if (remark.text.isNullOrEmpty()){
                ToastUtil.show("请输入备注信息")
            }else if(priceinput.text.isNullOrEmpty()){
                ToastUtil.show("请输入金额")
            }else{
                PayUtlis.difference(this,payPlatform,remark.text.toString(),applyId,priceinput.text.toString(),object : PayCallBack(){
                    override fun onSuccess() {
                        ToastUtil.show("提交成功！")
                    }

                    override fun onError() {
                        ToastUtil.show("数据更新失败！")

                    }
                })
            }

        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?)= R.layout.activity_difference

    override fun getData() {
    }

    override fun setData() {
    }

}
