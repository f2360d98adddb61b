/*
 * Lists the user's education sign-up records by filling in the BaseListMapActivity hooks. getPath
 * supplies the endpoint, getMap adds userId to the parameters, and parseNetData turns the response
 * into the row list or null. Each row shows school, major and type, plus an evaluate button. That
 * button's label and click action depend on whether the record already has a commentId. Load-more
 * is switched off in setData. A local "appraise_success" broadcast or a RESULT_OK activity result
 * reloads the list.
 */
package cyvetix.com.newkzbd.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.belrovio.adapter.CommonAdapter
import com.belrovio.adapter.ViewHolder
import com.belrovio.util.ToastUtil

import cyvetix.com.R
import cyvetix.com.activity.BaseListMapActivity
import cyvetix.com.newkzbd.bean.Mydata
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit

class  MyEducationActivity : BaseListMapActivity<Mydata.DataDTO.ListDTO>() {
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        ImmersionBar(true)
        return R.layout.activity_common_list
    }
    override fun getAdapter(): CommonAdapter<Mydata.DataDTO.ListDTO> {
        return object : CommonAdapter<Mydata.DataDTO.ListDTO>(activity,list,
                R.layout.mine_apply_item) {
            override fun convert(helper: ViewHolder?, item: Mydata.DataDTO.ListDTO?, position: Int) {
                helper?.getView<TextView>(R.id.apply_name)?.text = list[position].schoolName
                helper?.getView<TextView>(R.id.vice_subject_name)?.text = list[position].majorName
                helper?.getView<TextView>(R.id.apply_type)?.text = list!![position].type
                helper?.getView<ImageView>(R.id.full_background)?.setBackgroundResource(R.mipmap.baomingbg)
                // A null or empty commentId means the record has not been evaluated yet. The click
                // handler below uses the same test, so the label and the action stay in step.
                helper?.getView<TextView>(R.id.tv_addpraise)?.text  = if (list!![position].commentId==null||list!![position].commentId.length ==0) "评价" else "已评价"
                helper?.getView<TextView>(R.id.tv_addpraise)?.setOnClickListener {
                    // Only unevaluated records open AppraiseActivity. The record id is passed as
                    // both payRecordOrderId and subjectId, with type 2 and an empty hend.
                    if (list!![position].commentId==null||list!![position].commentId.length ==0){
                        var intent =  Intent(activity,AppraiseActivity::class.java)
                        intent.putExtra("payRecordOrderId",list!![position].id.toString())
                        intent.putExtra("subjectName",list!![position].schoolName)
                        intent.putExtra("subjectId",list!![position].id.toString())
                        intent.putExtra("hend","")
                        intent.putExtra("type",2)
                        activity.startActivity(intent)
                    }else{
                        ToastUtil.show("已评价")
                    }
                }
            }
        }
    }
    override fun getLoadType(): Int {
        return 1
    }
    override fun getLocalList(): List<Mydata.DataDTO.ListDTO>? {
        return null
    }

    override fun setData() {
        backClick()
        setCenterTitle("我的学历")
        rightButton().visibility = View.GONE
        // These four calls switch off load-more on the refresh layout and give its bottom area
        // zero height.
        xRefreshView!!.setEnableLoadmore(false)
        xRefreshView!!.setAutoLoadMore(false)
        xRefreshView!!.setOverScrollBottomShow(false)
        xRefreshView!!.setBottomHeight(0f)
        // Paired with the unregister in onDestroy, which uses the same PayReceiver instance.
        LocalBroadcastManager.getInstance(activity).registerReceiver(PayReceiver!!,IntentFilter("appraise_success"))
    }
    override fun getPath(): String {
        return ApiKit.getInstance().educationSignUp()
    }
    override fun parseNetData(result: String?): List<Mydata.DataDTO.ListDTO>? {
        var value = Mydata.objectFromData(result)
        // Any state other than "ok" is treated as no data: a toast is shown and null is returned
        // to the base class.
        return if (value.state.equals("ok")) {
            value.data.list
        }else{
            ToastUtil.show("暂无报名信息！！")
            null
        }
    }
    override fun getMap(map: MutableMap<String, String>) {
        // Adds the signed-in user's id to the parameters sent to the endpoint from getPath.
        map!!["userId"] = UserTask.getInstance().user.user_id.toString()
    }


    override fun getData() {

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Resets to the first page before reloading, so the base class fetches the list
            // afresh.
            pageNow = 1
            getMoreData()
        }
    }

    /**
     * Refreshes the list after an appraisal succeeds elsewhere, so the rows are rebound from
     * freshly loaded data.
     */
    var PayReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            xRefreshView!!.startRefresh()
        }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(PayReceiver!!)
        super.onDestroy()
    }
}
