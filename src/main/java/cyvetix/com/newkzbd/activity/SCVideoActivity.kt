/*
 * Plays a video found on a web page in full-screen landscape. initView locks landscape, then a
 * background thread downloads the page given by the "webPath" extra with Jsoup and takes the src
 * of its first source element. That path and the page title go to the media view on the UI thread,
 * which starts playback. Of the view's listener callbacks only the back button acts, closing the
 * activity, and onDestroy shuts the player down.
 */
package cyvetix.com.newkzbd.activity

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.belrovio.ui.activity.BaseActivity
import com.lodz.android.core.utils.DensityUtils
import cyvetix.com.R
import cyvetix.com.newkzbd.widget.video.view.MediaView
import kotlinx.android.synthetic.main.activity_scvideo.*
import org.jsoup.Jsoup

class SCVideoActivity : BaseActivity() {
    override fun initView() {
        ImmersionBar(true)
        changeOrientation(true)

        var webPath=intent.getStringExtra("webPath")


        Thread {
            // Network access must stay off the main thread; if the download throws, the thread
            // just ends and nothing plays.
            val doc = try { Jsoup.connect(webPath).get() } catch (e: Exception) { return@Thread }

            // A page without a source element also ends the thread silently.
            val videoPath= doc.select("source").first()?.attr("src") ?: return@Thread
            runOnUiThread {
                media_view.setVideoPath(videoPath)
                media_view.setTitle(doc.title())
                media_view.start()
            }
        }.start()
        media_view.setListener(object :MediaView.Listener{
            override fun onScreenChange(isFull: Boolean) {
            }

            override fun onClickBack() {
                finish()
            }


            override fun onPrepared() {
            }

            override fun onProgress(progress: Long) {
            }

            override fun onStartTrackingTouch() {
            }

            override fun onStopTrackingTouch(pos: Int) {
            }

            override fun onStopPlay() {
            }

            override fun onReload() {
            }

            override fun onErrer() {
            }


        })
    }

    override fun getData() {

    }

    /**
     * On API 21 and up, hides the status and navigation bars in sticky immersive mode with content
     * laid out behind them. On 16 to 20 only the status bar is hidden, and below 16 nothing
     * changes. Disabling replaces all flags with the light status bar flag.
     */
    private fun isStatusBarHide(enable: Boolean) {
        if (enable) {
            if (Build.VERSION.SDK_INT >= 16) {
                if (Build.VERSION.SDK_INT >= 21) {
                    window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
                            or View.SYSTEM_UI_FLAG_FULLSCREEN // 全屏
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                } else {
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
                }
            }
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

    }

    private fun changeOrientation(isLandscape: Boolean) {
        media_view.setFullScreen(isLandscape)
        val lp = root.layoutParams
        // Landscape fills the screen; portrait uses a player 200dp tall.
        lp.height = if (isLandscape) ViewGroup.LayoutParams.MATCH_PARENT else DensityUtils.dp2px(applicationContext, 200f)
        media_view.layoutParams = lp
        requestedOrientation = if (isLandscape) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            isStatusBarHide(true)
        } else {
            isStatusBarHide(false)
        }
    }
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_scvideo
    }

    override fun setData() {
    }
    override fun onDestroy() {
        super.onDestroy()
        media_view.resume()
        media_view.release()
        media_view.onDestroy()
    }
}
