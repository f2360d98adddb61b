/*
 * Shows paged results for one search term by POSTing pageNum and name to ApiKit's
 * applySubjectByName URL. The term comes from the "key" extra, or from the default searchKey when
 * that extra is missing. page and countpage are shared state: pull-to-refresh resets page to 1,
 * load-more increments it, and getMallList guards against going past countpage. getMallList also
 * rolls page back when a request fails or returns "fail". Page-1 results replace the MallAdapter
 * contents while later pages append, and every path through getMallList ends both the refresh and
 * load-more animations.
 */
package cyvetix.com.newkzbd.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.common.CommonRefreshLayout
import com.common.RefreshListenerAdapter
import com.belrovio.ui.activity.BaseActivity
import com.belrovio.ui.view.CustomProgress
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import cyvetix.com.R
import cyvetix.com.newkzbd.adapter.MallAdapter
import cyvetix.com.newkzbd.bean.MalllistBean
import cyvetix.com.newkzbd.widget.VerticalItemDecoration
import cyvetix.com.utils.ApiKit
import com.belrovio.util.ToastUtil

import kotlinx.android.synthetic.main.activity_search_list.*

import okhttp3.Call

import org.json.JSONObject

class SearchListActivity: BaseActivity() {
     /**
      * 0 means the total page count is not known yet. It is set from the first successful response
      * and again from every page-1 response.
      */
     var countpage = 0
    private val mCommonRefreshLayout: CommonRefreshLayout by lazy { findView(R.id.xRefreshView) }
    private val mTip: TextView by lazy { findView(R.id.tip) }
    var mMallAdapter: MallAdapter? = null
    var page = 1
    /**
     * Default term used when the launching Intent has no "key" extra or an empty one.
     */
    var searchKey = "电工"
    override fun initView() {
        loadDialog = CustomProgress(activity)
        ImmersionBar(false)
        ImmersionBarHight(start)
        mMallAdapter = MallAdapter()
        mall.layoutManager = LinearLayoutManager(activity)
        mall.addItemDecoration(VerticalItemDecoration(10,10,10,10))

        mall.adapter = mMallAdapter

    }

    override fun getData() {
        // The extra is read twice; the !! holds because the first read was already checked as
        // non-empty.
        if (intent.getStringExtra("key").isNullOrEmpty().not()) {
            searchKey = intent.getStringExtra("key")!!
        }
        key.text = searchKey
    }

    override fun setData() {
        back.setOnClickListener { finish() }
        // Tapping the shown term closes this screen, the same as the back button.
        key.setOnClickListener { finish() }
        mCommonRefreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: CommonRefreshLayout) {
                page = 1
                getMallList()
            }

            override fun onLoadMore(refreshLayout: CommonRefreshLayout) {
                page++
                getMallList()
            }

        })
        // First load runs with page 1 and countpage 0, so the paging guard in getMallList is
        // skipped.
        getMallList()
    }

    fun getMallList() {
        // Stop paging once the last known page has been passed
        if (page> countpage && countpage!=0) {
            ToastUtil.show("到底了")
            // Example: with countpage 3, a load-more raises page to 4. This branch sets it back to
            // 3 and sends no request, so every further load-more lands here again.
            page = countpage
            mCommonRefreshLayout.finishRefreshing()
            mCommonRefreshLayout.finishLoadmore()
            return
        }
        OkHttpUtils.post()
            .url(ApiKit.getInstance().applySubjectByName())
            .addParams("pageNum", "$page")
            .addParams("name",searchKey)
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    mCommonRefreshLayout.finishRefreshing()
                    mCommonRefreshLayout.finishLoadmore()
                    // Undo the load-more increment so the same page is requested next time; page 1
                    // is never lowered.
                    if (page > 1) page--
                    ToastUtil.show("数据获取失败${e?.message}")
                }

                override fun onResponse(response: String?, id: Int) {
                    mCommonRefreshLayout.finishRefreshing()
                    mCommonRefreshLayout.finishLoadmore()
                    // Only "fail" is treated as empty. On page 1 it clears the list and shows the
                    // tip; a load-more steps back. Any other state is parsed as data.
                    if (JSONObject(response).getString("state") == "fail") {
                        if (page > 1) page-- else {
                            mMallAdapter?.clear()
                            mTip.visibility = View.VISIBLE
                        }
                        return
                    }
                    mTip.visibility = View.GONE
                    // The first response and every page-1 response set the total page count.
                    if (page == 1 || countpage==0) {
                        countpage = MalllistBean.objectFromData(response).data.totalPage
                    }
                    // MalllistBean is parsed again for each use. Page 2 and later append, while
                    // page 1 replaces the list, so a refresh drops the pages loaded before it.
                    if (page > 1) {
                        mMallAdapter?.addData(MalllistBean.objectFromData(response).data.list)
                    } else {
                        mMallAdapter?.setData(MalllistBean.objectFromData(response).data.list)
                    }
                }
            })
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_search_list
    }
}
