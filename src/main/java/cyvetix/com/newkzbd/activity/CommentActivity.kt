/*
 * Lists the comments for one subject, with pull-to-refresh, load-more paging and a reload on a
 * local broadcast. initView reads subjectId and type from the intent and registers Receiver for
 * the "Refreshcomment" action, and onDestroy unregisters it. getData builds the list, the adapter
 * and the refresh listeners, while setData posts the request for the current page and fills the
 * adapter. Refresh, the broadcast and load-more all set or change page before they call setData.
 * The callback reads page and countpage to choose between replacing and appending rows.
 */
package cyvetix.com.newkzbd.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.common.CommonRefreshLayout
import com.common.RefreshListenerAdapter
import com.belrovio.ui.activity.BaseActivity
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import cyvetix.com.R
import cyvetix.com.newkzbd.adapter.NewCommentAdapter
import cyvetix.com.newkzbd.bean.NewCommentBean
import cyvetix.com.newkzbd.widget.VerticalItemDecoration
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import com.belrovio.util.ToastUtil
import kotlinx.android.synthetic.main.activity_comment.*
import okhttp3.Call

class CommentActivity : BaseActivity() {
    var subjectId: String? = null
    var type = 0
    var countpage = 0
    override fun initView() {
        ImmersionBar(true)
        ImmersionBarHight(start)
        // Only the request callbacks in setData dismiss this dialog.
        loadDialog.show()
        subjectId = intent.getStringExtra("subjectId")
        // type defaults to 0 when the extra is absent. It goes both to the adapter and into the
        // request parameters.
        type = intent.getIntExtra("type", 0)
        LocalBroadcastManager.getInstance(activity).registerReceiver(
            Receiver, IntentFilter("Refreshcomment")
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(Receiver)
    }

    /**
     * Created with the activity, so it exists before initView registers it; each "Refreshcomment"
     * broadcast reloads from page 1.
     */
    var Receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            page = 1
            setData()
        }
    }
    /**
     * Null until getData runs; the response handler checks it before it touches any rows.
     */
    var commentAdapter: NewCommentAdapter? = null
    override fun getData() {
        comment_list.layoutManager = LinearLayoutManager(activity)
        comment_list.addItemDecoration(VerticalItemDecoration(0, 0, 10, 10))
        commentAdapter = NewCommentAdapter(type.toString())
        comment_list.adapter = commentAdapter

        xRefreshView.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: CommonRefreshLayout?) {
                page = 1
                setData()
            }

            override fun onLoadMore(refreshLayout: CommonRefreshLayout?) {
                page++
                setData()
            }
        })
        back.setOnClickListener { finish() }
    }

    var page = 1
    override fun setData() {
        // End-of-list guard: with countpage 2, a load-more to page 3 shows the toast, resets page
        // to 2 and sends no request. A countpage of 0 means no page count is known yet, so the
        // request always goes out.
        if (page > countpage && countpage != 0) {
            ToastUtil.show("到底了")
            page = countpage
            xRefreshView.finishRefreshing()
            xRefreshView.finishLoadmore()
        } else {
            OkHttpUtils.post()
                .url(ApiKit.getInstance().appCommentList())
                .addParams("subjectObject", subjectId)
                .addParams("type", type.toString())
                .addParams("userId", if (UserTask.getInstance().user == null) "" else UserTask.getInstance().user.user_id.toString())
                .addParams("pageNum", page.toString())
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        loadDialog.dismiss()
                        xRefreshView.finishLoadmore()
                        xRefreshView.finishRefreshing()
                        // Rolls back the load-more increment so a retry requests the same page.
                        if (page > 1) {
                            page--
                        }
                        ToastUtil.show("数据获取失败" + e?.message)
                    }

                    override fun onResponse(
                        response: String?,
                        id: Int
                    ) {
                        Log.e("TAG", "onResponse: $response")
                        loadDialog.dismiss()
                        xRefreshView.finishLoadmore()
                        xRefreshView.finishRefreshing()
                        // Any response whose body contains the text fail counts as empty. The
                        // adapter is cleared and zanwu is shown, whatever page was requested.
                        if (response!!.contains("fail")) {
                            if (commentAdapter != null) {
                                commentAdapter!!.clear()
                            }
                            zanwu.visibility = View.VISIBLE
                        } else {
                            zanwu.visibility = View.GONE
                            if (page == 1 || countpage == 0) {
                                // Set from the first successful response and every page-1 response.
                                // The response is parsed again below to get the list.
                                countpage = NewCommentBean.objectFromData(response).data.totalPage
                            }
                            if (commentAdapter != null) {
                                // Page 1 replaces the rows; later pages are appended to them.
                                if (page > 1) {
                                    commentAdapter!!.addData(NewCommentBean.objectFromData(response).data.list)
                                } else {
                                    commentAdapter!!.setData(NewCommentBean.objectFromData(response).data.list)
                                }
                            }
                        }
                    }
                })
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_comment
    }
}
