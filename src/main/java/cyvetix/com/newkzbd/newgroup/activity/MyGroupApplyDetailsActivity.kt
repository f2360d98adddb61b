/*
 * Shows the details of one group application. It fetches all of the current user's group
 * applications over HTTP and picks the entry at the intent's "index" extra. That entry fills the
 * header views and the listView adapter.
 */
package cyvetix.com.newkzbd.newgroup.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.belrovio.http.HttpUtils
import com.belrovio.ui.activity.BaseActivity
import cyvetix.com.R
import cyvetix.com.newkzbd.bean.MyGroupApplyBean
import cyvetix.com.newkzbd.bean.MyGroupApplyData
import cyvetix.com.newkzbd.newgroup.adapter.MyGroupDetailsListAdapter
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import kotlinx.android.synthetic.main.activity_my_group_apply_details.*

class MyGroupApplyDetailsActivity : BaseActivity() {

    // Created with the activity, so getData's callback always has an adapter to add rows to;
    // initView attaches it to listView.
    val myGroupDetailsListAdapter = MyGroupDetailsListAdapter();

    override fun initView() {
        ImmersionBar(true,"#ffffff")
        listView.layoutManager=LinearLayoutManager(this)
        listView.adapter=myGroupDetailsListAdapter
    }

    override fun getData() {
        // Falls back to 0, the first application, when the caller passes no "index" extra.
        val index = intent.getIntExtra("index", 0)

        with(HttpUtils) {
            ApiKit.getInstance().teamAppDetails().Get<MyGroupApplyBean>({
                addParams("userId", UserTask.getInstance().user.user_id.toString())
            }) { t ->
                var myGroupApplyData: MyGroupApplyData = t.myGroupApplyData[index]


                // The tip shows only while some sign-ups are missing; noApplyNum 0 hides it.
                tvTip.visibility=if (myGroupApplyData.noApplyNum!=0) View.VISIBLE else View.GONE
                // For example, okApplyNum 3 and noApplyNum 2 give "已上传3人报名信息，还有2人报名信息未上传".
                tvTip.text="已上传"+myGroupApplyData.okApplyNum+"人报名信息，还有"+myGroupApplyData.noApplyNum+"人报名信息未上传"
                ll_exam_center.text=myGroupApplyData.examCenterName
                oldprice.text="￥"+myGroupApplyData.originalPrice
                price.text="￥"+myGroupApplyData.discountMoney
                user_phone.text=myGroupApplyData.phone
                apply_num.text="共"+myGroupApplyData.totalNum+"人"
                // Each subject is appended with a trailing newline, so subjects stack one per line
                // after any text already in subject_name.
                for (s in myGroupApplyData.sourPlumSoup){
                    subject_name.append(s+"\n")
                }
                time.text=myGroupApplyData.createTime
                myGroupDetailsListAdapter.addData(myGroupApplyData.applyList)
            }
        }


    }

    override fun setData() {
        back.setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_my_group_apply_details
    }

}
