/*
 * Shows a paged list of orders of one type, loaded by POST with the type, page number and current
 * user id. onActivityCreated sets up the list and does the first load, after which
 * pull-to-refresh, load-more and a local "refresh" broadcast set page and call getData. Each
 * response either replaces or extends the adapter's data. page and countpage are shared between
 * these triggers and the callbacks, which use them to step back after a failure and to stop at the
 * last page.
 */
package cyvetix.com.newkzbd.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.common.CommonRefreshLayout
import com.common.RefreshListenerAdapter
import com.belrovio.ui.activity.BaseActivity
import com.belrovio.ui.fragment.BaseFragment
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import cyvetix.com.R
import cyvetix.com.newkzbd.adapter.ApplyListAdapter
import cyvetix.com.newkzbd.bean.OrderBean
import cyvetix.com.newkzbd.widget.VerticalItemDecoration
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import com.belrovio.util.ToastUtil

import kotlinx.android.synthetic.main.fragment_apply_list.*

import okhttp3.Call

/**
 * type is sent as the request's type parameter and passed to the adapter, so each instance lists
 * one kind of order.
 */
class ApplyListFragment(var type: Int) : BaseFragment() {
    var applyListAdapter: ApplyListAdapter? = null

    /**
     * Any local broadcast with action "refresh" restarts from page 1, so the list is replaced with
     * fresh data.
     */
    var mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            page = 1
            getData()
        }
    }

    /**
     * The receiver is registered here and unregistered in onDestroy, so refresh broadcasts are
     * only handled between the two.
     */
    override fun lazyLoad() {
        LocalBroadcastManager.getInstance(activity).registerReceiver(mReceiver, IntentFilter("refresh"))
    }


    /**
     * Total page count reported by the server; 0 means not yet known, which turns off the
     * end-of-list check below.
     */
    var countpage = 0
    fun getData() {
        (activity as BaseActivity).loadDialog.show()
        // Stops a load-more past the last page: with countpage 3, a load-more from page 3 makes
        // page 4, so this shows the toast, puts page back to 3 and ends both spinners without
        // sending a request.
        if (page > countpage && countpage != 0) {
            ToastUtil.show("到底了")
            page = countpage
            xRefreshView.finishRefreshing()
            xRefreshView.finishLoadmore()
            (activity as BaseActivity).loadDialog.dismiss()
            return
        }
        OkHttpUtils.post().url(ApiKit.getInstance().pendingPayment())
                .addParams("type", type.toString())
                .addParams("pageNum", page.toString())
                .addParams("userId", UserTask.getInstance().user.user_id.toString())
                .build().execute(object : StringCallback() {

            override fun onError(call: Call?, e: Exception?, id: Int) {
                // Undoes the increment made by onLoadMore so the same page is requested again next
                // time; page 1 is left as is.
                if (page > 1) page--
                xRefreshView.finishRefreshing()
                xRefreshView.finishLoadmore()
                ToastUtil.show("数据获取失败" + e?.message)
                tip.visibility = View.VISIBLE
                (activity as BaseActivity).loadDialog.dismiss()
            }

            override fun onResponse(response: String?, id: Int) {
                xRefreshView.finishRefreshing()
                xRefreshView.finishLoadmore()
                (activity as BaseActivity).loadDialog.dismiss()
                // A response containing "fail" anywhere empties the list and shows the empty tip on
                // page 1; a load-more steps back.
                if (response!!.contains("fail")) {
                    if (page > 1) page-- else {
                        applyListAdapter.let {
                            it?.clear()
                        }
                        tip.visibility = View.VISIBLE
                    }
                    return
                }
                tip.visibility = View.GONE
                var bean = OrderBean.objectFromData(response)
                // The total is taken from the first successful response and again from every
                // page-1 response, so refreshes update it.
                if (page == 1 || countpage == 0) {
                    countpage = bean.data.totalPage.toInt()
                }
                // Later pages are appended, while page 1 replaces the adapter's contents, whether
                // it comes from a refresh, the broadcast or the first load.
                if (page > 1) {
                    applyListAdapter?.let {
                        it.addData(bean.data.list)
                    }
                } else {
                    applyListAdapter?.let {
                        it.setData(bean.data.list)
                    }
                }

            }

        })

    }

    /**
     * Current 1-based page; onLoadMore, onRefresh and the receiver change it before each getData
     * call.
     */
    var page = 1
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        listView.layoutManager = LinearLayoutManager(activity)
        listView.addItemDecoration(VerticalItemDecoration(0, 0, 20, 20))
        applyListAdapter = ApplyListAdapter(activity, type)
        listView.adapter = applyListAdapter
        // This first load runs before the refresh listener is attached and with page still at 1.
        getData()
        xRefreshView.setOnRefreshListener(object : RefreshListenerAdapter() {

            override fun onLoadMore(refreshLayout: CommonRefreshLayout?) {
                page++
                getData()
            }

            override fun onRefresh(refreshLayout: CommonRefreshLayout?) {
                page = 1
                getData()
            }
        })
    }


    override fun setContentView(): Int {
        return R.layout.fragment_apply_list
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mReceiver)
    }

}
