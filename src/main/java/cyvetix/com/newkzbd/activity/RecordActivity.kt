/*
 * Shows a paged list of test records for the current user and subject, loaded ten per page from
 * the server. Pull-down refresh and the two tab buttons restart at page 1, while load-more
 * advances page. getData sends that page and stores the server's total page count in countpage, so
 * requests past the end are stopped locally. Page 1 responses replace the adapter's list and later
 * pages append to it, and every failure path steps page back so the next load-more retries the
 * same page.
 */
package cyvetix.com.newkzbd.activity

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.common.CommonRefreshLayout
import com.common.RefreshListenerAdapter
import com.belrovio.http.HttpUtils
import com.belrovio.ui.activity.BaseActivity
import com.belrovio.util.JsonUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import cyvetix.com.R
import cyvetix.com.newkzbd.adapter.RecordAdapter
import cyvetix.com.newkzbd.bean.RecordBean
import cyvetix.com.newkzbd.widget.VerticalItemDecoration
import cyvetix.com.task.UserTask
import com.belrovio.util.ToastUtil
import kotlinx.android.synthetic.main.activity_record.*
import okhttp3.Call
import alleren.com.util.ExamUtil

class RecordActivity : BaseActivity() {
    /**
     * Page to request next; it starts at 1 and is pulled back to countpage once the end of the
     * list is reached.
     */
    var page: Int = 1
    /**
     * Total pages reported by the server; 0 means not yet known, which turns off the end-of-list
     * check in getData.
     */
    var countpage: Int = 0
    override fun setData() {
    }
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_record
    }

    val recordAdapter=RecordAdapter()
    override fun initView() {
        ImmersionBar(true,"#ffffff")
        listView.layoutManager=LinearLayoutManager(this)
        listView.addItemDecoration( VerticalItemDecoration(10,10, 10, 10))
        listView.adapter=recordAdapter

        back.setOnClickListener {
            finish()
        }

        xRefreshView.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: CommonRefreshLayout) {
                page = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: CommonRefreshLayout) {
                page++
                getData()
            }
        })

        // Each tab button highlights itself, sets the adapter's type, clears countpage so the new
        // list's total is read again, and reloads from page 1.
        shicao.setOnClickListener{
            lilun.setBackgroundColor(Color.TRANSPARENT)
            shicao.setBackgroundColor(Color.WHITE)
            page=1
            countpage=0
            recordAdapter.type=2
            getData()
        }
        lilun.setOnClickListener{
            shicao.setBackgroundColor(Color.TRANSPARENT)
            lilun.setBackgroundColor(Color.WHITE)
            page=1
            countpage=0
            recordAdapter.type=1
            getData()
        }
    }

    override fun getData() {
        (activity as BaseActivity).loadDialog.show()
        // Example: with countpage 3 and page 3 shown, load-more makes page 4, which passes this
        // check, so a toast is shown, page returns to 3 and both refresh animations stop without
        // any request being sent.
        if (page > countpage && countpage != 0) {
            // already past the last page
            ToastUtil.show("到底了")
            page = countpage
            xRefreshView.finishRefreshing()
            xRefreshView.finishLoadmore()
            (activity as BaseActivity).loadDialog.dismiss()

        } else {
            val url = "https://www.exam-server.example/mixAdmin/testRecord/bdRecordList"
            OkHttpUtils.get().url(url)
                    .addParams("userPhone", UserTask.getInstance().user.user_phone)
                    .addParams("pageNow", "$page")
                    .addParams("pageSize", "10")
                    .addParams("subjectId", ExamUtil.getInstance().getSubjectId().toString())
                    ?.build()
                    ?.execute(object : StringCallback() {
                        override fun onError(call: Call?, e: Exception, id: Int) {
                            // Undo the load-more increment so the failed page is asked for again;
                            // page 1 is never lowered.
                            if (page > 1) page--
                            com.belrovio.util.ToastUtil.show("接口："
                                    + url.replace("http://www.exam-app.example/app", "")
                                    + "\n服务连接失败" + e.message)
                            xRefreshView.finishRefreshing()
                            xRefreshView.finishLoadmore()
                            (activity as BaseActivity).loadDialog.dismiss()
                        }

                        override fun onResponse(response: String, id: Int) {
                            // A reply the server marks as not OK is handled like a network error:
                            // page is rolled back and the server's message is shown.
                            if (!HttpUtils.isOk(response)) {
                                if (page > 1) page--
                                com.belrovio.util.ToastUtil.show(HttpUtils.getMsg(response)!!)
                                xRefreshView.finishRefreshing()
                                xRefreshView.finishLoadmore()
                                (activity as BaseActivity).loadDialog.dismiss()
                                return
                            }
                            val bean = JsonUtil.fromJson(response, RecordBean::class.java) as RecordBean
                            xRefreshView.finishRefreshing()
                            xRefreshView.finishLoadmore()
                            (activity as BaseActivity).loadDialog.dismiss()
                            // countpage is refreshed on every first page, and on later pages only
                            // while it is still unknown.
                            if (page == 1 || countpage == 0) {
                                countpage = bean.data.totalPage
                            }
                            // Page 1 replaces the list, which also clears the previous tab's rows;
                            // later pages fall through to addData and append.
                            if (page > 1) {
                            } else {
                                recordAdapter.setData(bean.data.list)
                                return
                            }
                            recordAdapter.addData(bean.data.list)
                        }
                    })
        }
    }
}
