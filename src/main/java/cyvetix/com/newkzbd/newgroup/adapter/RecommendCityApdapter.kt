/*
 * Shows recommended city names as a list where each row's root view is a TextView. addData appends
 * to the list and refreshes the whole list. Tapping a row hands that row's cityId to the callback
 * from setOnItemClickListener. That callback is lateinit, so it must be set before the first tap.
 */
package cyvetix.com.newkzbd.newgroup.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cyvetix.com.R
import cyvetix.com.newkzbd.newgroup.bean.GroupApplyBean

class RecommendCityApdapter : RecyclerView.Adapter<RecommendCityApdapter.ViewHolder> {

    val mList: ArrayList<GroupApplyBean.RecommendDTO> = ArrayList()
    lateinit var onItemClick: (cityId: String) -> Unit

    /**
     * item点击事件
     */
    fun setOnItemClickListener(onItemClick: (cityId: String) -> Unit) {
        this.onItemClick = onItemClick
    }

    constructor()

    fun addData(list: List<GroupApplyBean.RecommendDTO>) {
        // Appends to the existing rows rather than replacing them, so adding the same list twice
        // shows every city twice.
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendCityApdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.group_recommend_city, parent, false)
        return ViewHolder(view)
    }

    /**
     * The layout's root view is cast to TextView, so a layout with any other root throws
     * ClassCastException here.
     */
    override fun onBindViewHolder(holder: RecommendCityApdapter.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = mList[position].name

        holder.itemView.setOnClickListener {
            // Uses the position captured at bind time and reads mList when the tap happens.
            onItemClick(mList[position].cityId)
        }
    }


    override fun getItemCount() = mList.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun <T : View> findView(id: Int): T {
            return (itemView.findViewById<T>(id))
        }
    }

}
