/*
 * Shows order records in a RecyclerView; setData replaces the rows, addData appends a page and
 * clear empties them, and each call redraws the whole list. Each bound row fills five text views
 * from one order and derives a status label from its paid and cancelled flags.
 */
package cyvetix.com.newkzbd.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import cyvetix.com.R
import cyvetix.com.newkzbd.activity.OrderDetailsActivity
import cyvetix.com.newkzbd.bean.OrderBean

/**
 * Orders of one tab (type 1 all, 2 awaiting payment, 3 paid). A row opens OrderDetailsActivity
 * with the order as JSON in the "json" extra.
 */
class ApplyListAdapter(activity: Activity, var type: Int) : RecyclerView.Adapter<ApplyListAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    var listdata: ArrayList<OrderBean.DataDTO.ListDTO> = ArrayList()

    /**
     * Nullable, so the row click skips startActivity through ?. when no activity is set.
     */
    var activity: Activity? = activity

    fun setData(bean: List<OrderBean.DataDTO.ListDTO>) {
        // Clearing first makes a refresh replace the rows instead of appending to the old ones.
        listdata.clear()
        listdata.addAll(bean)
        notifyDataSetChanged()
    }

    fun addData(bean: List<OrderBean.DataDTO.ListDTO>) {
        // Appends without clearing, for a following page; entries the server repeats are not
        // filtered out.
        listdata.addAll(bean)
        notifyDataSetChanged()
    }

    //清空
    fun clear() {
        listdata.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; attaching here would
        // throw.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.apply_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val order = listdata[position]
        holder.itemView.findViewById<TextView>(R.id.name).text = order.payRecordInfo
        holder.itemView.findViewById<TextView>(R.id.type).text = order.payRecordType
        holder.itemView.findViewById<TextView>(R.id.time).text = order.payRecordCreateTime
        holder.itemView.findViewById<TextView>(R.id.price).text = "￥" + order.payRecordMoney
        // Paid is tested first, so an order flagged both paid and cancelled shows 已付款;
        // payRecordIsPay 0 with payRecordIsCancel 1 gives 已取消, and both 0 gives 待付款.
        holder.itemView.findViewById<TextView>(R.id.state).text = when {
            order.payRecordIsPay == 1 -> "已付款"
            order.payRecordIsCancel == 1 -> "已取消"
            else -> "待付款"
        }
        holder.itemView.setOnClickListener {
            val intent = Intent(activity, OrderDetailsActivity::class.java)
            // The order is serialized to JSON text, so the details screen receives every field in
            // one string extra.
            intent.putExtra("json", Gson().toJson(order))
            activity?.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return listdata.size
    }
}
