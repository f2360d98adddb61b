/*
 * Lists courses in a two-column grid, ten per request. Pull-to-refresh reloads page 1 and
 * load-more fetches the next page. lazyLoad wires the list, the refresh layout, the search box and
 * the navigation buttons, then calls getData once. Each request outcome ends in close, which stops
 * the refresh animations and dismisses the loading dialog. show and enterTime record when a
 * visible period began, and hiding or stopping uploads that stay once.
 */
package cyvetix.com.newkzbd.fragment

import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.common.CommonRefreshLayout
import com.common.RefreshListenerAdapter
import com.common.utils.DensityUtil
import com.belrovio.http.HttpUtils
import com.belrovio.ui.activity.BaseActivity
import com.belrovio.ui.fragment.BaseFragment
import com.belrovio.util.IntentUtil
import com.belrovio.util.JsonUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import okhttp3.Call

import cyvetix.com.R
import cyvetix.com.newkzbd.activity.BrowSingActivity
import cyvetix.com.newkzbd.activity.FeaturedActivity
import cyvetix.com.newkzbd.activity.MyCourseActivity
import cyvetix.com.newkzbd.activity.SearchVideoActivity
import cyvetix.com.newkzbd.adapter.HomeVideoListAdapter
import cyvetix.com.newkzbd.bean.VideoListData
import cyvetix.com.newkzbd.widget.GridSpaceItemDecoration
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import cyvetix.com.utils.ChannelDeviceUtil
import cyvetix.com.utils.DateUtil
import cyvetix.com.utils.PreferenceUtil
import com.belrovio.util.ToastUtil

class VideoFragment  : BaseFragment() {

    /**
     * Total page count from the server, where 0 means not yet known and turns off the end-of-list
     * check in getData.
     */
    var countpage: Int = 0  //总页数
    /**
     * Set when a visible period starts and cleared after its stay is reported, so the hide and
     * stop paths don't report the same period twice.
     */
    private var show: Boolean = false
    val homeVideoListAdapter = HomeVideoListAdapter()
    /**
     * 1-based page to request next; refresh resets it to 1 and load-more increments it before
     * getData runs.
     */
    var page:Int = 1

    var enterTime: String = "" //进入页面的时间，用于上报页面停留
    override fun lazyLoad() {

        show =true
        enterTime = DateUtil.getStringDate()
        ImmersionBarHight(findView(com.pay.ui.R.id.start))
         contentView.findViewById<RecyclerView>(R.id.videoList).layoutManager = GridLayoutManager(activity,2)
        contentView.findViewById<RecyclerView>(R.id.videoList).adapter = homeVideoListAdapter
        contentView.findViewById<RecyclerView>(R.id.videoList).addItemDecoration(GridSpaceItemDecoration(2,DensityUtil.px2Dip(activity,10),DensityUtil.px2Dip(activity,10)))
        // Both callbacks leave bounds to getData: load-more increments first, and getData steps
        // the page back if it overshoots or the request fails.
        contentView.findViewById<CommonRefreshLayout>(R.id.xRefreshView).setOnRefreshListener(object : RefreshListenerAdapter(){
            override fun onRefresh(refreshLayout: CommonRefreshLayout?) {
                page = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: CommonRefreshLayout?) {
                page++
                getData()
            }
        })

        contentView.findViewById<EditText>(R.id.search).setOnTouchListener { view, event ->
            val d = contentView.findViewById<EditText>(R.id.search).compoundDrawables[2] ?: return@setOnTouchListener false
            if (event.action == MotionEvent.ACTION_UP) {
                // A release counts as a tap on the icon when it lands right of width −
                // paddingRight − icon width (for example 600 − 20 − 48 = 532 px). Returning false
                // still lets the EditText handle the touch.
                if (event.x > contentView.findViewById<EditText>(R.id.search).width - contentView.findViewById<EditText>(R.id.search).paddingRight - d.intrinsicWidth) {
                    search(contentView.findViewById<EditText>(R.id.search).text.toString())
                    contentView.findViewById<EditText>(R.id.search).setText("")
                }
            }
            false
        }

        contentView.findViewById<EditText>(R.id.search).setOnEditorActionListener { textView, i, keyEvent ->
            //按下回车后也是可以提交数据的
            if (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.keyCode && KeyEvent.ACTION_DOWN == keyEvent.action) {
                search(contentView.findViewById<EditText>(R.id.search).text.toString())
                contentView.findViewById<EditText>(R.id.search).setText("")
                // Returning true consumes Enter so the field does not act on it again; other
                // editor actions fall through.
                return@setOnEditorActionListener true
            }
            false
        }

        contentView.findViewById<TextView>(R.id.featured).setOnClickListener {
            //精品课程
            IntentUtil.getInstance().jumpActivity(activity, FeaturedActivity::class.java, false)
        }

        contentView.findViewById<TextView>(R.id.mycourse).setOnClickListener { //我的课程
            if (UserTask.getInstance().isLogin()) {
                IntentUtil.getInstance()
                    .jumpActivity(activity, MyCourseActivity::class.java, false)
            } else {
                UserTask.getInstance().jumpLoginActivity(activity)
            }
        }

        contentView.findViewById<TextView>(R.id.browsing).setOnClickListener {
            //浏览记录
            if (UserTask.getInstance().isLogin()) {
                IntentUtil.getInstance()
                    .jumpActivity(activity, BrowSingActivity::class.java, false)
            } else {
                UserTask.getInstance().jumpLoginActivity(activity)
            }
        }

        contentView.findViewById<TextView>(R.id.phone).setOnClickListener {

            ApiKit.CoursePhoneDialog(activity)

        }

        getData()

    }

