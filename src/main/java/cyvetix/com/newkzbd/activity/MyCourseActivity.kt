/*
 * Shows the user's course list in a RecyclerView, fetched ten items per page. Pull-to-refresh sets
 * page to 1 and load-more increments it, and both then call getData. getData either stops at the
 * known last page or sends a GET with userId, pageNow and pageSize. The callback ends both
 * animations, hides the loading dialog, updates countpage, and replaces or appends the adapter's
 * items. A local "appraise_success" broadcast triggers a refresh.
 */
package cyvetix.com.newkzbd.activity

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
import com.belrovio.util.JsonUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import okhttp3.Call

import cyvetix.com.R
import cyvetix.com.newkzbd.adapter.MyCouresAdapter
import cyvetix.com.newkzbd.bean.MyCouersBean
import cyvetix.com.newkzbd.widget.VerticalItemDecoration
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import com.belrovio.util.ToastUtil

import kotlinx.android.synthetic.main.activity_my_course.*

class  MyCourseActivity : BaseActivity() {

    // Zero means the total page count is not known yet. It is filled from the first successful
    // response and updated from every page-1 response.
    var countpage = 0

    // One adapter instance serves every page: page 1 replaces its items and later pages append to
    // them.
    val myCouresAdapter = MyCouresAdapter()
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_my_course
    }

    // Lets a successful appraisal on another screen reload this list without a manual pull.
    var PayReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            xRefreshView!!.startRefresh()
        }
    }

    override fun initView() {
        ImmersionBar(true,"#ffffff")
        listView.layoutManager = LinearLayoutManager(this)
        listView!!.addItemDecoration(VerticalItemDecoration(10,10,10,10))
        listView.adapter = myCouresAdapter
        // Registered here and unregistered in onDestroy with the same receiver instance, so the
        // two calls stay paired over the activity's lifetime.
        LocalBroadcastManager.getInstance(activity).registerReceiver(
            PayReceiver!!,
            IntentFilter("appraise_success")
        )
        back.setOnClickListener { finish() }
        xRefreshView.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: CommonRefreshLayout) {
                // A refresh always restarts from the first page, so its response replaces the
                // adapter's data instead of appending to it.
                page = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: CommonRefreshLayout) {
                // The page is advanced before the request; onError steps it back so the same page
                // is requested on the next try.
                page++
                getData()
            }
        })
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(PayReceiver!!)
        super.onDestroy()
    }

    var page = 1
    override fun getData() {
        (activity as BaseActivity).loadDialog.show()
        // Stops before any request once the page passes the known total. Example: countpage is 3
        // and page is 3, so load-more makes page 4. Since 4 > 3, page is reset to 3 and the
        // animations end without a network call. While countpage is 0 the check is skipped.
        if (page > countpage&&countpage!=0) {
            ToastUtil.show("到底了")
            page = countpage
            xRefreshView!!.finishRefreshing()
            xRefreshView!!.finishLoadmore()
            (activity as BaseActivity).loadDialog.dismiss()
            return
        }
        OkHttpUtils.get().url(ApiKit.getInstance().myCourse())
            .addParams("userId", UserTask.getInstance().user.user_id.toString())
            .addParams("pageNow", page.toString() + "")
            .addParams("pageSize", "10")
            ?.build()
            ?.execute(object : StringCallback() {
                override fun onError(call: Call?, e: Exception, id: Int) {
                    // Undoes the load-more increment, while page 1 is left unchanged.
                    if (page > 1) page--
                    xRefreshView!!.finishRefreshing()
                    xRefreshView!!.finishLoadmore()
                    (activity as BaseActivity).loadDialog.dismiss()
                    tip_image!!.visibility = View.VISIBLE
                    ToastUtil.show(e.message)
                }

                override fun onResponse(response: String, id: Int) {
                    // A response that HttpUtils does not accept leaves the adapter and countpage
                    // untouched and only shows the returned message.
                    if (!HttpUtils.isOk(response)) {
                        val msg = HttpUtils.getMsg(response)!!
                        xRefreshView!!.finishRefreshing()
                        xRefreshView!!.finishLoadmore()
                        (activity as BaseActivity).loadDialog.dismiss()
                        tip_image!!.visibility = View.VISIBLE
                        ToastUtil.show(msg)
                        return
                    }
                    val bean = JsonUtil.fromJson(response, MyCouersBean::class.java) as MyCouersBean
                    xRefreshView!!.finishRefreshing()
                    xRefreshView!!.finishLoadmore()
                    tip_image!!.visibility = View.GONE
                    (activity as BaseActivity).loadDialog.dismiss()
                    // The first successful response and every page-1 response set the page total.
                    if (page == 1 || countpage==0){
                        countpage = bean.data.totalPage
                    }
                    // Example: page 2 appends its items below the existing rows, while a page-1
                    // response replaces the whole list.
                    if (page>1){
                        myCouresAdapter.addData(bean.data.list)
                    }else{
                        myCouresAdapter.setData(bean.data.list)
                    }
                }
            })
    }

    override fun setData() {}
}
