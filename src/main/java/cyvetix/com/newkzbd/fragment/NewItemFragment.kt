/*
 * Shows a paged news list for one category, the "data" argument, by posting data and pageNum to
 * the advisory endpoint and filling NewsAdapter. The page and countpage fields are shared by the
 * refresh listener, the load-more listener and the response callback. Refresh resets page to 1,
 * load-more increments it, and a failure rolls it back. The total page count learned from the
 * first page stops further requests once it is passed.
 */
package cyvetix.com.newkzbd.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.common.CommonRefreshLayout
import com.common.RefreshListenerAdapter
import com.belrovio.ui.activity.BaseActivity
import com.belrovio.ui.fragment.BaseFragment
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import cyvetix.com.R
import cyvetix.com.newkzbd.adapter.NewsAdapter
import cyvetix.com.newkzbd.bean.NewsBean
import cyvetix.com.utils.ApiKit
import com.belrovio.util.ToastUtil

import okhttp3.Call

/**
 * 咨询详情列表
 */
class NewItemFragment : BaseFragment() {
    private val mCommonRefreshLayout: CommonRefreshLayout by lazy { findView<CommonRefreshLayout>(com.yc.toollib.R.id.xRefreshView) }//刷新控件

    val newsAdapter = NewsAdapter()
    var data = "1"
    /**
     * Because this empty override does not call super, the base visibility handling never runs,
     * and loading depends only on lazyLoad.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {

    }

    /**
     * page is 1-based; a countpage of 0 means the total is not yet known, so no limit applies.
     */
    var page = 1
    var countpage = 0
    override fun setContentView(): Int {
        return R.layout.news_item_layout
    }

    override fun lazyLoad() {
        // The !! throws if the argument is missing; NewsFragment supplies it through getBundle.
        data = arguments?.getString("data")!!
        val newsList: RecyclerView = findView(R.id.newsList)
        newsList.layoutManager = LinearLayoutManager(activity)
        newsList.adapter = newsAdapter
        mCommonRefreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: CommonRefreshLayout) {
                page = 1
                iniData()
            }

            override fun onLoadMore(refreshLayout: CommonRefreshLayout) {
                page++
                iniData()
            }
        })
        iniData()
    }

    fun iniData() {
        (activity as BaseActivity).loadDialog.show()
        // Example: with countpage 3, a load-more that makes page 4 shows the toast, sets page back
        // to 3 and sends no request.
        if (page > countpage && countpage != 0) {
            ToastUtil.show("到底了")
            page = countpage
            mCommonRefreshLayout.finishRefreshing()
            mCommonRefreshLayout.finishLoadmore()
            (activity as BaseActivity).loadDialog.dismiss()
            return
        }
        OkHttpUtils.post()
                .url(ApiKit.getInstance().advisoryView())
                .addParams("data", data)
                .addParams("pageNum", page.toString() + "")
                .build().execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        // Undoing the increment makes the next load-more retry the same page.
                        if (page > 1) page--
                        mCommonRefreshLayout.finishRefreshing()
                        mCommonRefreshLayout.finishLoadmore()
                        (activity as BaseActivity).loadDialog.dismiss()

                    }

                    override fun onResponse(response: String, id: Int) {
                        mCommonRefreshLayout.finishRefreshing()
                        mCommonRefreshLayout.finishLoadmore()
                        (activity as BaseActivity).loadDialog.dismiss()
                        val objectFromData = NewsBean.objectFromData(response)
                        if (objectFromData.state != "ok") {
                            // On a later page only the increment is undone; a failed first page
                            // empties the list.
                            if (page > 1) page-- else newsAdapter.clear()
                            return
                        }
                        // The total is taken from the first page, or from any page while it is
                        // still unknown.
                        if (page == 1 || countpage == 0) {
                            countpage = objectFromData.data.totalPage
                        }
                        // Pages after the first are appended, and page 1 replaces the list.
                        if (page > 1) {
                            newsAdapter.addData(objectFromData.data.list)
                        } else {
                            newsAdapter.setData(objectFromData.data.list)
                        }
                    }

                })
    }
}