    /**
     * Passes the raw text, even an empty string, to SearchVideoActivity under the "key" extra.
     */
    fun search(key:String){
        val toQueryActivity = Intent(activity, SearchVideoActivity::class.java)
        toQueryActivity.putExtra("key", key)
        startActivity(toQueryActivity)

    }

   /**
    * The loading dialog is shown before the guard, so each exit must reach close or the dismiss
    * below. The host must be a BaseActivity or the cast throws.
    */
   fun getData(){
       (activity as BaseActivity).loadDialog.show()
       //判断是否超过了总页数
       if (page > countpage && countpage != 0) {
           ToastUtil.show("到底了")
           // Example: countpage 3 and load-more raises page to 4, so page goes back to 3 and no
           // request is sent; countpage 0 skips this check.
           page = countpage
           contentView.findViewById<CommonRefreshLayout>(R.id.xRefreshView).finishRefreshing()
           contentView.findViewById<CommonRefreshLayout>(R.id.xRefreshView).finishLoadmore()
           (activity as BaseActivity).loadDialog.dismiss()

           return
       }


       OkHttpUtils.get().url(ApiKit.getInstance().popularAndFeaturedCourses()).addParams("pageNum",page.toString())
           .addParams("pageSize","10").addParams("type","1").build().execute(object : StringCallback() {
               override fun onError(call: Call?, e: Exception?, id: Int) {
                   // Undo the load-more increment so the next pull retries the same page; page 1
                   // stays at 1.
                   if (page > 1) page--
                   close()
               }

               override fun onResponse(response: String, id: Int) {
                   // The body is parsed only when HttpUtils.isOk returns true. Otherwise the
                   // spinner closes and the list stays as it was.
                   if (!HttpUtils.isOk(response)) {
                       if (page > 1) page--
                       close()
                   } else {
                       val data: VideoListData = JsonUtil.fromJson(response, VideoListData::class.java) as VideoListData
                       close()

                       //第一次请求及每次第1页请求赋值给countpage
                       if (page == 1 || countpage == 0) {
                           countpage = data.data.totalPage
                       }

                       // Pages after the first are appended; page 1 replaces the list, which is
                       // how a refresh discards older rows.
                       if(page>1){
                           homeVideoListAdapter.addData(data.data.list)
                       }else{
                           homeVideoListAdapter.setData(data.data.list)
                       }




                   }
               }
           })

   }

    fun close(){
        contentView.findViewById<CommonRefreshLayout>(R.id.xRefreshView).finishRefreshing()
        contentView.findViewById<CommonRefreshLayout>(R.id.xRefreshView).finishLoadmore()
        (activity as BaseActivity).loadDialog.dismiss()

    }



    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        show = isVisibleToUser
        enterTime = DateUtil.getStringDate()
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // On hide, report enterTime to now if a period was open, then close it; showing again
        // opens a fresh period.
        if(hidden){

            if (show) {
                ChannelDeviceUtil.uploadOAID(PreferenceUtil.getString("device"), "页面停留", this.javaClass.name,
                    enterTime, DateUtil.getStringDate())

            }
            show = false
        }else{
            show = true
            enterTime = DateUtil.getStringDate()


        }
    }

    override fun onStart() {
        super.onStart()
        // Restarts the period only when the fragment is both the visible page and not hidden, so
        // onStop reports only on-screen time.
        if (userVisibleHint && !isHidden) {
            show = true
            enterTime = DateUtil.getStringDate()
        }
    }

    override fun onStop() {

        // Report before super.onStop and clear show, so a later onHiddenChanged(true) does not
        // upload the same period again.
        if (show) {
            ChannelDeviceUtil.uploadOAID(PreferenceUtil.getString("device"), "页面停留", this.javaClass.name,
                enterTime, DateUtil.getStringDate())

        }
        show = false
        super.onStop()
    }


    override fun setContentView(): Int {
        return R.layout.video_fragment
    }
}
