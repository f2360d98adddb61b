/*
 * Plays one section of a course and lists the course's chapters so the user can switch sections.
 * go() starts the activity with extras. initView reads them, sets up MediaView, and starts a video
 * at once if a courseId was passed. getData fills ChapterAdapter and, if no section is chosen yet,
 * plays the first one. iniVideo either plays the link the server returns or hands it to getAlVideo
 * to resolve a playable URL. courseId, title and lastPlayTime are shared across these calls, and
 * uploadTime must run before courseId changes so progress is saved against the section being left.
 */
package cyvetix.com.newkzbd.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.belrovio.http.HttpUtils
import com.belrovio.ui.activity.BaseActivity
import com.belrovio.util.JsonUtil
import com.lodz.android.core.utils.DensityUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import cyvetix.com.R
import cyvetix.com.newkzbd.adapter.ChapterAdapter
import cyvetix.com.newkzbd.bean.CouseChapterBean
import cyvetix.com.newkzbd.utlis.HttpJsonUtlis
import cyvetix.com.newkzbd.widget.video.status.VideoPhoneDataLayout
import cyvetix.com.newkzbd.widget.video.view.MediaView
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import com.belrovio.util.ToastUtil
import okhttp3.Call
import org.json.JSONException
import org.json.JSONObject

class VideoPlayActivity : BaseActivity() {
    /**
     * Attached to the ExpandableListView in getData and filled from the chapter response; its
     * child clicks switch sections in listener.
     */
    val chapterAdapter = ChapterAdapter()
    /**
     * Shown in title_bar by iniVideo and replaced whenever another section is chosen.
     */
    var title = ""
    /**
     * Id of the section now playing, sent to the video and progress endpoints; while it is empty,
     * getData may pick the first section itself.
     */
    var courseId = ""
    /**
     * Set by iniVideo from the server's seconds and used by onPrepared to resume at that point.
     */
    var lastPlayTime = 0L//这个单位还是ms

    /**
     * A value of 1 lets every section be played; any other value defers to each section's own
     * isFree and to userIsPay.
     */
    var isFree = 0
    /**
     * A value of 1 unlocks all sections of a non-free course.
     */
    var userIsPay = 0 //正式课 是否报名

    /**
     * The !! reads throw if the courseId or title extra is missing, and go always puts both. With
     * an empty courseId nothing plays here, and getData chooses the section instead.
     */
    override fun initView() {
        ImmersionBar(false, "#ff000000")
        findViewById<MediaView>(R.id.media_view).setFullScreen(false)
        findViewById<VideoPhoneDataLayout>(R.id.video_phone_data_layout).needBackBtn(false)
        courseId = intent.getStringExtra("courseId")!!
        title = intent.getStringExtra("title")!!
        isFree = intent.getIntExtra("isFree", 0)
        userIsPay = intent.getIntExtra("userIsPay", 0)
        // Must run before iniVideo, whose callbacks call setVideoPath and start on this view.
        findViewById<MediaView>(R.id.media_view).initMediaView(this) //初始化播放器
        if (courseId.isNotEmpty()) {
            iniVideo()
        }
        listener()
        setLockPatternEnabled()
    }


    private fun listener() {
        // Example: in a course with isFree=0 and userIsPay=0, a section with isFree=1 plays, while
        // a section with isFree=0 only shows the no-permission toast.
        chapterAdapter.setOnChildClickListener {
            if (isFree == 1) {//免费课程 十分简单
                // Called before courseId is replaced so the position is reported for the section
                // being left.
                uploadTime()
                courseId = "${it.id}"
                title = it.name
                iniVideo()
            } else {// 正式课  只能点击免费的一些课程
                if (it.isFree == 1 || userIsPay == 1) {
                    uploadTime()
                    courseId = "${it.id}"
                    title = it.name
                    iniVideo()
                } else {
                    ToastUtil.show("暂无权限")
                }

            }
        }
        //视频控制器监听
        findViewById<MediaView>(R.id.media_view).setListener(object : MediaView.Listener {
            // lastPlayTime was set by iniVideo before the path was handed to the player, so
            // preparation resumes at the saved point.
            override fun onPrepared() { //装在完成
                //跳转到之前播放的位置
                findViewById<MediaView>(R.id.media_view).seekTo(lastPlayTime)
            }

            // The player's own back button leaves full screen first and closes the activity only
            // from portrait.
            override fun onClickBack() {
                quit()
            }

            override fun onStopPlay() {}

            override fun onStartTrackingTouch() {}

            override fun onStopTrackingTouch(pos: Int) {}

            override fun onErrer() {}

            override fun onProgress(progress: Long) {}

            // The player's full-screen toggle drives the rotation, the container height and the
            // system bars through changeOrientation.
            override fun onScreenChange(isFull: Boolean) {
                changeOrientation(isFull)
            }

            override fun onReload() {}
        })
        //流量提示页 返回键监听
        findViewById<VideoPhoneDataLayout>(R.id.video_phone_data_layout).setBackListener { finish() }
        //流量提示页 继续播放监听
        findViewById<VideoPhoneDataLayout>(R.id.video_phone_data_layout).setDataPlayListener {
            findViewById<VideoPhoneDataLayout>(R.id.video_phone_data_layout).hide()
            findViewById<MediaView>(R.id.media_view).showLoading()
            findViewById<MediaView>(R.id.media_view).reload()
        }
        //顶部返回键监听
        findViewById<ImageView>(R.id.back_btn).setOnClickListener { finish() }
    }

