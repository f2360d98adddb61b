/*
 * Shows a list of comment replies, binding each row's avatar, name, date, text, like count and
 * state, an image strip and a nested list of sub-replies. The rows come from CommentlistBean, and
 * every mutator redraws the whole list with notifyDataSetChanged afterwards. A like click calls
 * like(), which posts to the server and, on success, flips the IconCountView. That view's state
 * listener then moves the shown count up or down by one. Sub-replies start with only the first
 * entry, and the open button toggles the full list through the item's exp flag.
 */
package cyvetix.com.newkzbd.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belrovio.util.glide.GlideUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import java.text.SimpleDateFormat

import cyvetix.com.R
import cyvetix.com.newkzbd.bean.NewCommentBean.DataDTO.ListDTO.ReplyListDTO
import cyvetix.com.newkzbd.utlis.HttpJsonUtlis
import cyvetix.com.newkzbd.utlis.RegexTools
import cyvetix.com.newkzbd.widget.VerticalItemDecoration
import cyvetix.com.newkzbd.widget.iconcountview.IconCountView
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import com.belrovio.util.ToastUtil

import okhttp3.Call

class CommentReplyAdapter:RecyclerView.Adapter<CommentReplyAdapter.ViewHolder>() {
    /**
     * Backing list, nullable but created empty; the !! reads in twoReply, addReply,
     * onBindViewHolder and getItemCount rely on it never being set to null.
     */
    var CommentlistBean :ArrayList<ReplyListDTO>?= ArrayList()
    var onItemReplyListener: OnItemReplyListener? = null
        set(value) {
            field=value
        }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): ViewHolder {
        val inflate =
            LayoutInflater.from(p0.context).inflate(R.layout.commentreply_item, p0, false)
        return ViewHolder(inflate)
    }

    /**
     * Wraps the lambda in an OnItemReplyListener, replacing any listener already set.
     */
    fun setOnItemClickListener(action: (ReplyListDTO, Int) -> Unit) {
        onItemReplyListener = object : OnItemReplyListener {
            override fun onItemReplyclik(r: ReplyListDTO, i: Int) {
                action(r, i)
            }
        }
    }
    /**
     * Appends a sub-reply under the row at position; the whole list is redrawn, not just that row.
     */
    fun twoReply(replyListDTO: ReplyListDTO, position:Int){
        CommentlistBean!![position].replyList.add(replyListDTO)
        notifyDataSetChanged()
    }
    /**
     * Appends a new top-level reply after the existing rows.
     */
    fun addReply(replyListDTO: ReplyListDTO){
        CommentlistBean!!.add(replyListDTO)
        notifyDataSetChanged()
    }
    override fun onBindViewHolder(viewHolder: ViewHolder, p1: Int) {
        val replyListDTO = CommentlistBean!![p1]
        if(replyListDTO.replyHead!=null){
            GlideUtil.loadCircleImage(viewHolder.head, replyListDTO.replyHead.toString(),R.mipmap.default_head_icon)
        }
        // A fresh ImageAdapter is built on every bind and fed data1 for the horizontal image
        // strip.
        val imageAdapter = ImageAdapter()
        imageAdapter.setData(replyListDTO.data1)
        viewHolder.recyclerView?.adapter=imageAdapter
        viewHolder.name?.text=replyListDTO.replyNick
        viewHolder.time?.text=formattime(replyListDTO.releaseTime)
        // Removes from the text whatever RegexTools.getre returns for this same content before
        // showing it.
        viewHolder.content?.text=replyListDTO.content.replace(RegexTools.getre(replyListDTO.content),"")
        viewHolder.commentnum?.text=replyListDTO.commentPraiseCount.toString()
        // The liked state comes only from whether likeId is present.
        if(replyListDTO.likeId!=null){
            viewHolder.iconCountView?.setState(true)
        }else viewHolder.iconCountView?.setState(false)
        val commentReplyCHAdapter=CommentReplyCHAdapter()
        // Only the first sub-reply is added here; with 3 sub-replies the open button shows, with 1
        // it is hidden, and with none the nested list stays empty.
        if (!replyListDTO.replyList.isNullOrEmpty()){
            commentReplyCHAdapter.addData(replyListDTO.replyList[0])
            if(viewHolder.open!=null){
                viewHolder.open?.visibility=if(replyListDTO.replyList.size<=1) View.GONE else View.VISIBLE
            }
        }else viewHolder.open?.visibility=View.GONE
        viewHolder.replyList?.adapter=commentReplyCHAdapter
        // Liking needs a logged-in user and a non-null id; a null id is reported to the user as
        // not yet reviewed.
        viewHolder.starroot?.setOnClickListener {
            if(UserTask.getInstance().user==null){
                ToastUtil.show("未登录无法点赞！！")
            }else if(replyListDTO.id!=null){
                like(viewHolder.iconCountView!!,replyListDTO.id!!)
            }else ToastUtil.show("该评论还未审核暂无法点赞！！")
        }
        // Toggles exp: collapsed rebuilds the nested list with just the first entry, expanded with
        // all of them, and the label reads 折叠 while expanded.
        viewHolder.open?.setOnClickListener {
            if(replyListDTO.exp){
                replyListDTO.exp=false
                commentReplyCHAdapter.clear()
                commentReplyCHAdapter.addData(replyListDTO.replyList[0])
            }else{
                replyListDTO.exp=true
                commentReplyCHAdapter.clear()
                commentReplyCHAdapter.setData(replyListDTO.replyList)
            }
            viewHolder.open?.text=if (replyListDTO.exp) "折叠" else "展开"

        }
        // The position passed on is the one captured when this row was bound.
        viewHolder.itemView.setOnClickListener { onItemReplyListener?.onItemReplyclik(replyListDTO, p1) }
        // The count is parsed back from the displayed text, so "5" becomes "6" when the state
        // turns true and "4" when it turns false.
        viewHolder.iconCountView?.setOnStateChangedListener {
            var commentnum:Int=Integer.parseInt(viewHolder.commentnum?.text.toString())
            if (it) commentnum++ else commentnum--
            viewHolder.commentnum?.text=commentnum.toString()

        }
    }
    //点赞
    fun like(view: IconCountView, commentId:Int) {
        // Callers check that the user is non-null before calling like().
        val user = UserTask.getInstance().user
        // Posts userId and cmrId; only a response that HttpJsonUtlis.isOk accepts triggers
        // view.onclick(), which fires the state listener that adjusts the count.
        OkHttpUtils.post().url(ApiKit.getInstance().commentReplyLike())
            .addParams("userId", user.user_id.toString()).addParams("cmrId", commentId.toString())
            .build().execute(object : StringCallback() {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    ToastUtil.show("点赞失败！！"+e?.message)
                }
                override fun onResponse(response: String?, id: Int) {
                    if(HttpJsonUtlis.isOk(response)){
                        view.onclick()
                    }else ToastUtil.show("点赞失败！！")
                }
            })
    }
    /**
     * Parses and reformats with the same day-only pattern, so a value carrying a trailing time
     * keeps just its date part; text that does not start with that pattern makes parse throw.
     */
    fun formattime(input: String): String {
        val format = SimpleDateFormat("yyyy-MM-dd")
        val parseTime = format.parse(input)
        return format.format(parseTime)
    }
    /**
     * Finds the views once per holder and sets the nested list to vertical with spacing and the
     * image strip to horizontal.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var head:ImageView?=null
        var name:TextView?=null
        var commentnum:TextView?=null
        var iconCountView:IconCountView?=null
        var content:TextView?=null
        var time:TextView?=null
        var starroot:View?=null
        var open:TextView?=null
        var recyclerView: RecyclerView?=null
        var replyList: RecyclerView?=null
        init {
            head=itemView.findViewById(R.id.officialhead)
            name=itemView.findViewById(R.id.officialname)
            commentnum=itemView.findViewById(R.id.commentnum)
            iconCountView=itemView.findViewById(R.id.starting2)
            content=itemView.findViewById(R.id.commentcaont)
            time=itemView.findViewById(R.id.timetv)
            starroot=itemView.findViewById(R.id.starroot)
            open=itemView.findViewById(R.id.open)
            this.replyList=itemView.findViewById(R.id.replyList)
            replyList?.layoutManager=LinearLayoutManager(itemView.context)
            replyList?.addItemDecoration(VerticalItemDecoration(0, 0, 10, 10))
            recyclerView=itemView.findViewById(R.id.imageView)
            recyclerView!!.layoutManager=LinearLayoutManager(itemView.context,LinearLayoutManager.HORIZONTAL,false)

        }
    }
    /**
     * Appends rows after the existing ones.
     */
    fun addData(bean: List<ReplyListDTO>) {
        CommentlistBean?.addAll(bean)
        notifyDataSetChanged()
    }

    /**
     * Replaces all rows with the given list.
     */
    fun setData(bean: List<ReplyListDTO>) {
        CommentlistBean?.clear()
        CommentlistBean?.addAll(bean)
        notifyDataSetChanged()
    }

    fun clear() {
        CommentlistBean?.clear()
        notifyDataSetChanged()
    }
    /**
     * Called with the tapped reply and its position.
     */
    interface OnItemReplyListener {
        fun onItemReplyclik(r: ReplyListDTO, i: Int)
    }
    override fun getItemCount(): Int {
        return CommentlistBean?.size!!
    }
}
