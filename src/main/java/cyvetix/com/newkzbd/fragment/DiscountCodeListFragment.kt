/*
 * Loads the discount codes for the current user and the fragment's type into a paged list, with
 * pull-to-refresh, load-more and an external "refresh" broadcast. Each of these triggers sets page
 * and then calls getData, which sends one GET request and fills or appends to the adapter from the
 * parsed response. page and countpage are the shared state: page is the page requested next, and
 * countpage stops load-more from going past the last known page. The adapter must exist before the
 * first getData, so onActivityCreated creates it first.
 */
package cyvetix.com.newkzbd.fragment

import android.annotation.SuppressLint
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
import com.belrovio.http.HttpUtils
import com.belrovio.ui.activity.BaseActivity
import com.belrovio.ui.fragment.BaseFragment
import com.belrovio.util.JsonUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import cyvetix.com.R
import cyvetix.com.newkzbd.adapter.DisCountCodeListAdapter
import cyvetix.com.newkzbd.bean.DiscountCodeBean
import cyvetix.com.newkzbd.widget.VerticalItemDecoration
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import com.belrovio.util.ToastUtil

import kotlinx.android.synthetic.main.fragment_apply_list.*
import kotlinx.android.synthetic.main.fragment_apply_list.view.*

import okhttp3.Call

@SuppressLint("UseRequireInsteadOfGet")
class DiscountCodeListFragment(var type: Int) : BaseFragment() {
    var disCountCodeListAdapter: DisCountCodeListAdapter? = null
    /**
     * One-based page number; load-more raises it before the request, and failures lower it again.
     */
    var page = 1
    /**
     * Zero means the page total is still unknown. It is set from the first parsed response and
     * again from every page-1 response, so refreshes pick up a changed total.
     */
    var countpage:Int =0
    /**
     * Any local broadcast with the "refresh" action reloads from page 1, replacing the whole list.
     */
    var mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            page = 1
            getData()
        }
    }

    override fun lazyLoad() {
        // Registered here and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(activity).registerReceiver(
            mReceiver,
            IntentFilter("refresh")
        )
    }

    fun getData() {
        // Running inside contentView lets the synthetic view properties xRefreshView and
        // discount_tip resolve against the inflated layout.
        with(contentView) {
            (activity as BaseActivity).loadDialog.show()
            // Guard for load-more past the end: with countpage 3, a load-more makes page 4, so
            // this shows a toast, sets page back to 3 and skips the request. While countpage is 0
            // the request always goes out.
            if(page > countpage && countpage!=0){
                ToastUtil.show("到底了")
                page = countpage
                xRefreshView.finishRefreshing()
                xRefreshView.finishLoadmore()
                (activity as BaseActivity).loadDialog.dismiss()
                return
            }
            // pageNum carries page as it stands when the request is built.
            OkHttpUtils.get().url(ApiKit.getInstance().personalDiscountCode())
                .addParams("userId", UserTask.getInstance().getUser().getUser_id().toString())
                .addParams("type", type.toString())
                .addParams("pageNum", page.toString())
                ?.build()?.execute(
                object : StringCallback() {
                    override fun onError(call: Call?, e: Exception, id: Int) {
                        // Stepping back means the next load-more asks for the same page again: a
                        // failed page 2 leaves page 1, and the next load-more requests 2.
                        if (page > 1) page -= 1
                        xRefreshView.finishRefreshing()
                        xRefreshView.finishLoadmore()
                        ToastUtil.show("数据获取失败" + e.message)
                        discount_tip.visibility = View.VISIBLE
                        (activity as BaseActivity).loadDialog.dismiss()
                    }

                    @SuppressLint("UseRequireInsteadOfGet")
                    override fun onResponse(response: String, id: Int) {
                        // The list is filled only when HttpUtils.isOk returns true. On the other
                        // branch page 1 clears the list and shows the empty tip; a load-more steps back.
                        if (HttpUtils.isOk(response)) {
                            var data: DiscountCodeBean
                            if (DiscountCodeBean::class.java == String::class.java) {
                                data = response as DiscountCodeBean
                                xRefreshView.finishRefreshing()
                                xRefreshView.finishLoadmore()
                                (activity as BaseActivity).loadDialog.dismiss()
                                discount_tip.visibility = View.GONE
                                // The first parsed response and every page-1 response set the page total.
                                if (page == 1 || countpage == 0){
                                    countpage = data.data.totalPage
                                }
                                if (page > 1) {
                                    disCountCodeListAdapter?.addData(data.data.list)
                                } else {
                                    disCountCodeListAdapter?.setData(data.data.list)
                                }

                            } else {
                                // The response is parsed into DiscountCodeBean, and its data field
                                // supplies both totalPage and the list.
                                data = JsonUtil.fromJson(response, DiscountCodeBean::class.java) as DiscountCodeBean
                                xRefreshView.finishRefreshing()
                                xRefreshView.finishLoadmore()
                                (activity as BaseActivity).loadDialog.dismiss()
                                discount_tip.visibility = View.GONE
                                if (page == 1 || countpage == 0){
                                    countpage = data.data.totalPage
                                }
                                // A refresh (page 1) replaces the adapter contents, and a
                                // load-more (page 2 or more) appends to them.
                                if (page > 1) {
                                    disCountCodeListAdapter?.addData(data.data.list)
                                } else {
                                    disCountCodeListAdapter?.setData(data.data.list)
                                }
                            }
                        } else {
                            xRefreshView.finishRefreshing()
                            xRefreshView.finishLoadmore()
                            // The adapter is cleared only for page 1; a failed load-more steps the
                            // page back and keeps earlier pages.
                            if (page > 1) page -= 1 else {
                                disCountCodeListAdapter?.clear()
                                discount_tip.visibility = View.VISIBLE
                            }
                            (activity as BaseActivity).loadDialog.dismiss()
                        }
                    }
                }
            )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter is attached before getData so the response callback finds it non-null; the
        // refresh listener is set after the first request.
        listView.setLayoutManager(LinearLayoutManager(activity))
        listView.addItemDecoration(VerticalItemDecoration(0, 0, 20, 20))
        disCountCodeListAdapter = DisCountCodeListAdapter(activity, type)
        listView.adapter = disCountCodeListAdapter
        getData()
        xRefreshView.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: CommonRefreshLayout?) {
                page = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: CommonRefreshLayout?) {
                // This raises page before getData, so the end-of-list guard in getData can see the
                // overshoot and undo it.
                page += 1
                getData()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mReceiver)
    }

    override fun setContentView(): Int {
        return R.layout.fragment_apply_list
    }
}
