/*
 * Shows a list of course entries in a RecyclerView, each row with a rounded cover image, the name
 * and a total-hours label. setData replaces the backing list and addData appends to it; both
 * redraw every row. Tapping a row opens video playback for its course. A comment button, shown
 * only when isEvaluate is 0, opens the course comment screen.
 */
package cyvetix.com.newkzbd.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

import com.belrovio.util.glide.GlideUtil

import cyvetix.com.R
import cyvetix.com.newkzbd.activity.CourseCommentActivity
import cyvetix.com.newkzbd.activity.VideoPlayActivity
import cyvetix.com.newkzbd.bean.MyCouersDataList

class MyCouresAdapter : RecyclerView.Adapter<MyCouresAdapter.ViewHolder>() {

    private val mList=ArrayList<MyCouersDataList>()

    /**
     * Returns the live backing list rather than a copy, so edits made through it never trigger a
     * redraw.
     */
    fun getMList():ArrayList<MyCouersDataList>{
        return mList
    }

    fun setData(data:List<MyCouersDataList>){
        mList.clear()
        mList.addAll(data)
        notifyDataSetChanged()
    }
    /**
     * Appends after the existing rows, so passing the same items twice shows them twice.
     */
    fun addData(data:List<MyCouersDataList>){
        mList.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return  ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mycoures_item,parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int){
        val  bean=mList[position]
        GlideUtil.loadRoundImage(holder.findView<ImageView>(R.id.cover),bean.cover,R.mipmap.suoluetu)
        holder.findView<TextView>(R.id.name).text=bean.name
        holder.findView<TextView>(R.id.totalPeriod).text="总学时："+bean.totalPeriod
        // Visibility is set on every bind because a recycled holder keeps the previous row's
        // state.
        holder.findView<TextView>(R.id.comment).visibility=if(bean.isEvaluate==0){View.VISIBLE}else{View.GONE}
        // The listener is replaced on each bind so that it captures this row's bean.
        holder.findView<TextView>(R.id.comment).setOnClickListener {
            CourseCommentActivity.go(holder.itemView.context,bean.courseId.toString(),bean.cover,bean.id.toString(),bean.name)
        }

        holder.itemView.setOnClickListener {
            VideoPlayActivity.go(holder.itemView.context,bean.name,bean.courseId.toString(),"",1,1)
        }
    }

    override fun getItemCount(): Int {
       return mList.size
    }
     class ViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
         /**
          * Looks the view up again on every call. A wrong T fails with a ClassCastException where
          * the result is used.
          */
         fun <T : View> findView(@IdRes id:Int):T {
             return itemView.findViewById(id)
     }
    }
}
