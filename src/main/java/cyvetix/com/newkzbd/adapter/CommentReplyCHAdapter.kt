/*
 * Shows the replies under a comment as a RecyclerView list, each row with a circular avatar, the
 * replier's nickname and the reply text. It can also send a like for a comment. onBindViewHolder
 * reads rows from commentlistBean. addData, setData and clear change that list and then call
 * notifyDataSetChanged, so the whole list is rebound. like posts to the server and tells the given
 * IconCountView to run onclick only when the JSON reply has state "ok".
 */
package cyvetix.com.newkzbd.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrovio.util.glide.GlideUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import cyvetix.com.R
import cyvetix.com.newkzbd.bean.NewCommentBean
import cyvetix.com.newkzbd.widget.iconcountview.IconCountView
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import com.belrovio.util.ToastUtil
import okhttp3.Call
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class CommentReplyCHAdapter : RecyclerView.Adapter<CommentReplyCHAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var replyhead: ImageView? = itemView.findViewById(R.id.replyhead)
        var replyname: TextView? = itemView.findViewById(R.id.replyname)
        var replycontent: TextView? = itemView.findViewById(R.id.replycontent)
    }

    /**
     * Backing list read by onBindViewHolder and getItemCount; it starts empty and is changed only
     * through the methods below.
     */
    var commentlistBean: ArrayList<NewCommentBean.DataDTO.ListDTO.ReplyListDTO>? = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.commentreply_ch_item, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val listBean = commentlistBean!![position]
        // Glide is asked for an avatar only when replyHead is set, with the default head icon as
        // its placeholder.
        if (listBean.replyHead != null) {
            GlideUtil.loadCircleImage(holder.replyhead, listBean.replyHead.toString(), R.mipmap.default_head_icon)
        }
        holder.replyname?.text = listBean.replyNick
        // show the replied-to nickname in gray
        val content = "回复 " + listBean.user_nick + ": " + listBean.content
        // End of the gray span is the prefix length 3 plus the nickname and colon. For example,
        // user_nick "Ann" gives 3 + 4 = 7, so characters 3 to 6 ("Ann:") are grayed and the reply
        // text after them keeps the default color.
        val endPos = "回复 ".length + (listBean.user_nick + ":").length
        val style = SpannableStringBuilder(content)
        val mColorSpan = ForegroundColorSpan(Color.parseColor("#FF999999"))
        style.setSpan(mColorSpan, 3, endPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        holder.replycontent?.text = style
    }

    fun like(view: IconCountView, commentId: Int) {
        // Sends the current user's id and the comment id; the counter widget changes only after
        // the server replies with state "ok", while a network error or any other state shows the
        // failure toast instead.
        val user = UserTask.getInstance().user
        OkHttpUtils
                .post()
                .url(ApiKit.getInstance().like())
                .addParams("userId", user.user_id.toString())
                .addParams("commentId", commentId.toString())
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        ToastUtil.show("点赞失败！！")
                    }

                    override fun onResponse(response: String?, id: Int) {
                        val jsonObject = JSONObject(response)
                        jsonObject.getString("msg")
                        val state = jsonObject.getString("state")
                        if (state == "ok") {
                            view.onclick()
                        } else {
                            ToastUtil.show("点赞失败！！")
                        }
                    }
                })
    }


    /**
     * Parses and reformats with the same yyyy-MM-dd pattern, so the input must start with such a
     * date or parse throws ParseException; any text after the date part is dropped.
     */
    fun formattime(input: String): String {
        val sf = SimpleDateFormat("yyyy-MM-dd")
        val date: Date = sf.parse(input)
        return sf.format(date)
    }


    //加载更多数据
    fun addData(bean: List<NewCommentBean.DataDTO.ListDTO.ReplyListDTO>) {
        commentlistBean?.addAll(bean)
        notifyDataSetChanged()
    }

    //加载更多数据
    fun addData(bean: NewCommentBean.DataDTO.ListDTO.ReplyListDTO) {
        commentlistBean?.add(bean)
        notifyDataSetChanged()
    }

    //刷新
    fun setData(bean: List<NewCommentBean.DataDTO.ListDTO.ReplyListDTO>) {
        // Clearing first makes this a full replace, so rows from an earlier load do not stay in
        // front of the new ones.
        commentlistBean?.clear()
        commentlistBean?.addAll(bean)
        notifyDataSetChanged()
    }

    //清空
    fun clear() {
        commentlistBean?.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return commentlistBean?.size!!
    }

}
