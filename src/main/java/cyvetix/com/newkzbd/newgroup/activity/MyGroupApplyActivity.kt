/*
 * Lists the current user's group applications. getData requests the team application details
 * endpoint with the user id, parses a successful response into MyGroupApplyBean and appends its
 * myGroupApplyData entries to MyGroupListAdapter, which initView attached to listView. The tip
 * view marks an empty or failed result, and the back button closes the screen.
 */
package cyvetix.com.newkzbd.newgroup.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.belrovio.http.HttpUtils
import com.belrovio.ui.activity.BaseActivity
import com.belrovio.util.JsonUtil
import com.belrovio.util.ToastUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import cyvetix.com.R
import cyvetix.com.newkzbd.bean.MyGroupApplyBean
import cyvetix.com.newkzbd.newgroup.adapter.MyGroupListAdapter
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import kotlinx.android.synthetic.main.activity_my_group_apply.*
import okhttp3.Call

class MyGroupApplyActivity : BaseActivity() {
    val myGroupListAdapter = MyGroupListAdapter()
    override fun initView() {
        ImmersionBar(true,"#ffffff")
        listView.layoutManager = LinearLayoutManager(this)
        listView.adapter = myGroupListAdapter
    }

    override fun getData() {
        val url = ApiKit.getInstance().teamAppDetails()
        OkHttpUtils.get()
                .url(url)
                .addParams("userId", UserTask.getInstance().user.user_id.toString())
                .build()
                .execute(object : StringCallback() {
                    override fun onResponse(response: String, id: Int) {
                        // The tip stays visible when the request does not pass HttpUtils.isOk or
                        // when the returned list is empty.
                        if (HttpUtils.isOk(response)) {
                            val bean = JsonUtil.fromJson(response, MyGroupApplyBean::class.java) as MyGroupApplyBean
                            // The tip shows only for an empty list; the adapter still receives the
                            // list either way.
                            tip.visibility=if(bean.myGroupApplyData.isEmpty()) View.VISIBLE else View.GONE
                            myGroupListAdapter.addData(bean.myGroupApplyData)
                        } else {
                            tip.visibility=View.VISIBLE
                        }
                    }

                    override fun onError(call: Call?, e: Exception, id: Int) {
                        // Removes the fixed host prefix from the URL when present, so the toast
                        // shows the endpoint path, then the exception message.
                        ToastUtil.show("接口：" + url.replace("http://www.app-host.example/api", "") + "\n服务连接失败" + e.message)
                    }
                })
    }

    override fun setData() {
        // Closing only finishes this activity; no result is returned to the caller.
        back.setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_my_group_apply
    }


}
