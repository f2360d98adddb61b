/*
 * Shows the current user's browsing records as a two-column grid with pull-to-refresh and
 * load-more paging. Refresh resets page to 1 and load-more increments it, then getData sends a GET
 * for that page with a page size of ten. The callback either replaces or appends the adapter's
 * rows. The listeners and the callback share page and countpage. countpage stays 0 until a
 * response arrives, and while it is 0 the end-of-list check is off.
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
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import com.belrovio.util.ToastUtil
import kotlinx.android.synthetic.main.activity_brow_sing.*
import okhttp3.Call

class BrowSingActivity : BaseActivity() {
    override fun initView() {
        ImmersionBar(true, "#ffffff")
        videoList.layoutManager = GridLayoutManager(activity, 2)
        videoList.adapter = homeVideoListAdapter
        // Both 10 px spacing values go through px2Dip before they reach the decoration.
        videoList.addItemDecoration(
            GridSpaceItemDecoration(
                2, DensityUtil.px2Dip(
                    activity, 10
                ), DensityUtil.px2Dip(
                    activity, 10
                )
            )
        )
        xRefreshView.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: CommonRefreshLayout?) {
                page = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: CommonRefreshLayout?) {
                // Incremented before the request; the end-of-list guard or a failed request walks
                // it back.
                page++
                getData()
            }
        })
        back.setOnClickListener { finish() }
    }

    var countpage = 0
    var page = 1
    override fun getData() {
        (activity as BaseActivity).loadDialog.show()
        // End-of-list guard: with countpage 3 and page 3, a load-more makes page 4, which shows
        // the toast, resets page to 3 and sends no request. While countpage is 0, every page is
        // requested.
        if (page > countpage && countpage != 0) {
            ToastUtil.show("到底了")
            page = countpage
            xRefreshView.finishRefreshing()
            xRefreshView.finishLoadmore()
            (activity as BaseActivity).loadDialog.dismiss()
        } else {
            OkHttpUtils.get().url(ApiKit.getInstance().browsingRecords())
                .addParams("pageNum", page.toString())
                .addParams("pageSize", "10").addParams(
                    "userId", UserTask.getInstance().user.user_id.toString()
                )
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call?, e: Exception, id: Int) {
                        // Undoes the load-more increment so the next attempt asks for the same
                        // page; page is never lowered below 1 here.
                        if (page > 1) page--
                        close()
                        // tip_image is shown on failure and hidden again by the next successful
                        // response.
                        tip_image.visibility = View.VISIBLE
                    }

                    override fun onResponse(response: String, id: Int) {
                        // Responses rejected by HttpUtils.isOk go to the failure path with their message
                        if (!HttpUtils.isOk(response)) {
                            if (page > 1) page--
                            ToastUtil.show(HttpUtils.getMsg(response)!!)
                            close()
                            tip_image.visibility = View.VISIBLE
                            return
                        }
                        val data = JsonUtil.fromJson(response, VideoListData::class.java) as VideoListData
                        tip_image.visibility = View.GONE
                        close()
                        // Taken from the first successful response and again from every page-1
                        // response, so a refresh updates it.
                        if (page == 1 || countpage == 0) {
                            countpage = data.data.totalPage
                        }
                        // Later pages are appended to the grid; page 1 replaces its contents, so a
                        // refresh drops the pages loaded before it.
                        if (page > 1) {
                            homeVideoListAdapter.addData(data.data.list)
                        } else {
                            homeVideoListAdapter.setData(data.data.list)
                        }
                    }
                })
        }
    }

    /**
     * Created with the activity, so initView can attach it before any data has arrived.
     */
    val homeVideoListAdapter = (
            HomeVideoListAdapter()
            )

    /**
     * Ends both the refresh and load-more indicators and hides the loading dialog; the error,
     * rejected and success paths of the request all call it.
     */
    fun close() {
        xRefreshView.finishRefreshing()
        xRefreshView.finishLoadmore()
        (activity as BaseActivity).loadDialog.dismiss()
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_brow_sing
    }

    override fun setData() {}
}
