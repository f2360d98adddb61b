package cyvetix.com.newkzbd.fragment

import com.zhy.http.okhttp.OkHttpUtils

import cyvetix.com.interfaces.CommonCallBack
import cyvetix.com.utils.ApiKit

/**
 * 图片上传成功回调
 */
class OneApplyCompressorCallback(private val fragment: OneApplyFragment, private val imagePath: String) : CommonCallBack {

    override fun success(vararg dataArray: String) {
        fragment.setImagePath(imagePath)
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
        // 压缩失败时不处理
    }

}
