/*
 * Receives the upload result for one image. On success it records the local path on the fragment
 * and stores the returned server path in the field chosen by fragment.type. Type 1, the card
 * front, also posts a card check with cardType "0", whose reply goes to OneApplyCardCheckCallback.
 * The fragment's type must therefore be set before the upload finishes.
 */
package cyvetix.com.newkzbd.fragment

import com.belrovio.util.ToastUtil
import com.zhy.http.okhttp.OkHttpUtils

import cyvetix.com.interfaces.CommonCallBack
import cyvetix.com.utils.ApiKit

/**
 * 图片上传成功回调
 */
class OneApplyCompressorCallback(private val fragment: OneApplyFragment, private val imagePath: String) : CommonCallBack {

    override fun success(vararg dataArray: String) {
        fragment.setImagePath(imagePath)
        // A type outside 1 to 4 stores no server path, although the local path is still set.
        when (fragment.type) {
            1 -> {
                fragment.httpCardUpPath = dataArray[0]
                //判断照片
                if (fragment.mLoadDialog != null) fragment.mLoadDialog!!.show()
                OkHttpUtils.post().url(ApiKit.getInstance().cardCheck())
                        .addParams("path", fragment.httpCardUpPath)
                        .addParams("cardType", "0")//0 正面 1反面
                        .build()
                        .execute(OneApplyCardCheckCallback(fragment))
            }
            2 -> fragment.httpCardDownPath = dataArray[0]
            3 -> fragment.httpHeadPath = dataArray[0]
            4 -> fragment.httpCertificatePath = dataArray[0]
        }
    }

    override fun fail(stateCode: Int, errorMessage: String) {
        // uploadFile 成功时也以 "上传成功:路径" 调用 fail，这里只提示上传出错
        if (errorMessage == "上传出错") ToastUtil.show(errorMessage)
    }

}
