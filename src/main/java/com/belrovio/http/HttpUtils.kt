/*
 * Wraps OkHttpUtils GET and form POST requests as String extension functions whose receiver is the
 * URL. Each response body is checked with isOk. Successful bodies go to onJson, either as raw text
 * or parsed by JsonUtil into the reified type. Other bodies go to onFailure with the text from
 * getMsg. Transport errors go to onError, which by default shows a toast.
 */
package com.belrovio.http

import com.belrovio.util.JsonUtil
import com.belrovio.util.ToastUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.builder.GetBuilder
import com.zhy.http.okhttp.builder.PostFormBuilder
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import org.json.JSONException
import org.json.JSONObject

object HttpUtils {

    /**
     * info must return the GetBuilder it receives, because its result is what gets built and
     * executed. The default onError toast shows the URL with the host prefix removed.
     */
    inline fun <reified T> String.Get(
            noinline info: (GetBuilder.() -> GetBuilder)? = null,
            noinline onFailure: ((String) -> Unit)? = { ToastUtil.show(it) },
            noinline onError: ((Exception) -> Unit)? = {
                ToastUtil.show("接口：${replace("http://www.api-host.example/app","")}\n服务连接失败${it.message}")
            },
            crossinline onJson: (T) -> Unit) {

        val okHttpUtils = OkHttpUtils.get().url(this)
        // The request is only sent when info is given
        info?.invoke(okHttpUtils)?.build()?.execute(object :StringCallback(){
            override fun onError(call: Call?,e: Exception, id: Int) {
                onError?.invoke(e)
            }

            override fun onResponse(response: String, id: Int) {
                // Reified T makes this check possible at runtime: a String target receives the
                // body unchanged, and any other type is parsed by JsonUtil.
                if (T::class.java == String::class.java){
                    if (isOk(response)){
                        onJson(response as T)
                    }else{
                        onFailure?.invoke(getMsg(response)!!)
                    }
                }else{
                    if (isOk(response)){
                        onJson(JsonUtil.fromJson(response, T::class.java) as T)
                    }else{
                        onFailure?.invoke(getMsg(response)!!)
                    }
                }
            }
        })
    }

    fun isOk(s:String?):Boolean{
        try {
            // "state" is tried first. If it is missing, or the body is not a JSON object, the
            // JSONException falls through to the "isOk" boolean. For example, {"isOk":true} gives
            // true, but {"state":"fail","isOk":true} gives false because state is present.
            return  "ok" == JSONObject(s).getString("state")
        } catch (e: JSONException) {
             return try {
                 JSONObject(s).getBoolean("isOk")
             } catch (ee: JSONException) {
                 ee.printStackTrace()
                 false
             }
        }
    }

    fun getMsg(s:String?):String?{
        try {
            // "message" takes priority over "msg". When neither key exists, a fixed fallback text
            // is returned, so the callers' !! does not fail on that path.
            return  JSONObject(s).getString("message")
        } catch (e: JSONException) {
            return try {
                JSONObject(s).getString("msg")
            } catch (ee: JSONException) {
                ee.printStackTrace()
                "错误"
            }
        }
    }

    /**
     * The flow is the same as Get, but for form POSTs. Here onError is non-nullable, so every
     * transport error reaches it.
     */
    inline fun <reified T> String.Post(noinline info: (PostFormBuilder.() -> PostFormBuilder)? = null,
                                       noinline onFailure: ((String) -> Unit)? = { ToastUtil.show(it) },
                                       crossinline onError: (Exception) -> Unit = {
                                           ToastUtil.show("接口：${replace("http://www.api-host.example/app","")}\n服务连接失败${it.message}")
                                       },
                                       crossinline onJson: (T) -> Unit) {

        val okHttpUtils = OkHttpUtils.post().url(this)
        // The request is only sent when info is given
        info?.invoke(okHttpUtils)?.build()?.execute(object :StringCallback(){
            override fun onError(call: Call?,e: Exception, id: Int) {
                onError(e)
            }

            override fun onResponse(response: String, id: Int) {
                if (T::class.java == String::class.java){
                    if (isOk(response)){
                        onJson(response as T)
                    }else{
                        onFailure?.invoke(getMsg(response)!!)
                    }
                }else{
                    if (isOk(response)){
                        onJson(JsonUtil.fromJson(response, T::class.java) as T)
                    }else{
                        onFailure?.invoke(getMsg(response)!!)
                    }
                }
            }
        })
    }


    @JvmStatic
    fun main(args: Array<String>) {

    }
}
