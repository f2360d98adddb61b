/*
 * Shows a list of comments in a RecyclerView, one row each with the user's avatar, name and
 * location, star rating, cleaned content text, praise and reply counts, and image strips for the
 * comment and its first official reply. setData, addData and clear change the backing list and
 * then redraw with notifyDataSetChanged. Tapping the star area posts a like request for a
 * logged-in user. A success response calls onclick() on the row's IconCountView, and the state
 * listener set at bind time adjusts the stored count and the bean's id. Rows open
 * CommentDetailsActivity with their bean unless the adapter's type is "3".
 */
package cyvetix.com.newkzbd.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrovio.util.IntentUtil
import com.belrovio.util.glide.GlideUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import java.text.SimpleDateFormat
import java.util.ArrayList
import cyvetix.com.R
import cyvetix.com.newkzbd.activity.CommentDetailsActivity
import cyvetix.com.newkzbd.bean.NewCommentBean
import cyvetix.com.newkzbd.utlis.RegexTools
import cyvetix.com.newkzbd.widget.iconcountview.IconCountView
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import com.belrovio.util.ToastUtil
import okhttp3.Call
import org.json.JSONObject
import alleren.com.view.StarBarView

/**
 * The constructor argument, "999" by default, replaces the field's "9" in init. It is sent as the
 * "type" parameter of like requests and decides whether rows are clickable.
 */
class NewCommentAdapter constructor(type: String = "999") : RecyclerView.Adapter<NewCommentAdapter.ViewHolder>() {
    /**
     * Created in init, so it holds a list from construction on; getItemCount and the row listeners
     * dereference it with !!.
     */
    var CommentlistBean: ArrayList<NewCommentBean.DataDTO.ListDTO>? = null
    private var type: String = "9"

