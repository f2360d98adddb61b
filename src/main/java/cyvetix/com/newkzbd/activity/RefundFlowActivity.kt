/*
 * Shows a refund flow list passed to the activity as a JSON string under "refundFlow" inside the
 * "bundle" intent extra, without any network request. getData parses that string into the adapter,
 * or shows the tip view when it is absent or empty, and then dismisses the loading dialog that
 * initView shows. Pull-down refresh simply runs getData again on the same extra.
 */
package cyvetix.com.newkzbd.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.common.CommonRefreshLayout
import com.common.RefreshListenerAdapter
import com.belrovio.ui.activity.BaseActivity
import com.belrovio.util.JsonUtil
import com.google.gson.reflect.TypeToken
import cyvetix.com.R
import cyvetix.com.bean.RefundFlowBean
import cyvetix.com.newkzbd.adapter.RefundFlowAdapter
import cyvetix.com.newkzbd.widget.VerticalItemDecoration
import kotlinx.android.synthetic.main.activity_refund_flow.*

class RefundFlowActivity : BaseActivity() {

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_refund_flow
    }

    val refundFlowAdapter = RefundFlowAdapter()
    override fun initView() {
        ImmersionBar(true, "#ffffff")
        listView.layoutManager = LinearLayoutManager(activity)
        listView.addItemDecoration(VerticalItemDecoration(15, 15, 5, 5))
        listView.adapter = refundFlowAdapter
        loadDialog.show()
    }

    override fun getData() {
        // A missing bundle yields null, which TextUtils.isEmpty treats as empty, so the tip is
        // shown.
        val string = intent.getBundleExtra("bundle")?.getString("refundFlow")
        if (!TextUtils.isEmpty(string)) {
            tip.visibility = View.GONE
            // The anonymous TypeToken subclass keeps the list's element type, so Gson builds
            // RefundFlowBean items.
            val typeToken = object : TypeToken<kotlin.collections.ArrayList<RefundFlowBean>>() {}
            val fromJson = JsonUtil.fromJson(string, typeToken) as MutableList<RefundFlowBean>
            refundFlowAdapter.setData(fromJson)
        } else {
            tip.visibility = View.VISIBLE
        }
        (activity as BaseActivity).loadDialog.dismiss()
    }

    override fun setData() {
        back.setOnClickListener {
            finish()
        }
        // Load-more and the bottom footer are turned off so that only pull-down refresh is
        // possible.
        xRefreshView.setEnableLoadmore(false)
        xRefreshView.setAutoLoadMore(false)
        xRefreshView.setOverScrollBottomShow(false)
        xRefreshView.setBottomHeight(0F);
        xRefreshView.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: CommonRefreshLayout) {
                super.onRefresh(refreshLayout)
                getData()
                // getData runs synchronously, so the refresh animation can stop right after it.
                xRefreshView.finishRefreshing()
            }
        })
    }
}
