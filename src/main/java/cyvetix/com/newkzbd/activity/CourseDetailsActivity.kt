/*
 * Displays one course's details and lets the user order it. The course id comes from the intent
 * extra set by go and is read by getData. setData fetches the course by that id. It fills the
 * header views and stores name, price, validity and cover in fields. It also builds a three-tab
 * pager. The submit button posts an order. On success it opens CoursePayActivity with those stored
 * fields, so a tap before the details response arrives passes the empty-string and zero defaults.
 */
package cyvetix.com.newkzbd.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.belrovio.http.HttpUtils
import com.belrovio.ui.activity.BaseActivity
import com.belrovio.util.JsonUtil
import com.belrovio.util.ToastUtil
import com.belrovio.util.glide.GlideUtil
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import cyvetix.com.R
import cyvetix.com.newkzbd.bean.CourseDetailsBean
import cyvetix.com.newkzbd.fragment.ChapterFragment
import cyvetix.com.newkzbd.fragment.CommentFragment
import cyvetix.com.newkzbd.fragment.IntroductionFragment
import cyvetix.com.newkzbd.utlis.HttpJsonUtlis
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import cyvetix.com.utils.PreferenceUtil
import okhttp3.Call

class CourseDetailsActivity : BaseActivity() {
    /**
     * Validity in days, along with finalPrice, name and coverUrl below, is written only by the
     * setData response and read by the submit handler.
     */
    var validity: Int = 0
    var id: String = ""
    var finalPrice: String = ""
    var name: String = ""
    var coverUrl: String = ""
    override fun getData() {
        // The !! throws if the activity was started without an "id" extra; go always supplies one.
        id = intent.getStringExtra("id")!!
    }

    override fun getLayoutId(icicle: Bundle?): Int {
        return R.layout.activity_course_details
    }

