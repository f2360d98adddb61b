/*
 * The second button requests camera permission from OneApplyFragment with request code 3, closes
 * its photo window and shows topPopup; the first button does nothing.
 */
package cyvetix.com.newkzbd.fragment

import android.Manifest

import com.belrovio.interfaces.OnButtonClick

/**
 * 相机触发接口
 */
class OneApplyCameraButtonClick(private val fragment: OneApplyFragment) : OnButtonClick {
    override fun button01ClickListener() {

    }

    override fun button02ClickListener() {
        fragment.requestPermission(arrayOf(Manifest.permission.CAMERA), 3)
        fragment.photoWindow?.dismiss()
        fragment.topPopup.showPopup(fragment.activity, 0)
    }

}
