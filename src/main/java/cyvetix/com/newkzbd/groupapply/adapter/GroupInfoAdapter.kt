/*
 * Shows each applicant of a group registration as a read-only card. Each ApplyListBean becomes one
 * inflated row showing the name, phone, ID card, subject, exam type, class type and exam site as
 * text, plus a head image loaded through GlideUtil. Rows only arrive through addAll, which appends
 * to the backing list and redraws every row.
 */
package cyvetix.com.newkzbd.groupapply.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belrovio.util.glide.GlideUtil

import cyvetix.com.R
import cyvetix.com.newkzbd.groupapply.bean.ApplyListBean

/**
 * 团报填写个人信息适配器
 */
class GroupInfoAdapter : RecyclerView.Adapter<GroupInfoAdapter.ViewHolder>() {
    /**
     * Backing list that both onBindViewHolder and getItemCount read.
     */
    val mList: ArrayList<ApplyListBean> = ArrayList()

    /**
     * Appends rather than replaces, so passing the same list twice shows each applicant twice;
     * notifyDataSetChanged then rebinds all rows.
     */
    fun addAll(list: ArrayList<ApplyListBean>) {
        mList.addAll(list)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.apply_group_three_item, parent, false)
        return ViewHolder(view)
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Views are looked up by id on every bind; the holder does not cache them.
        val itemView = holder.itemView
        val bean = mList[position]
        itemView.findViewById<TextView>(R.id.userName).text = bean.userName
        itemView.findViewById<TextView>(R.id.userPhone).text = bean.userPhone
        itemView.findViewById<TextView>(R.id.cardIdNum).text = bean.cardId
        itemView.findViewById<TextView>(R.id.subject_name).text = bean.subjectName
        itemView.findViewById<TextView>(R.id.examType).text = bean.examType
        itemView.findViewById<TextView>(R.id.classtype).text = bean.classType
        itemView.findViewById<TextView>(R.id.examArea).text = bean.examSite
        GlideUtil.loadImage(itemView.findViewById<ImageView>(R.id.head), bean.userHead, R.mipmap.suoluetu)

    }

    override fun getItemCount(): Int = mList.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * T is inferred at the call site, so asking for the wrong view type fails with a
         * ClassCastException there.
         */
        fun <T : View?> findView(id: Int): T {
            return itemView.findViewById(id)
        }

        /**
         * Finds a child by tag instead of by id; it yields null when no child carries that tag.
         */
        fun <T : View?> findTagView(id: String): T {
            return itemView.findViewWithTag<View>(id) as T
        }
    }
}