    override fun initView() {
        ImmersionBar(false)
        findViewById<TextView>(R.id.submit).setOnClickListener {
            val url = ApiKit.getInstance().submitCourseOrder()
            // The userId param is an empty string when no user is logged in; otherwise it is the
            // user's id as text.
            OkHttpUtils.post().url(url)
                    .addParams("userId", if (UserTask.getInstance().user != null) UserTask.getInstance().user.user_id.toString() + "" else "")
                    .addParams("courseId", id + "")
                    .build()
                    .execute(object : StringCallback() {
                        override fun onError(call: Call?, e: Exception, requestId: Int) {
                            // The shown endpoint has the base address stripped, so the toast names
                            // only the API path, followed by the error message.
                            ToastUtil.show("接口：" + url.replace("http://www.course-site.example/api", "") + "\n服务连接失败" + e.message)
                        }

                        override fun onResponse(response: String, requestId: Int) {
                            // Only a response for which HttpUtils.isOk returns true goes on to
                            // the payment screen; any other response shows its message and stops.
                            if (!HttpUtils.isOk(response)) {
                                ToastUtil.show(HttpUtils.getMsg(response)!!)
                                return
                            }
                            // The order data is passed to the pay screen as a string via toString.
                            val data = HttpJsonUtlis.getData(response)
                            CoursePayActivity.go(activity, coverUrl, name, finalPrice, data.toString(), validity)
                        }
                    })
        }

        findViewById<TextView>(R.id.phone).setOnClickListener {
            ApiKit.CoursePhoneDialog(activity)
        }
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        // Price and the submit button are shown only when the stored "isBuyCourse" preference is
        // exactly "1"; a missing value hides both.
        if ("1".equals(PreferenceUtil.getString("isBuyCourse"))) {
            findViewById<TextView>(R.id.price).visibility = View.VISIBLE
            findViewById<TextView>(R.id.submit).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.price).visibility = View.GONE
            findViewById<TextView>(R.id.submit).visibility = View.GONE
        }
    }

    override fun setData() {
        val params = Bundle()
        OkHttpUtils.get().url(ApiKit.getInstance().homePage())
                .addParams("userId", if (UserTask.getInstance().user != null) UserTask.getInstance().user.user_id.toString() + "" else "")
                .addParams("courseId", id + "")
                .build()
                .execute(object : StringCallback() {
                    // request errors are shown and ordering is disabled on this screen
                    override fun onError(call: Call?, e: Exception, requestId: Int) {
                        ToastUtil.show("服务连接失败" + e.message)
                        // Disabling submit here, and on a failed response below, blocks ordering
                        // when the course details could not be loaded.
                        findViewById<TextView>(R.id.submit).isEnabled = false
                    }

                    override fun onResponse(response: String, requestId: Int) {
                        if (!HttpUtils.isOk(response)) {
                            ToastUtil.show(HttpUtils.getMsg(response) ?: "服务连接失败")
                            findViewById<TextView>(R.id.submit).isEnabled = false
                            return
                        }
                        // Parsing happens only after isOk passes; bean.data is then used directly
                        // for every view and field below.
                        val bean = JsonUtil.fromJson(response, CourseDetailsBean::class.java) as CourseDetailsBean
                        name = bean.data.name
                        // The string form of the price is kept so it can be handed to the pay
                        // screen unchanged.
                        finalPrice = bean.data.price.toString() + ""
                        validity = bean.data.validity
                        findViewById<TextView>(R.id.tvTip).text = "讲师:" + bean.data.teacher + "  课时:" + bean.data.totalPeriod + "  有效期:" + bean.data.validity + "天"
                        findViewById<TextView>(R.id.buyNum).text = bean.data.buyNum.toString() + "人已学习"
                        findViewById<TextView>(R.id.course_name).text = bean.data.name
                        // A null cover leaves coverUrl empty and the image view is not loaded,
                        // keeping its default.
                        if (bean.data.cover != null){
                            coverUrl = bean.data.cover!!
                            GlideUtil.loadImage(findViewById<ImageView>(R.id.cover), bean.data.cover, R.mipmap.suoluetu)
                        }
                        findViewById<TextView>(R.id.price).text = "￥" + bean.data.price

                        // The introduction tab gets its own bundle holding only the web path. The
                        // chapter and comment tabs share param, with id, isFree and userIsPay.
                        params.putString("webPath", bean.data.url)
                        val param = Bundle()
                        param.putString("id", id)
                        param.putInt("isFree", bean.data.isFree)
                        param.putInt("userIsPay", bean.data.userIsPay)

                        // A course that is free or already paid for (either flag equal to 1) shows
                        // the bought label instead of the order text.
                        if (bean.data.isFree == 1 || bean.data.userIsPay == 1) {
                            findViewById<TextView>(R.id.submit).text = "已购买"
                            findViewById<TextView>(R.id.submit).isClickable = false
                        }
                        Log.e("TAG", "setData: " + JsonUtil.toJson(bean.data))
                        // Tab order is chapters, introduction, comments. The comment title embeds
                        // the count, e.g. commentNum 12 gives "评论(12)".
                        val adapter = FragmentPagerItemAdapter(
                                supportFragmentManager, FragmentPagerItems.with(this@CourseDetailsActivity)
                                .add("目录", ChapterFragment::class.java, param)
                                .add("简介", IntroductionFragment::class.java, params)
                                .add("评论(${bean.data.commentNum})", CommentFragment::class.java, param)
                                .create())
                        findViewById<ViewPager>(R.id.viewPager).adapter = adapter
                        // ViewPager treats a limit below 1 as 1, so neighbouring pages are still
                        // kept alive.
                        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 0
                        findViewById<SmartTabLayout>(R.id.viewPagerTab).setViewPager(findViewById<ViewPager>(R.id.viewPager))
                    }
                })
    }

    companion object {
        /**
         * The string is stored as the "id" extra that getData requires.
         */
        fun go(context: Context, string: String) {
            val intent = Intent(context, CourseDetailsActivity::class.java)
            intent.putExtra("id", string)
            context.startActivity(intent)
        }
    }
}
