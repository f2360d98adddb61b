/*
 * Loads the signed-in user's records from the withdrawalList endpoint ten at a time and shows them
 * in a RecyclerView. Pull-to-refresh sets page back to 1, and load-more raises it; both then call
 * getData. getData checks page against the known total, sends a GET request and routes the reply
 * to one of three handlers. Each handler stops the refresh and load-more spinners and closes the
 * loading dialog. page and countpage are shared between these callbacks and the handlers.
 */
package cyvetix.com.newkzbd.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.common.CommonRefreshLayout
import com.common.RefreshListenerAdapter
import com.belrovio.http.HttpUtils
import com.belrovio.ui.activity.BaseActivity
import com.belrovio.util.JsonUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.builder.GetBuilder
import com.zhy.http.okhttp.callback.StringCallback
import cyvetix.com.R
import cyvetix.com.newkzbd.adapter.WithdrawAdapter
import cyvetix.com.newkzbd.bean.WithdrawBean
import cyvetix.com.newkzbd.widget.VerticalItemDecoration
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import com.belrovio.util.ToastUtil
import kotlinx.android.synthetic.main.activity_withdraw.*
import okhttp3.Call

/**
 * * 提现页面
 */
class WithdrawActivity : BaseActivity() {
    val withdrawAdapter: WithdrawAdapter = WithdrawAdapter()
    /**
     * One-based page to request. It is raised before each load-more request and lowered again by
     * the failure handlers, so a failed load can be retried on the same page.
     */
    var page = 1
    /**
     * Zero means the total is not known yet, which turns off the end-of-list check in getData.
     */
    var countpage =0

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        ImmersionBar(true, "#ffffff")
        return R.layout.activity_withdraw
    }

    override fun initView() {
        listView.layoutManager = LinearLayoutManager(this)
        listView.addItemDecoration(VerticalItemDecoration(10, 10, 10, 10))
        listView.adapter = withdrawAdapter

        xRefreshView.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: CommonRefreshLayout?) {
                page = 1
                getData()

            }

            override fun onLoadMore(refreshLayout: CommonRefreshLayout?) {
                page++
                getData()
            }
        })
    }

    override fun setData() {
    }

    /**
     * The loading dialog is shown first, so every exit path below must dismiss it.
     */
    override fun getData() {
        (activity as BaseActivity).loadDialog.show()
        // Example: countpage 3, and load-more raises page to 4. The toast appears, page goes back
        // to 3, both spinners stop and no request is sent.
        if (page > countpage&& countpage!=0){
            ToastUtil.show("到底了")
            page = countpage
            xRefreshView.finishRefreshing()
            xRefreshView.finishLoadmore()
            (activity as BaseActivity).loadDialog.dismiss()
            return

        }
        // Each request carries the user id, the current page and a fixed page size of 10.
        val params: (GetBuilder) -> GetBuilder = {
            it.addParams("userId", UserTask.getInstance().user.user_id.toString() + "")
            it.addParams("pageNum", page.toString() + "")
            it.addParams("pageSize", "10")
        }
        // onFail and onException do the same work. Rolling back only when page is above 1 keeps
        // page at 1 or more, and the tip image marks the failed load.
        val onFail: (String) -> Unit = {
            if (page > 1) page--
            xRefreshView.finishRefreshing()
            xRefreshView.finishLoadmore()
            tip_image.visibility = View.VISIBLE
            (activity as BaseActivity).loadDialog.dismiss()
        }
        val onException: (Exception) -> Unit = {
            if (page > 1) page--
            xRefreshView.finishRefreshing()
            xRefreshView.finishLoadmore()
            tip_image.visibility = View.VISIBLE
            (activity as BaseActivity).loadDialog.dismiss()
        }
        val onSuccess: (WithdrawBean) -> Unit = {
            xRefreshView.finishRefreshing()
            xRefreshView.finishLoadmore()
            tip_image.visibility = View.GONE
            (activity as BaseActivity).loadDialog.dismiss()
            if (page == 1 || countpage==0){
                // The total page count is stored from the first successful response and again
                // from every page-1 response, so a pull-to-refresh picks up a changed total.
                countpage = it.data.totalPage
            }
            if (page > 1) {
                withdrawAdapter.addData(it.data.list)
            } else {
                withdrawAdapter.setData(it.data.list)
            }
        }
        params(OkHttpUtils.get().url(ApiKit.getInstance().withdrawalList()))
            .build()
            ?.execute(object : StringCallback() {
                override fun onError(call: Call?, e: Exception, id: Int) {
                    onException(e)
                }

                override fun onResponse(response: String, id: Int) {
                    // isOk returning false means the server reported a failure
                    if (!HttpUtils.isOk(response)) {
                        onFail(HttpUtils.getMsg(response)!!)
                        return
                    }
                    // The whole response is parsed as a WithdrawBean, and onSuccess reads
                    // data.totalPage and data.list from it.
                    onSuccess(JsonUtil.fromJson(response, WithdrawBean::class.java) as WithdrawBean)
                }
            })
    }
}
