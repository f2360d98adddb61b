/*
 * Shows two message rows, system and push, each with an icon set and a preview line, filled from
 * the pushType endpoint for the current user. When the state is "ok", getData gives each row the
 * red or gray icons according to its pushRead and sets its text. Both icon sets are copied in
 * initView from the two TextViews, so setRed and setGray only work after that. A local
 * "read_success" broadcast runs getData again. Tapping a row opens MessagesListActivity with that
 * row's type and title.
 */
package cyvetix.com.newkzbd.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.belrovio.ui.activity.BaseActivity
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import cyvetix.com.R
import cyvetix.com.newkzbd.bean.PushTypeBean
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import com.belrovio.util.ToastUtil
import kotlinx.android.synthetic.main.activity_messages.*
import okhttp3.Call

/**
 *消息
 */
class MessagesActivity : BaseActivity() {

     var receiver: BroadcastReceiver = object:BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            getData()
        }

    }


    override fun initView() {
        // Registered here and removed in onDestroy, so the receiver lives only as long as the
        // activity.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver,IntentFilter("read_success"))
        ImmersionBar(true,"#ffffff")
        // The drawables sys has in the layout become the set setRed uses, and msg's become the set
        // setGray uses. sys then shows the gray set until data arrives.
        redD = sys.compoundDrawables
        grayD = msg.compoundDrawables
        setGray(sys)
    }
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver)
        super.onDestroy()
    }
    override fun getData() {

        OkHttpUtils.post().url(ApiKit.getInstance().pushType)
            .addParams("userId",
                if (UserTask.getInstance().user==null){
                    ""
                }else{
                    UserTask.getInstance().user.user_id.toString()
                }
            ).build()
            .execute(object : StringCallback(){
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    ToastUtil.show("数据获取失败")
                }

                override fun onResponse(response: String?, id: Int) {
                    val bean = PushTypeBean.objectFromData(response)
                    // Any other state leaves both rows unchanged and shows no message.
                    if (bean.state.equals("ok")){
                        /**
                         * 2  是系统消息   3 是推送消息
                         *
                         */
                        if (bean.push.pushMsg!=null){
                            // A pushRead of 0 shows the red icons and the latest content; any
                            // other value shows gray icons and fixed text.
                            if (bean.push.pushMsg.pushRead==0){
                                setRed(msg)
                                msg_notification.text = bean.push.pushMsg.pushContent
                            }else{
                                setGray(msg)
                                msg_notification.text = "暂时没有新的消息"
                            }
                        }
                        // The two rows are updated independently; a null section leaves its row as
                        // it was.
                        if (bean.push.sysPush!=null){
                            if (bean.push.sysPush.pushRead==0){
                                setRed(sys)
                                sys_notification.text = bean.push.sysPush.pushContent
                            }else{
                                setGray(sys)
                                sys_notification.text = "欢迎来到考证宝典！我们将为您提供最优质的特种考试服务..."
                            }
                        }
                    }
                }
            })
    }
     var redD:Array<Drawable>? = null
    var grayD :Array<Drawable>? = null
    /**
     * The array order is left, top, right, bottom, as TextView.getCompoundDrawables returns it.
     * These drawables already have bounds, which setCompoundDrawables needs.
     */
    fun setRed(view: TextView){
        view.setCompoundDrawables(redD!![0],redD!![1],redD!![2], redD!![3])
    }
    fun setGray(view: TextView){
        view.setCompoundDrawables(grayD!![0],grayD!![1],grayD!![2], grayD!![3])
    }

    override fun setData() {

        sys_view.setOnClickListener {
            val intent = Intent(activity,MessagesListActivity::class.java)
            // "2" is the system-message type, and "3" below is the push type.
            intent.putExtra("type","2")
            intent.putExtra("title","系统消息")
            startActivity(intent)
        }

        msg_view.setOnClickListener {
            val intent = Intent(activity,MessagesListActivity::class.java)
            intent.putExtra("type","3")
            intent.putExtra("title","推送消息")
            startActivity(intent)
        }

        // Closes the screen; the receiver is released in onDestroy.
        back.setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_messages
    }

}
