/*
 * Lists discount codes for one state chosen by type: 0 shows unused codes with a usable button, 1
 * shows used ones and any other value shows expired ones. setData, addData and clear change
 * listdata and rebind all rows. onBindViewHolder picks the background, button label and button
 * look from type. It fills the name, minimum spend, discount amount and expiry from each Data
 * item.
 */
package cyvetix.com.newkzbd.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cyvetix.com.R
import cyvetix.com.newkzbd.activity.MalldetailsActivity
import cyvetix.com.newkzbd.bean.Data
import cyvetix.com.utils.PreferenceUtil

class DisCountCodeListAdapter(activity: Activity, var type: Int) : RecyclerView.Adapter<DisCountCodeListAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun <T : View?> findView(id: Int): T? {
            return itemView.findViewById(id) as T?
        }
    }

    var listdata: ArrayList<Data>? = ArrayList()

    var activity: Activity? = activity

    fun setData(bean: List<Data>) {
        listdata?.clear()
        listdata?.addAll(bean)
        notifyDataSetChanged()
    }

    fun addData(bean: List<Data>) {
        listdata?.addAll(bean)
        notifyDataSetChanged()
    }

    //清空
    fun clear() {
        listdata?.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.discount_code_list_item, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // type is fixed for the adapter, so every row in one list shares the same background and
        // button label.
        holder.itemView.findViewById<RelativeLayout>(R.id.discount_m).setBackgroundResource(if (type == 0) R.mipmap.weishiyongbg else R.mipmap.yishiyongbg)
        holder.itemView.findViewById<TextView>(R.id.go_use).text = if (type == 0) "去使用" else if (type == 1) "已使用" else "已过期"
        val info = listdata!![position]
        holder.itemView.findViewById<TextView>(R.id.name).text = info.discountName
        holder.itemView.findViewById<TextView>(R.id.description).text = "满" + info.leastAmount + "元可用"

        // A null or empty discount falls back to directReduction. Otherwise the "0." is removed
        // and the discount suffix is appended, so "0.85" becomes "85" followed by that suffix.
        holder.itemView.findViewById<TextView>(R.id.discount).text = if (info.discount == null || info.discount.isEmpty()) info.directReduction.toString() else info.discount.replace("0.", "") + "折"
        holder.itemView.findViewById<TextView>(R.id.expire_time).text = "有效期至" + info.expireTime

        // A listener is attached on every row; it opens MalldetailsActivity with the stored
        // subjectId passed as a string.
        holder.itemView.findViewById<TextView>(R.id.go_use).setOnClickListener {
            val intent = Intent(activity, MalldetailsActivity::class.java)
            intent.putExtra("subjectId", PreferenceUtil.getInt("subjectId", 11).toString())
            activity?.startActivity(intent)
        }
        // Must run after setOnClickListener, which makes the view clickable again; for any type
        // other than 0 this line turns taps off.
        holder.itemView.findViewById<TextView>(R.id.go_use).isClickable = type == 0
        holder.itemView.findViewById<TextView>(R.id.go_use).setBackgroundResource(if (type == 0) R.drawable.org_btn else R.drawable.gray_btn)
    }

    override fun getItemCount(): Int {
        return listdata?.size!!
    }

}
