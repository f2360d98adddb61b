/*
 * Handles the recognition result for the front of an ID card, a request sent by
 * OneApplyCompressorCallback. When the state is "ok", it stores the address on the fragment and
 * fills in the name, ID number, sex and nation fields. Otherwise it shows the server's message.
 * The load dialog is dismissed on error and at the end of a response.
 */
package cyvetix.com.newkzbd.fragment

import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.belrovio.util.ToastUtil
import com.zhy.http.okhttp.callback.StringCallback

import cyvetix.com.R
import cyvetix.com.newkzbd.utlis.HttpJsonUtlis

import okhttp3.Call

import org.json.JSONObject

/**
 * 身份证正面图片识别
 */
class OneApplyCardCheckCallback(private val fragment: OneApplyFragment) : StringCallback() {
    override fun onError(call: Call, e: Exception, id: Int) {
        ToastUtil.show("身份证信息识别失败")
        if (fragment.mLoadDialog != null) fragment.mLoadDialog!!.dismiss()
    }

    override fun onResponse(response: String, id: Int) {
        val jsonObject = JSONObject(response)
        if (jsonObject.getString("state") == "ok") {
            // fragment.view!! needs the fragment's view to still exist when the response arrives.
            fragment.address = jsonObject.getString("address")
            (fragment.view!!.findViewById<View>(R.id.userName) as EditText).setText(jsonObject.getString("name"))
            (fragment.view!!.findViewById<View>(R.id.cardIdNum) as EditText).setText(jsonObject.getString("id"))
            (fragment.view!!.findViewById<View>(R.id.userSex) as TextView).text = jsonObject.getString("sex")
            (fragment.view!!.findViewById<View>(R.id.userNation) as TextView).text = jsonObject.getString("nation")
        } else {
            // The message shown on a non-ok state is taken from the body by HttpJsonUtlis.
            ToastUtil.show(HttpJsonUtlis.getMessage(response))
        }
        if (fragment.mLoadDialog != null) fragment.mLoadDialog!!.dismiss()
    }
}
