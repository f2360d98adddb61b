/*
 * Shows push messages in a RecyclerView, with a red tip drawable on unread titles and a gray one
 * on read titles. setData replaces the backing list, addData appends to it and clear empties it,
 * and each one redraws the whole list. Tapping a row opens BannerWebActivity with the push URL
 * when there is one, then posts the pushId to the update-read endpoint. A reply whose state is
 * "ok" sends a local "read_success" broadcast, and any refresh is left to whoever listens for it.
 */
package cyvetix.com.newkzbd.adapter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import cyvetix.com.R
import cyvetix.com.app.CustomApplication
import cyvetix.com.newkzbd.activity.BannerWebActivity
import cyvetix.com.newkzbd.bean.PushListBean
import cyvetix.com.utils.ApiKit
import com.belrovio.util.ToastUtil

import okhttp3.Call

import org.json.JSONObject

class MessagesListAdapter : RecyclerView.Adapter<MessagesListAdapter.ViewHolder>() {
    /**
     * Nullable but starts as an empty list; getItemCount relies on it staying non-null.
     */
    var mesages:ArrayList<PushListBean.AppPushesDTO>?= arrayListOf()
    var context: Context? = null
    fun addData(mesages: List<PushListBean.AppPushesDTO>) {
        this.mesages?.addAll(mesages)
        notifyDataSetChanged()
    }
    fun setData(mesages: List<PushListBean.AppPushesDTO>) {
        this.mesages?.clear()
        this.mesages?.addAll(mesages)
        notifyDataSetChanged()
    }
    fun clear() {
        this.mesages?.clear()
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The context is taken from the parent each time a holder is created, while binding reads
        // holder.itemView.context instead.
        context = parent.context
        var itemView = LayoutInflater.from(parent.context).inflate(R.layout.messages_list_item,parent,false)

        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title?.let {
            it.text = mesages?.get(position)?.pushTitle
        }
        holder.content?.let {
            it.text = mesages?.get(position)?.pushContent
        }
        holder.time?.let {
            it.text = mesages?.get(position)?.pushTime
        }
        // title is force-unwrapped, so the item layout must contain R.id.title or binding throws.
        var textView:TextView=holder.title!!
        // A pushRead of 0 gets the red tip; any other value, or a null item, compares false and
        // gets the gray one.
        val b :Boolean = mesages?.get(position)?.pushRead==0
        if(b){
            setRed(textView)
        }else{
            setGray(textView)
        }
        holder.itemView.setOnClickListener {
            // The web page opens only for a non-empty pushUrl, but the read update below is posted
            // on every tap.
            if(!mesages?.get(position)?.pushUrl.isNullOrEmpty()){
                with(
                    Intent(
                        holder.itemView.context,
                        BannerWebActivity::class.java
                    )
                ) {
                    this.putExtra("webPath", mesages?.get(position)?.pushUrl)
                    holder.itemView.context.startActivity(this)
                }
            }

            // pushId goes through toString(), so a null id is sent as the text "null".
            OkHttpUtils.post().url(ApiKit.getInstance().updateReadById())
                .addParams("pushId",mesages?.get(position)?.pushId.toString())
                .build().execute(object :StringCallback(){
                    override fun onError(call: Call, e: Exception, id: Int) {
                        ToastUtil.show("数据获取失败")
                    }

                    override fun onResponse(response: String, id: Int) {
                        JSONObject(response).run {
                            // Only a state of exactly "ok" sends the broadcast; JSONObject throws
                            // on a body that is not JSON, and getString throws if the key is
                            // missing.
                            if("ok" == this.getString("state")){
                                LocalBroadcastManager.getInstance(holder.itemView.context).sendBroadcast(
                                    Intent("read_success") )
                            }
                        }
                    }

                })
        }

    }

    fun setRed(view: TextView) {
        // Bounds have to be set before setCompoundDrawables, which draws nothing without them; the
        // third argument puts the tip on the right of the text.
        val draw: Drawable = CustomApplication.context.resources.getDrawable(R.drawable.red_tip)
        draw.setBounds(0, 0, draw.minimumWidth, draw.minimumHeight)
        view.setCompoundDrawables(null, null, draw, null)
    }

    fun setGray(view: TextView) {
        val draw: Drawable =
            CustomApplication.context.resources.getDrawable(R.drawable.gray_tip)
        draw.setBounds(0, 0, draw.minimumWidth, draw.minimumHeight)
        view.setCompoundDrawables(null, null, draw, null)
    }

    override fun getItemCount(): Int {
        // If mesages were null, the elvis branch would evaluate null!! and throw
        // NullPointerException, so the list must never be set to null.
        return mesages?.size?:null!!
    }
    /**
     * Looks up the three text views once per inflated row; they are nullable because findViewById
     * returns null for an id the layout lacks.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView? = itemView.findViewById(R.id.title)
        var content: TextView? = itemView.findViewById(R.id.content)
        var time: TextView? = itemView.findViewById(R.id.time)

    }
}