    init {
        this.type = type
        CommentlistBean = ArrayList()
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var head: ImageView? = itemView.findViewById(R.id.head)
        var name: TextView? = itemView.findViewById(R.id.name)
        var star: StarBarView? = itemView.findViewById(R.id.star)
        var city: TextView? = itemView.findViewById(R.id.city)
        var commentnum: TextView? = itemView.findViewById(R.id.commentnum)
        var iconCountView: IconCountView? = itemView.findViewById(R.id.content_like_iconcv)
        var content: TextView? = itemView.findViewById(R.id.content)
        var time: TextView? = itemView.findViewById(R.id.time)
        var starroot: View? = itemView.findViewById(R.id.star_root)
        var reply: TextView? = itemView.findViewById(R.id.reply)
        var official: View? = itemView.findViewById(R.id.official)
        var officialcontent: TextView? = itemView.findViewById(R.id.official_content)
        var recyclerView: RecyclerView? = itemView.findViewById(R.id.recycler)
        var officialrecycler: RecyclerView? = itemView.findViewById(R.id.official_recycler)

        init {
            // Layout managers are set once per holder; onBindViewHolder only swaps in a fresh
            // ImageAdapter on each bind.
            recyclerView!!.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            officialrecycler!!.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_comment_new, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The location shows only when both province and city are non-empty, joined by one space.
        // Otherwise it is blanked so a recycled row keeps no earlier text.
        if (!CommentlistBean?.get(position)?.user_province.isNullOrEmpty() && !CommentlistBean?.get(position)?.user_city.isNullOrEmpty()) {
            holder.city?.let { it.text = "${CommentlistBean?.get(position)?.user_province} ${CommentlistBean?.get(position)?.user_city}" }
        } else {
            holder.city?.text = ""
        }

        val adapter = ImageAdapter()
        adapter.setData(CommentlistBean?.get(position)?.data3)
        holder.recyclerView!!.adapter = adapter
        holder.time?.let {
            // formattime reformats the raw comment_time; a null time leaves the text null.
            it.text = CommentlistBean?.get(position)?.comment_time?.let { commentTime -> formattime(commentTime) }
        }
        holder.name?.let {
            it.text = CommentlistBean?.get(position)?.user_nick
        }
        holder.star?.let {
            it.setStarRating(CommentlistBean?.get(position)?.comment_star!!.toFloat())
        }
        holder.content?.let {
            // Removes from the content whatever RegexTools.getre returns for that same content,
            // and shows the rest.
            it.text = CommentlistBean?.get(position)?.comment_content!!.replace(RegexTools.getre(CommentlistBean?.get(position)?.comment_content!!), "")
        }
        // The listener below captures this var and updates it later.
        var count = CommentlistBean?.get(position)?.comment_praise_count!!
        holder.commentnum?.let {
            it.text = count.toString()
        }

        // The reply count is shown only when replyCount is non-null; a null value hides the view.
        if (CommentlistBean!![position].replyCount == null) {
            holder.reply?.visibility = View.GONE
        } else {
            holder.reply?.visibility = View.VISIBLE
            holder.reply?.text = CommentlistBean!![position].replyCount.toString()

        }
        GlideUtil.loadCircleImage(holder.head, CommentlistBean?.get(position)?.user_head.toString(), R.mipmap.default_head_icon)
        // A non-null id marks the comment as liked. The listener writes 11 when liked and null
        // when unliked, so id works as the liked flag across rebinds.
        holder.iconCountView?.setState(CommentlistBean?.get(position)?.id != null)
        holder.iconCountView?.setOnStateChangedListener { state ->

            count =  holder.commentnum?.text.toString().toInt()
            if (state){
                CommentlistBean!![position].id=11
                count++
            }else{
                CommentlistBean!![position].id=null
                count--
            }
            CommentlistBean!![position].comment_praise_count=count
            holder.commentnum?.text=count.toString()
        }

        // Only the first official reply is shown, with its text and its data1 images.
        val particalReplyListBeans = CommentlistBean!![position].officialReply
        holder.official?.visibility= if (!particalReplyListBeans.isNullOrEmpty()){
            View.VISIBLE
        }else {
            View.GONE
        }

        if (!particalReplyListBeans.isNullOrEmpty()) {
            holder.officialcontent?.text = particalReplyListBeans[0].content
            val adapter = ImageAdapter()
            adapter.setData(particalReplyListBeans[0].data1)
            holder.officialrecycler!!.adapter = adapter
        }

        // Liking needs a logged-in user and a non-null comment_id; without a user only a toast
        // appears.
        holder.starroot?.setOnClickListener {
            if (UserTask.getInstance().user == null) {
                ToastUtil.show("未登录无法点赞！！")
                return@setOnClickListener
            }
            CommentlistBean?.get(position)?.comment_id?.let { commentId ->
                holder.iconCountView?.let { view ->
                    like(view,
                        commentId, position)
                }
            }
        }
        // The position captured here is the one the click uses to pick the bean passed under
        // "bean".
        if(type!="3"){
            holder.itemView.setOnClickListener {
                val bundle = Bundle()
                bundle.putParcelable("bean", CommentlistBean?.get(position))
                IntentUtil.getInstance().jumpActivity(holder.itemView.context as Activity, CommentDetailsActivity::class.java, false, bundle)
            }
        }

    }

    /**
     * Posts the user id, this adapter's type and the comment id to the like endpoint. The
     * IconCountView toggles only when the response's "state" is "ok"; any other state or a network
     * error shows a failure toast.
     */
    @SuppressLint("SetTextI18n")
    fun like(view: IconCountView,commentId: Int, pos: Int) {
        val userBean = UserTask.getInstance().user
        OkHttpUtils
            .post()
            .url(ApiKit.getInstance().like())
            .addParams("userId", userBean.user_id.toString())
            .addParams("type", type)
            .addParams("commentId", commentId.toString())
            .build()
            .execute(object : StringCallback() {
                @SuppressLint("SetTextI18n")
                override fun onResponse(response: String?, id: Int) {
                    val jsonObject = JSONObject(response)
                    val msg = jsonObject.getString("msg")
                    if (jsonObject.getString("state") == "ok") {
                        view.onclick()
                    } else {
                        ToastUtil.show("点赞失败！！")
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    ToastUtil.show("点赞失败！！")
                }
            })
    }

    /**
     * Parses and formats with the same "yyyy-MM-dd" pattern. SimpleDateFormat.parse reads only the
     * leading text it matches, so anything after the date part is dropped, and input it cannot
     * parse throws ParseException.
     */
    fun formattime(input: String): String {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd")
        val date = inputFormat.parse(input)
        val outputFormat = SimpleDateFormat("yyyy-MM-dd")
        return outputFormat.format(date)
    }

    /**
     * Appends to the current items, as when loading further pages.
     */
    fun addData(bean: List<NewCommentBean.DataDTO.ListDTO>) {
        CommentlistBean?.addAll(bean)
        notifyDataSetChanged()
    }

    /**
     * Replaces every item with the given list.
     */
    fun setData(bean: List<NewCommentBean.DataDTO.ListDTO>) {
        CommentlistBean?.clear()
        CommentlistBean?.addAll(bean)
        notifyDataSetChanged()
    }

    fun clear() {
        CommentlistBean?.clear()
        notifyDataSetChanged()

    }

    override fun getItemCount(): Int {
        return CommentlistBean!!.size

    }
}
