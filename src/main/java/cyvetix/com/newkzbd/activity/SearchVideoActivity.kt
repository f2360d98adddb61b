/*
 * Shows course videos matching a search term in a two-column grid, ten per page. initView fills
 * the search box from the launching intent, then wires pull-to-refresh, load-more, the search
 * button and the Enter key. Each of these handlers only adjusts page and courseName and then calls
 * getData. getData's callback replaces the adapter's list for page 1 and appends to it for later
 * pages. countpage, learned from responses, stops load-more past the last page, and close ends
 * whichever gesture is active and hides the loading dialog on each outcome.
 */
package cyvetix.com.newkzbd.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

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

import okhttp3.Call

class SearchVideoActivity : BaseActivity() {
    /**
     * Total page count reported by the server; 0 means not yet known, which turns off the
     * end-of-list check in getData.
     */
    var countpage = 0
    /**
     * One-based page to request next; handlers set it before calling getData, which may move it
     * back.
     */
    var page = 1
    /**
     * Search term sent as courseName; it is only reread from the text box on an explicit search,
     * so refresh and load-more keep querying the last submitted term.
     */
    var courseName = ""
    val homeVideoListAdapter = HomeVideoListAdapter()
    override fun initView() {
        ImmersionBar(false)
        ImmersionBarHight(findViewById(R.id.start))
        // The launching intent must carry a "key" string extra, which becomes the initial search
        // term.
        courseName = intent.getStringExtra("key")!!
        findViewById<EditText>(R.id.key).setText(courseName)
        findViewById<RecyclerView>(R.id.videoList).layoutManager = GridLayoutManager(activity, 2)
        findViewById<RecyclerView>(R.id.videoList).adapter = homeVideoListAdapter
        findViewById<RecyclerView>(R.id.videoList).addItemDecoration(GridSpaceItemDecoration(2, DensityUtil.px2Dip(activity, 10), DensityUtil.px2Dip(activity,10)))
        findViewById<CommonRefreshLayout>(R.id.xRefreshView).setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: CommonRefreshLayout) {
                page = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: CommonRefreshLayout) {
                // Advances before fetching; getData clamps it back if it passes the known last
                // page, and onError steps it back on failure.
                page++
                getData()
            }
        })
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.search).setOnClickListener {
            courseName = findViewById<EditText>(R.id.key).text.toString()
            page = 1
            getData()
        }
        // Only an Enter key-down event starts a search and is consumed; IME actions that arrive
        // without a KeyEvent return false and get default handling.
        findViewById<EditText>(R.id.key).setOnEditorActionListener { v, actionId, event ->
            if (event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && event.action == KeyEvent.ACTION_DOWN
            ) {
                courseName = findViewById<EditText>(R.id.key).text.toString()
                page = 1
                getData()
                true
            } else {
                false
            }
        }
    }

    override fun getData() {
        (activity as BaseActivity).loadDialog.show()
        // Example: with countpage 3, a load-more that moves page to 4 sets it back to 3 and ends
        // the gesture without a request, so every further attempt repeats this.
        if (page > countpage&&countpage!=0) {
            ToastUtil.show("到底了")
            page = countpage
            findViewById<CommonRefreshLayout>(R.id.xRefreshView).finishRefreshing()
            findViewById<CommonRefreshLayout>(R.id.xRefreshView).finishLoadmore()
            (activity as BaseActivity).loadDialog.dismiss()
            return
        }
        val url = ApiKit.getInstance().courseSearch()
        OkHttpUtils.get().url(url)
                .addParams("pageNum",page.toString() )
                .addParams("pageSize", "10")
                .addParams("courseName", courseName)
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call?, e: Exception, id: Int) {
                        // Undo the load-more increment so the next attempt retries the same page;
                        // page 1 is left as is.
                        if (page > 1) {
                            page--
                        }
                        close()
                        findViewById<ImageView>(R.id.tip_image).visibility = View.VISIBLE
                    }

                    override fun onResponse(response: String, id: Int) {
                        // isOk reports true for a usable response
                        if (!HttpUtils.isOk(response)) {
                            ToastUtil.show(HttpUtils.getMsg(response)!!)
                            close()
                            findViewById<ImageView>(R.id.tip_image).visibility = View.VISIBLE
                            return
                        }
                        val data = JsonUtil.fromJson(response, VideoListData::class.java) as VideoListData
                        findViewById<ImageView>(R.id.tip_image).visibility = View.GONE
                        close()
                        // The total is taken while countpage is still 0 and on every page-1
                        // response, so a new search replaces the previous total.
                        if (countpage==0 || page == 1){
                            countpage = data.data.totalPage
                        }
                        // Later pages append to the grid; page 1 replaces it, which clears the
                        // results of the previous term.
                        if (page > 1) {
                            homeVideoListAdapter.addData(data.data.list)
                        } else {
                            homeVideoListAdapter.setData(data.data.list)
                        }
                    }
                })
    }

    /**
     * Stops both the refresh and the load-more indicators, because the caller may be either
     * gesture, and hides the dialog that getData showed.
     */
    fun close() {
        findViewById<CommonRefreshLayout>(R.id.xRefreshView).finishRefreshing()
        findViewById<CommonRefreshLayout>(R.id.xRefreshView).finishLoadmore()
        (activity as BaseActivity).loadDialog.dismiss()
    }

    override fun setData() {}
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_search_video
    }
}
