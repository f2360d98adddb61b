/*
 * Shows a two-column grid of featured videos, loaded page by page with 10 items per page and type
 * 2 from the popular-and-featured courses endpoint. Pull-to-refresh sets page to 1 and load-more
 * increments it, and both then call getData. The response callback replaces the list for page 1
 * and appends to it for later pages. A failed request steps page back, and countpage stops
 * requests once page passes the known total. close ends both refresh animations and dismisses the
 * loading dialog.
 */
package cyvetix.com.newkzbd.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.common.CommonRefreshLayout
import com.common.RefreshListenerAdapter
import com.common.utils.DensityUtil
import com.belrovio.http.HttpUtils
import com.belrovio.ui.activity.BaseActivity
import com.belrovio.util.JsonUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import cyvetix.com.R
import cyvetix.com.newkzbd.adapter.HomeVideoListAdapter
import cyvetix.com.newkzbd.bean.VideoListData
import cyvetix.com.newkzbd.widget.GridSpaceItemDecoration
import cyvetix.com.utils.ApiKit
import com.belrovio.util.ToastUtil
import kotlinx.android.synthetic.main.activity_featured.*
import okhttp3.Call

/**
 *精编视频
 */

class FeaturedActivity : BaseActivity() {




      /**
       * Page number to request next, 1-based.
       */
      var page=1

      /**
       * Zero means the total page count is not known yet. It is filled from the first successful
       * response and again from every page-1 response.
       */
      var countpage=0

     /**
      * One adapter for the activity's life: setData replaces its items, addData appends to them.
      */
     val  homeVideoListAdapter = HomeVideoListAdapter()

    override fun initView() {
        ImmersionBar(true,"#ffffff")

        // The decoration is also given 2 columns so its spacing matches this span count.
        videoList.layoutManager = GridLayoutManager(activity,2)
        videoList.adapter = homeVideoListAdapter
        videoList.addItemDecoration(
            GridSpaceItemDecoration(
                2,
                DensityUtil.px2Dip(activity, 10),
                DensityUtil.px2Dip(activity, 10)
            )
        )
        //刷新监听
        xRefreshView.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: CommonRefreshLayout) {
                page = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: CommonRefreshLayout) {
                // Incremented before the request; getData or its callbacks step it back if the
                // page is past the end or the request fails.
                page++
                getData()
            }
        })

        back.setOnClickListener {
            finish()
        }
    }

    override fun getData() {
        (activity as BaseActivity).loadDialog.show()
        // Example: countpage 3 and load-more moves page to 4, so a toast appears, page returns to
        // 3 and no request is sent. Zero skips this check, so the first load always goes out.
        if (page > countpage&&countpage!=0) {
            ToastUtil.show("到底了")
            page =countpage
            xRefreshView.finishRefreshing()
            xRefreshView.finishLoadmore()
            (activity as BaseActivity).loadDialog.dismiss()
            return
        }
        //2 代表 精编
        OkHttpUtils.get().url(ApiKit.getInstance().popularAndFeaturedCourses())
            .addParams("pageNum", page.toString())
            .addParams("pageSize", "10")
            .addParams("type", "2")
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call?, e: Exception, id: Int) {
                    // Rolling back lets the next load-more retry the same page; page never drops
                    // below 1.
                    if (page > 1) page--
                    close()
                    tip_image.visibility = View.VISIBLE
                }

                override fun onResponse(response: String, id: Int) {
                    // isOk returning false means the request did not succeed
                    if (!HttpUtils.isOk(response)) {
                        // The server's message is shown, page is rolled back and the empty-state
                        // image appears, as in onError.
                        ToastUtil.show(HttpUtils.getMsg(response)!!)
                        if (page > 1) page--
                        close()
                        tip_image.visibility = View.VISIBLE
                        return
                    }
                    val data = JsonUtil.fromJson(response, VideoListData::class.java) as VideoListData

                    tip_image.visibility = View.GONE
                    close()
                    // The first successful response and every page-1 response (a refresh) set the
                    // total.
                    if (page == 1 || countpage==0){
                        this@FeaturedActivity.countpage=data.data.totalPage
                    }
                    // Any page after the first is appended; page 1 replaces what is shown.
                    if (page > 1) {
                        homeVideoListAdapter.addData(data.data.list)
                    } else {
                        homeVideoListAdapter.setData(data.data.list)
                    }
                }
            })
    }

    /**
     * Shared ending for every finished request, successful or not.
     */
    fun close(){
        xRefreshView.finishRefreshing()
        xRefreshView.finishLoadmore()
        (activity as BaseActivity).loadDialog.dismiss()
    }

    override fun setData() {
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_featured;
    }

}
