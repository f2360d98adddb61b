/*
 * Shows a paged list of comments for the course whose id comes from the fragment arguments under
 * "id". lazyLoad sets up the list and the pull-to-refresh listener, then loads page 1. Refresh and
 * load-more both change page and call getData, which requests that page from the course comment
 * endpoint. The callback replaces the adapter's data for page 1 and appends later pages, so page
 * and countpage are state shared by the listener and the callback. Every outcome calls close so
 * the refresh layout stops its spinners.
 */
package cyvetix.com.newkzbd.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.common.CommonRefreshLayout
import com.common.RefreshListenerAdapter
import com.belrovio.http.HttpUtils
import com.belrovio.ui.fragment.BaseFragment
import com.belrovio.util.JsonUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import cyvetix.com.R
import cyvetix.com.newkzbd.adapter.NewCommentAdapter
import cyvetix.com.newkzbd.bean.NewCommentBean
import cyvetix.com.newkzbd.widget.VerticalItemDecoration
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import com.belrovio.util.ToastUtil

import kotlinx.android.synthetic.main.fragment_comment.view.*

import okhttp3.Call

class CommentFragment : BaseFragment() {
    /**
     * Page to request next. Load-more raises it before the request, and failure paths lower it
     * again so a retry asks for the same page.
     */
    var page = 1
    // Total page count reported by the server; 0 until the first response arrives
    var countpage = 0
    val commentAdapter = NewCommentAdapter("3")

    override fun setContentView(): Int {
        return R.layout.fragment_comment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.e("commentAdapter", "fragment_comment");
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun lazyLoad() {
        // The layout manager, decoration and adapter are attached only here, so getData relies on
        // lazyLoad having run first.
        contentView.comment_list.setLayoutManager(LinearLayoutManager(activity))
        contentView.comment_list.addItemDecoration(VerticalItemDecoration(0, 0, 10, 10))
        contentView.comment_list.setAdapter(commentAdapter)
        contentView.xRefreshView.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: CommonRefreshLayout?) {
                // Refresh restarts at page 1; its response rereads countpage.
                page = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: CommonRefreshLayout?) {
                page++
                getData()
            }
        })
        getData()
    }

    fun getData() {
        // While countpage is 0 no limit is known, so any page is fetched. Example: with countpage
        // 3, load-more from page 3 makes page 4, which is past 3. A toast is shown, page returns
        // to 3 and both spinners stop without a request.
        if (page > countpage && countpage != 0) {
            ToastUtil.show("到底了")
            page = countpage
            contentView.xRefreshView.finishRefreshing()
            contentView.xRefreshView.finishLoadmore()
            return
        }
        OkHttpUtils.get().url(ApiKit.getInstance().courseComment())
                .addParams("userId", if (UserTask.getInstance().user != null) (UserTask.getInstance().user.user_id).toString() else "")
                .addParams("pageNum", page.toString())
                .addParams("courseId", arguments?.getString("id"))
                .build()
                .execute(object : StringCallback() {
                    override fun onResponse(response: String, id: Int) {
                        // Here a false isOk result is handled as a failed response: its message
                        // is shown and nothing is parsed.
                        if (!HttpUtils.isOk(response)) {
                            // Undo the load-more step so page again names the last page loaded;
                            // page 1 is never lowered.
                            if (page > 1) page--
                            ToastUtil.show(HttpUtils.getMsg(response)!!)
                            close()
                            return
                        }
                        val commentBean = JsonUtil.fromJson(response, NewCommentBean::class.java) as NewCommentBean
                        close()
                        // Total pages are taken from the first successful response and reread
                        // on every page-1 response, e.g. a pull-to-refresh.
                        if (page == 1 || countpage == 0) {
                            countpage = commentBean.data.totalPage.toInt()
                        }
                        // Page 1 replaces the adapter's list and any later page appends to it;
                        // both branches clear isInit.
                        if (page <= 1) {
                            commentAdapter.setData(commentBean.data.list)
                            isInit = false
                        } else {
                            commentAdapter.addData(commentBean.data.list)
                            isInit = false
                        }
                    }

                    override fun onError(call: Call?, e: Exception, id: Int) {
                        // On error no message is shown; the page is rolled back and the spinners
                        // are stopped.
                        if (page > 1) page--
                        close()
                    }
                })
    }

    /**
     * Ends both the refresh and the load-more state, because callers do not track which gesture
     * started the request.
     */
    fun close() {
        contentView.xRefreshView.finishRefreshing()
        contentView.xRefreshView.finishLoadmore()
    }
}
