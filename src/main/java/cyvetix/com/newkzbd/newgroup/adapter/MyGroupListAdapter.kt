/*
 * Lists the user's group applications, one row each, showing the exam centre name with a fixed
 * suffix and the creation time. A tap on a row starts MyGroupApplyDetailsActivity and passes only
 * the row position under "index", not the record itself.
 */
package cyvetix.com.newkzbd.newgroup.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cyvetix.com.R
import cyvetix.com.newkzbd.bean.MyGroupApplyData
import cyvetix.com.newkzbd.newgroup.activity.MyGroupApplyDetailsActivity

class MyGroupListAdapter : RecyclerView.Adapter<MyGroupListAdapter.ViewHolder>(){
    val mList=ArrayList<MyGroupApplyData>()
    /**
     * Replaces the whole list and redraws it, so it leaves no stale rows behind.
     */
    fun addData(list:List<MyGroupApplyData>){
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun <T : View?> findView(id:Int): T {
            return itemView!!.findViewById(id)
        }
        val context : Context
            get() = itemView.context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.my_group_list_item,parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder.itemView){
            val item=mList[position]
            findViewById<TextView>(R.id.subject_nameapply).setText(item.examCenterName+"   新取证")
            // The creation time is written into the view whose id is price.
            findViewById<TextView>(R.id.price).setText(item.createTime)
            holder.itemView.setOnClickListener{
                val intent=Intent(holder.context,MyGroupApplyDetailsActivity::class.java)
                // The position is captured when the row is bound, and notifyDataSetChanged in
                // addData rebinds every row, so the stored index follows the new list.
                intent.putExtra("index",position)
                holder.context.startActivity(intent)

            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }
}
