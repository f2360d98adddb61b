/*
 * Binds a list of comment DTOs to RecyclerView rows showing author, avatar, location, date, star
 * rating, text and praise count. setData replaces the list, addData appends to it and clear
 * empties it, and each one redraws every row. Tapping a row's like area posts the user id and
 * comment id to the like endpoint, but only when a user is logged in. An "ok" state in the JSON
 * reply calls onclick on that row's IconCountView. Its state-change listener moves the shown count
 * up or down by one.
 */
package cyvetix.com.newkzbd.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belrovio.util.glide.GlideUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import java.text.SimpleDateFormat

import cyvetix.com.R
import cyvetix.com.newkzbd.bean.CommentBean
import cyvetix.com.newkzbd.widget.iconcountview.IconCountView
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import com.belrovio.util.ToastUtil

import okhttp3.Call

import org.json.JSONObject

import alleren.com.view.StarBarView

class CommentAdapter:RecyclerView.Adapter<CommentAdapter.ViewHolder>()  {


     /**
      * Nullable, but it starts as an empty list; every access goes through ?., and getItemCount
      * forces it with !!.
      */
     var CommentlistBean:ArrayList<CommentBean.DataDTO.ListDTO>? =ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return  ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.comment_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Location shows only when both province and city are non-empty; otherwise the text is
        // cleared.
        if(!CommentlistBean?.get(position)?.userProvince.isNullOrEmpty() && !CommentlistBean?.get(position)?.userCity.isNullOrEmpty() ){
            holder.city?.text =CommentlistBean?.get(position)?.userProvince+" "+CommentlistBean?.get(position)?.userCity
        }else{
            holder.city?.text =""
        }

        // The date text becomes null when commentCheckTime is null; otherwise the value goes
        // through formattime.
        holder.time?.text =CommentlistBean?.get(position)?.commentCheckTime?.let { formattime(it) };
        holder.name?.text =CommentlistBean?.get(position)?.userNick
        // commentStar and, two lines below, commentPraiseCount must be non-null, or the !! throws
        // during binding.
        holder.star?.setStarRating(CommentlistBean?.get(position)?.commentStar?.toFloat()!!)
        holder.content?.text =CommentlistBean?.get(position)?.commentContent
        var count= CommentlistBean?.get(position)?.commentPraiseCount!!
        holder.commentnum?.text =count.toString()
        GlideUtil.loadCircleImage(holder.head,CommentlistBean?.get(position)?.userHead,R.mipmap.default_head_icon)
        // The starting like state depends only on whether the comment's id is non-null.
        if(CommentlistBean?.get(position)?.id !=null){
            holder.iconCountView?.setState(true)
        }else{
            holder.iconCountView?.setState(false)

        }
        // The listener is replaced on every bind, so a recycled holder reacts only for the item it
        // currently shows.
        holder.iconCountView?.setOnStateChangedListener(object : IconCountView.OnStateChangedListener {
            override fun onStateChanged(state: Boolean) {
                // The count is read back from the shown text rather than from the DTO, so toggles
                // add up. With text 5, state true gives 6, then false gives 5.
                count= holder.commentnum?.text.toString().toInt()
                if (state) {
                    count=count+1
                } else  {
                    count =count-1
                }
                holder.commentnum?.text =count.toString()

            }
        })

        // The click path is login check first, then like(); position is the one captured when this
        // row was bound.
        holder.starroot?.setOnClickListener {
            if(UserTask.getInstance().getUser()==null){
                ToastUtil.show("未登录无法点赞！！")
            }else{
                val commentId =CommentlistBean?.get(position)?.commentId
                if(commentId != null){
                    holder.iconCountView?.let { like(it, commentId) }
                }
            }
        }
    }

    /**
     * Needs a logged-in user: getUser() is dereferenced without a check, so callers check first,
     * as onBindViewHolder does.
     */
    fun like( view:IconCountView,commentId:Int){
        var user =UserTask.getInstance().getUser()
        OkHttpUtils.post().url(ApiKit.getInstance().like()).addParams("userId",user.user_id.toString()).addParams("commentId",commentId.toString()).build().execute(object :StringCallback(){
            override fun onError(call: Call?, e: Exception?, id: Int) {
                ToastUtil.show("点赞失败！！")
            }

            override fun onResponse(response: String?, id: Int) {

                // A reply that is not a JSON object makes this constructor throw inside the
                // callback.
                var obj =JSONObject(response)
                obj.getString("msg")
                // Any state other than "ok" only shows the failure toast and leaves the view and
                // the count unchanged.
                if(obj.getString("state").equals("ok")){
                    view.onclick()
                }else{
                    ToastUtil.show("点赞失败！！")
                }
            }

        })

    }

    /**
     * Parsing reads only the leading yyyy-MM-dd part and ignores anything after it, so a value
     * with a time part comes back as just its date. Text that does not start with that pattern
     * throws ParseException.
     */
    fun formattime(input:String):String{
        val inputFormatter = SimpleDateFormat("yyyy-MM-dd")

        // 解析字符串为 Date 对象
        val date = inputFormatter.parse(input)

        // 定义目标格式器
        val outputFormatter = SimpleDateFormat("yyyy-MM-dd")

        // 格式化 Date 对象为新的字符串
        return outputFormatter.format(date)
    }


    /**
     * Each row's views are looked up once; a field stays null if the layout lacks that id.
     */
    class ViewHolder( itemView: View) : RecyclerView.ViewHolder(itemView){

        var head:ImageView? = itemView.findViewById(R.id.head)
        var name:TextView? = itemView.findViewById(R.id.name)
        var star:StarBarView? = itemView.findViewById(R.id.star_bar)
        var city:TextView? = itemView.findViewById(R.id.city)

        var commentnum:TextView? = itemView.findViewById(R.id.commentnum)
        var iconCountView:IconCountView? = itemView.findViewById(R.id.icon_count_view)
        var content:TextView? = itemView.findViewById(R.id.content)
        var time:TextView? = itemView.findViewById(R.id.time)
        var starroot:View? = itemView.findViewById(R.id.starroot)
    }

    /**
     * Appends without clearing, so rows already shown keep their positions.
     */
    fun addData(bean:List<CommentBean.DataDTO.ListDTO>){
        CommentlistBean?.addAll(bean)
        notifyDataSetChanged()
    }

    fun setData(bean:List<CommentBean.DataDTO.ListDTO>){
        CommentlistBean?.clear()
        CommentlistBean?.addAll(bean)
        notifyDataSetChanged()
    }

    fun clear(){

        CommentlistBean?.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return CommentlistBean?.size!!
    }
}