    //保持屏幕常亮
    private fun setLockPatternEnabled(): Unit {
        // Called once from initView; the flag keeps the display on while this window is shown.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
    }

    //上传观看进度
    private fun uploadTime() {
        // Sends the player position in whole seconds using integer division, so 95400 ms is sent
        // as 95. A successful reply is ignored, a failed status shows the server message, and a
        // network error shows a toast.
        val url = ApiKit.getInstance().updateCourseTime()
        OkHttpUtils.get()
            .url(url)
            .addParams("userId", UserTask.getInstance().user.user_id.toString())
            .addParams("courseId", courseId)
            .addParams("lastPlayTime", (findViewById<MediaView>(R.id.media_view).getmCurrentPlayPosition() / 1000).toString())//当前秒数
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: java.lang.Exception, id: Int) {
                    // The endpoint is shown with its base-address prefix removed, followed by the
                    // exception message.
                    com.belrovio.util.ToastUtil.show("接口：" + url.replace("http://www.examapp.example/app", "") + "\n服务连接失败" + e.message)
                }

                override fun onResponse(response: String, id: Int) {
                    if (String::class.java == String::class.java) {
                        if (!HttpUtils.isOk(response)) {
                            val msg = HttpUtils.getMsg(response)!!
                            com.belrovio.util.ToastUtil.show(msg)
                            return
                        }

                    } else {
                        if (!HttpUtils.isOk(response)) {
                            val msg = HttpUtils.getMsg(response)!!
                            com.belrovio.util.ToastUtil.show(msg)
                            return
                        }
                        val bean = JsonUtil.fromJson(response, String::class.java) as String

                    }
                }
            })


    }

    override fun onDestroy() {
        // Progress is read from MediaView here, so it must come before release and onDestroy tear
        // the player down.
        uploadTime()
        findViewById<MediaView>(R.id.media_view).pause()
        findViewById<MediaView>(R.id.media_view).release()
        findViewById<MediaView>(R.id.media_view).onDestroy()
        super.onDestroy()

    }

    override fun onResume() {
        super.onResume()
        // Restarts only a player that is paused, which onPause does when it leaves while playing.
        if (findViewById<MediaView>(R.id.media_view).isPause()) {
            findViewById<MediaView>(R.id.media_view).start()
        }
    }

    override fun onPause() {
        super.onPause()
        // Reports progress each time the activity leaves the foreground, then pauses only if
        // playback was running.
        uploadTime()
        if (findViewById<MediaView>(R.id.media_view).isPlaying()) {
            findViewById<MediaView>(R.id.media_view).pause()

        }
    }


    /**
     * In landscape this returns to portrait and in portrait it finishes; any other requested
     * orientation, such as one never set by changeOrientation, leaves this a no-op.
     */
    private fun quit() {
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            changeOrientation(false)
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            finish()
        }
    }

    /**
     * Back from full screen first restores portrait instead of closing the screen.
     */
    override fun onBackPressed() {
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            changeOrientation(false)
        } else {
            super.onBackPressed()
        }
    }

    //切换全屏
    private fun changeOrientation(isLandscape: Boolean) {

        // Order of steps: player mode, container height, requested orientation, system bars, then
        // the top back button.
        findViewById<MediaView>(R.id.media_view).setFullScreen(isLandscape)
        val layoutParams: ViewGroup.LayoutParams = findViewById<FrameLayout>(R.id.video_layout).getLayoutParams();
        //需要注意横竖屏的时候宽高设置的问题
        val height: Int
        if (isLandscape) {
            // -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so the container fills the screen; in
            // portrait 200dp is converted to pixels, for example 600 px at density 3.0.
            height = -1;
        } else {
            height = DensityUtils.dp2px(applicationContext, 200f);
        }
        layoutParams.height = height
        findViewById<FrameLayout>(R.id.video_layout).setLayoutParams(layoutParams);
        setRequestedOrientation(if (isLandscape)
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        else
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        // Reads back the orientation just requested, so this follows isLandscape.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            isStatusBarHide(true)
        } else {
            isStatusBarHide(false)
        }
        // The top back button is hidden in full screen, where the player's back goes through
        // onClickBack.
        findViewById<ImageView>(R.id.back_btn).visibility = if (isLandscape) View.GONE else View.VISIBLE

    }


    //显示隐藏状态栏
    private fun isStatusBarHide(enable: Boolean) {
        // Hiding on API 21 and up sets immersive-sticky flags that hide the status and navigation
        // bars; on 16 to 20 it sets only the fullscreen flag; below 16 nothing changes.
        if (enable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (Build.VERSION.SDK_INT >= 21) {
                    val decorView = window.decorView
                    val option = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                    decorView.setSystemUiVisibility(option)
                    ImmersionHideBar(window);
                    ImmersionfullScreenBar(true)
                    ImmersionHideNavBar(activity)
                } else {
                    ImmersionfullScreenBar(true)
                    ImmersionHideBar(window);
                    ImmersionHideNavBar(activity)
                    val _window = window
                    _window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
                }

            }
        } else {
            // Assigning only the light-status-bar flag replaces every earlier flag, which clears
            // the fullscreen and hide-navigation ones.
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
        }
    }


    /**
     * Shows the title, then POSTs the user and courseId. The reply carries a video value and the
     * last watched position for this section.
     */
    private fun iniVideo() {
        findViewById<TextView>(R.id.title_bar).text = title
        val url = ApiKit.getInstance().getVideo()
        OkHttpUtils.post()
            .url(url)
            .addParams("userId", UserTask.getInstance().user.user_id.toString())
            .addParams("courseId", courseId)
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: java.lang.Exception, id: Int) {
                    com.belrovio.util.ToastUtil.show("接口：" + url.replace("http://www.examapp.example/app", "") + "\n服务连接失败" + e.message)
                }

                override fun onResponse(response: String, id: Int) {
                    val alVideoUrl: String = if (String::class.java == String::class.java) {
                        // A failed status shows the server's message and stops, so the player
                        // keeps its previous source.
                        if (!HttpUtils.isOk(response)) {
                            val msg = HttpUtils.getMsg(response)!!
                            com.belrovio.util.ToastUtil.show(msg)
                            return
                        }
                        Log.e("TAG", "iniVideo: $response")
                        val getYkVideo = HttpJsonUtlis.getYkVideo(response)
                        val getLastPlayTime = HttpJsonUtlis.getLastPlayTime(response)//这个单位是秒
                        // The server gives seconds and the player uses milliseconds, so 95 becomes
                        // 95000.
                        lastPlayTime = getLastPlayTime.toLong() * 1000

                        // A value containing both "http" and ".m3u8" is played directly, and the
                        // return skips getAlVideo. Any other value is treated as a video id.
                        if (getYkVideo.contains("http") && getYkVideo.contains(".m3u8")) {
                            findViewById<MediaView>(R.id.media_view).setVideoPath(getYkVideo)
                            findViewById<MediaView>(R.id.media_view).start()
                            return
                        }
                        getYkVideo
                    } else {
                        if (!HttpUtils.isOk(response)) {
                            val msg = HttpUtils.getMsg(response)!!
                            com.belrovio.util.ToastUtil.show(msg)
                            return
                        }

                        val voBean = JsonUtil.fromJson(response, String::class.java) as String
                        Log.e("TAG", "iniVideo: $voBean")
                        val getYkVideo = HttpJsonUtlis.getYkVideo(voBean)
                        val getLastPlayTime = HttpJsonUtlis.getLastPlayTime(voBean)//这个单位是秒
                        lastPlayTime = getLastPlayTime.toLong() * 1000

                        if (getYkVideo.contains("http") && getYkVideo.contains(".m3u8")) {
                            findViewById<MediaView>(R.id.media_view).setVideoPath(getYkVideo)
                            findViewById<MediaView>(R.id.media_view).start()
                            return
                        }
                        getYkVideo

                    }
                    // Receives the non-link value and resolves it to a playable URL.
                    getAlVideo(alVideoUrl)
                }
            })


    }


    //通过公司服务器 通过视频id 获取阿里云播放链接
    private fun getAlVideo(alVideoUrl: String) {
        // POSTs the id to a fixed endpoint. The video plays only when HttpUtils accepts the reply
        // and its JSON field isOk is true. A failed status is only logged and no toast is shown.
        Log.e("TAG", "getAlVideo: ${alVideoUrl}")
        val url = "https://www.videoservice.example/mixAdmin/course/aLiYunVideoUrl"
        OkHttpUtils.post()
            .url(url)
            .addParams("aLiVideoId", alVideoUrl)
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: java.lang.Exception, id: Int) {
                    com.belrovio.util.ToastUtil.show("接口：" + url.replace("http://www.examapp.example/app", "") + "\n服务连接失败" + e.message)
                }

                override fun onResponse(datas: String, id: Int) {
                    if (String::class.java == String::class.java) {
                        if (!HttpUtils.isOk(datas)) {
                            val msg = HttpUtils.getMsg(datas)!!
                            Log.e("TAG", "getAlVideo: $msg")
                            return
                        }
                        try {
                            Log.e("TAG", "getAlVideo: $datas")
                            val jsonObj=JSONObject(datas)
                            // getBoolean and getString throw JSONException when the field is
                            // missing or has the wrong type; the catch below only prints it, and
                            // nothing plays.
                            val boolean=jsonObj.getBoolean("isOk")
                            if (boolean){
                                val url=jsonObj.getString("url")
                                findViewById<MediaView>(R.id.media_view).setVideoPath(url)
                                findViewById<MediaView>(R.id.media_view).start()
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    } else {
                        if (!HttpUtils.isOk(datas)) {
                            val msg = HttpUtils.getMsg(datas)!!
                            Log.e("TAG", "getAlVideo: $msg")
                            return
                        }

                        val voBean = JsonUtil.fromJson(datas, String::class.java) as String
                        try {
                                Log.e("TAG", "getAlVideo: $voBean")
                            val jsonObj=JSONObject(voBean)
                            val boolean=jsonObj.getBoolean("isOk")
                            if (boolean){
                                val url=jsonObj.getString("url")
                                findViewById<MediaView>(R.id.media_view).setVideoPath(url)
                                findViewById<MediaView>(R.id.media_view).start()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                }
            })

    }


    override fun setData() {
    }

    /**
     * Supplies the layout that holds media_view, the data notice, title_bar, back_btn,
     * video_layout and the chapter list.
     */
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_video_play

    }

    /**
     * Binds the adapter before requesting so the list can fill when the reply arrives. The
     * request's courseId parameter comes from the "id" extra, not the courseId extra, and a failed
     * status shows the message and closes the activity.
     */
    override fun getData() {
        findViewById<ExpandableListView>(R.id.expadndList).setAdapter(chapterAdapter)
        val url = ApiKit.getInstance().courseChapters()
        OkHttpUtils.get()
            .url(url)
            .addParams("userId", UserTask.getInstance().user.user_id.toString())//用户id
            .addParams("courseId", intent.getStringExtra("id"))//id为课程id
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: java.lang.Exception, id: Int) {
                    Log.e("TAG", "getData: chapter request failed", e)
                    ToastUtil.show("网络请求失败，请稍后重试")
                }

                override fun onResponse(response: String, id: Int) {
                    val bean: CouseChapterBean = if (CouseChapterBean::class.java == String::class.java) {
                        if (!HttpUtils.isOk(response)) {
                            val msg = HttpUtils.getMsg(response)!!
                            ToastUtil.show(msg)
                            activity.finish()
                            return
                        }
                        response as CouseChapterBean
                    } else {
                        if (!HttpUtils.isOk(response)) {
                            val msg = HttpUtils.getMsg(response)!!
                            ToastUtil.show(msg)
                            activity.finish()
                            return
                        }

                        // The reply is parsed into CouseChapterBean, whose data list holds the
                        // chapters, each with its sections.
                        val voBean = JsonUtil.fromJson(response, CouseChapterBean::class.java) as CouseChapterBean
                        voBean

                    }
                    chapterAdapter.setData(bean.data as ArrayList<CouseChapterBean.DataDTO>)
                    // Auto-play happens only when no section was chosen and the first chapter has
                    // at least one section. For example, go with courseId "" plays that chapter's
                    // first section, while an empty list leaves the player idle.
                    if (courseId.isNotEmpty() || bean.data.isEmpty() || bean.data[0].section.isEmpty())
                        return
                    title = bean.data[0].section[0].name
                    courseId = bean.data[0].section[0].id.toString()
                    iniVideo()

                }
            })


    }

    companion object {

        /**
         * userIsPay is nullable; a null value reads back as the default 0 in initView's
         * getIntExtra.
         */
        fun go(context: Context, title: String, id: String, courseId: String, isFree: Int, userIsPay: Int?) {
            val intent = Intent(context, VideoPlayActivity::class.java)
            intent.putExtra("title", title)
            // getData uses "id" to request the chapter list, while "courseId" names the section to
            // start with and may be empty.
            intent.putExtra("id", id)
            //正式课会用到
            intent.putExtra("courseId", courseId)
            //判断当前是 自考课程 还是纯视频课程
            intent.putExtra("isFree", isFree)
            //判断当前视频是否报考
            intent.putExtra("userIsPay", userIsPay)
            context.startActivity(intent)
        }
    }
}
