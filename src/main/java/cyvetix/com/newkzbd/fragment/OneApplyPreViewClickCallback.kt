/*
 * Moves ApplyActivity to its next step through OneNext as soon as the preview request returns any
 * response, without reading the body; errors are ignored, so the user stays on the current step.
 */
package cyvetix.com.newkzbd.fragment

import com.zhy.http.okhttp.callback.StringCallback

import cyvetix.com.newkzbd.activity.ApplyActivity

import okhttp3.Call

/**
 * 预览请求成功后进入下一步
 */
class OneApplyPreViewClickCallback(private val fragment: OneApplyFragment) : StringCallback() {
    override fun onError(call: Call, e: Exception, id: Int) {}
    override fun onResponse(response: String, id: Int) {
        (fragment.activity as ApplyActivity).OneNext()
    }
}
