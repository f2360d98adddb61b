/*
 * The second button requests read and write external storage permissions from OneApplyFragment
 * with request code 1, closes its photo window and shows topPopup; the first button does nothing.
 */
package cyvetix.com.newkzbd.fragment

import android.Manifest

import com.belrovio.interfaces.OnButtonClick

/**
 * 相册触发接口
 */
class OneApplyStorageButtonClick(private val fragment: OneApplyFragment) : OnButtonClick {
    override fun button01ClickListener() {

    }

    override fun button02ClickListener() {
        fragment.requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), 1)
        fragment.photoWindow?.dismiss()
        fragment.topPopup.showPopup(fragment.activity, 0)
    }

}
