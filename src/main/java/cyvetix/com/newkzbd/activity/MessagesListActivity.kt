/*
 * Shows one type of push message as a list fetched from the server, using the "type" and "title"
 * extras of the launching intent. A pull-down on the refresh layout or a "read_success" local
 * broadcast calls getData. getData posts the userId and type, parses the reply into PushListBean
 * and passes appPushes to the adapter. It also toggles the tip view for empty and failed results.
 * The receiver is registered in initView and removed in onDestroy.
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
import cyvetix.com.newkzbd.adapter.MessagesListAdapter
import cyvetix.com.newkzbd.bean.PushListBean
import cyvetix.com.newkzbd.widget.VerticalItemDecoration
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import com.belrovio.util.ToastUtil

import okhttp3.Call

class MessagesListActivity : BaseActivity() {
    /**
     * Defaults only; initView overwrites both from the intent extras, and the !! throws if the
     * launching intent lacks "type" or "title".
     */
    var type = "2"
    var mTitle = "系统消息"
    var messagesListAdapter: MessagesListAdapter? = null
    override fun initView() {
        ImmersionBar(true, "#ffffff")
        // Each "read_success" broadcast reloads the whole list through receiver; the registration
        // is undone in onDestroy.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, IntentFilter("read_success"))
        // This value is sent as the "type" parameter in getData, so it picks which messages the
        // server returns.
        type = intent.getStringExtra("type")!!
        mTitle = intent.getStringExtra("title")!!
        findViewById<TextView>(R.id.titleLine).text = mTitle
        findViewById<RecyclerView>(R.id.notification_list).layoutManager = LinearLayoutManager(activity)
        findViewById<RecyclerView>(R.id.notification_list).addItemDecoration(VerticalItemDecoration(10, 10, 10, 10))
        // Created once here; later loads only replace its rows through setData.
        messagesListAdapter = MessagesListAdapter()
        findViewById<RecyclerView>(R.id.notification_list).adapter = messagesListAdapter
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_messages_list
    }

    // Reloads the list when a message has been marked as read
    var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            getData()
        }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver)
        super.onDestroy()
    }

    override fun setData() {
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        // Load-more is disabled and the footer has no height, so pull-to-refresh is the only
        // gesture that reloads, and each reload fetches the full list.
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
        // If UserTask holds no user, the userId parameter is sent empty rather than throwing.
        OkHttpUtils.post().url(ApiKit.getInstance().pushListByType).addParams("userId", if (UserTask.getInstance().user == null) "" else UserTask.getInstance().user.user_id.toString()).addParams("type", type).build().execute(object : StringCallback() {
            override fun onError(call: Call, e: Exception?, id: Int) {
                // The refresh is ended on failure too, so the indicator does not keep spinning. If
                // e is null, the toast text ends in "null".
                findViewById<CommonRefreshLayout>(R.id.xRefreshView).finishRefreshing()
                findViewById<TextView>(R.id.tip).visibility = View.VISIBLE
                ToastUtil.show("数据获取失败" + e?.message)
            }

            override fun onResponse(response: String, id: Int) {
                findViewById<CommonRefreshLayout>(R.id.xRefreshView).finishRefreshing()
                val mData = PushListBean.objectFromData(response)
                // Any other state changes nothing, so the tip and the previous rows stay as they
                // were.
                if (mData.state == "ok") {
                    // For an empty list the tip is shown and the adapter is given the empty list
                    // so earlier rows are cleared.
                    if (mData.appPushes.isEmpty()) {
                        findViewById<TextView>(R.id.tip).visibility = View.VISIBLE
                        if (messagesListAdapter != null) messagesListAdapter!!.setData(mData.appPushes)
                    } else {
                        // A non-empty result hides the tip that an earlier empty or failed load
                        // may have shown.
                        findViewById<TextView>(R.id.tip).visibility = View.GONE
                        if (messagesListAdapter != null) messagesListAdapter!!.setData(mData.appPushes)
                    }
                }
            }
        })
    }
}
