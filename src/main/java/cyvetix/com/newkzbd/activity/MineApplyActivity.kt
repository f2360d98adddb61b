/*
 * Lists the current user's entries from the myRegistration endpoint in a pull-to-refresh list.
 * initView shows the loading dialog, and the request callbacks of getData dismiss it. A refresh
 * gesture calls getData, which posts the userId and fills the adapter with the parsed data. An
 * "appraise_success" local broadcast starts the refresh layout so the list reloads. The receiver
 * is registered in initView and unregistered in onDestroy.
 */
package cyvetix.com.newkzbd.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.common.CommonRefreshLayout
import com.common.RefreshListenerAdapter
import com.belrovio.ui.activity.BaseActivity
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import cyvetix.com.R
import cyvetix.com.newkzbd.adapter.MineApplyListAdapter
import cyvetix.com.newkzbd.bean.MineApplyBean
import cyvetix.com.newkzbd.widget.VerticalItemDecoration
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit

import okhttp3.Call

class MineApplyActivity : BaseActivity() {
    // Triggers a refresh after an appraisal has been submitted
    var payReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Calls startRefresh on the layout rather than getData directly, so the reload goes
        // through the refresh layout and the onRefresh listener set in setData.
        override fun onReceive(context: Context, intent: Intent) {
            findViewById<CommonRefreshLayout>(R.id.xRefreshView).startRefresh()
        }
    }

    /**
     * Non-null and created with the activity, so getData can pass rows to it without a null check.
     */
    val mineApplyListAdapter: MineApplyListAdapter = MineApplyListAdapter()
    override fun initView() {
        ImmersionBar(true, "#ffffff")
        findViewById<RecyclerView>(R.id.listView).layoutManager = LinearLayoutManager(activity)
        findViewById<RecyclerView>(R.id.listView).addItemDecoration(VerticalItemDecoration(15, 15, 15, 15))
        findViewById<RecyclerView>(R.id.listView).adapter = mineApplyListAdapter
        LocalBroadcastManager.getInstance(activity).registerReceiver(payReceiver, IntentFilter("appraise_success"))
        // Dismissed only in getData's onError or onResponse, so it stays up until a request
        // finishes.
        loadDialog.show()
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_mine_apply
    }

    override fun setData() {
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<CommonRefreshLayout>(R.id.xRefreshView).setEnableLoadmore(false)
        findViewById<CommonRefreshLayout>(R.id.xRefreshView).setAutoLoadMore(false)
        findViewById<CommonRefreshLayout>(R.id.xRefreshView).setOverScrollBottomShow(false)
        findViewById<CommonRefreshLayout>(R.id.xRefreshView).setBottomHeight(0f)
        findViewById<CommonRefreshLayout>(R.id.xRefreshView).setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: CommonRefreshLayout) {
                super.onRefresh(refreshLayout)
                getData()
            }
        })
    }

    override fun getData() {
        // Requires UserTask to hold a user, because user_id is read with no null check.
        OkHttpUtils.post().url(ApiKit.getInstance().myRegistration()).addParams("userId", UserTask.getInstance().user.user_id.toString()).build().execute(object : StringCallback() {
            // A failure only ends the refresh and the dialog; the rows and the tip keep their
            // previous state.
            override fun onError(call: Call, e: Exception?, id: Int) {
                findViewById<CommonRefreshLayout>(R.id.xRefreshView).finishRefreshing()
                (activity as BaseActivity).loadDialog.dismiss()
            }

            override fun onResponse(response: String, id: Int) {
                findViewById<CommonRefreshLayout>(R.id.xRefreshView).finishRefreshing()
                (activity as BaseActivity).loadDialog.dismiss()
                // The tip is hidden first and shown again only for a non-"ok" state, so an "ok"
                // reply with empty data leaves it hidden.
                findViewById<TextView>(R.id.tip).visibility = View.GONE
                val mData = MineApplyBean.objectFromData(response)
                if (mData.state == "ok") {
                    // Replaces the adapter's rows with this response's data.
                    mineApplyListAdapter.setData(mData.data)
                } else {
                    findViewById<TextView>(R.id.tip).visibility = View.VISIBLE
                }
            }
        })
    }

    override fun onDestroy() {
        // Pairs with the registration in initView, so broadcasts no longer reach this finished
        // activity.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(payReceiver)
        super.onDestroy()
    }
}
