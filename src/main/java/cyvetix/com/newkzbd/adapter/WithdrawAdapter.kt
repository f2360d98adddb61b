/*
 * Lists withdrawal records, showing the amount, the creation time and a coloured status text.
 * setData replaces the rows and addData appends to them, and each is followed by a full redraw.
 * onBindViewHolder maps state 0, state 1 and any other value to a colour and a label.
 */
package cyvetix.com.newkzbd.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cyvetix.com.R
import cyvetix.com.newkzbd.bean.WithdrawBean
import cyvetix.com.newkzbd.widget.MyTextView

class WithdrawAdapter : RecyclerView.Adapter<WithdrawAdapter.ViewHolder>() {
    val mList: ArrayList<WithdrawBean.DataDTO.ListDTO> = arrayListOf()

    fun setData(data: List<WithdrawBean.DataDTO.ListDTO>) {
        mList.clear()
        mList.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Keeps the existing rows and adds the new ones after them.
     */
    fun addData(data: List<WithdrawBean.DataDTO.ListDTO>){
        mList.addAll(data)
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.withdraw_list_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val listDTO = mList[position]
        val itemView = holder.itemView
        // The amount is shown as its plain string form, with no currency formatting.
        itemView.findViewById<TextView>(R.id.money).text = "${listDTO.withdrawMoney}"
        itemView.findViewById<TextView>(R.id.time).text = listDTO.createTime

        // state picks both the colour and the label: 0 is amber, 1 is green, and any other value
        // is red.
        itemView.findViewById<MyTextView>(R.id.state).setTextColor(
            when (listDTO.state) {
                0 -> Color.parseColor("#FFAB00")
                1 -> Color.parseColor("#00C853")
                else -> Color.RED
            }
        )

        // For any state other than 0 and 1, the failure label is followed by errorMsg, so state 2
        // with errorMsg "limit" shows that label and then "limit".
        itemView.findViewById<MyTextView>(R.id.state).text = when (listDTO.state) {
            0 -> "进行中"
            1 -> "已到账"
            else -> "审核失败,"+listDTO.errorMsg
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun <T : View?> findView(id: Int): T {
            return itemView.findViewById<T>(id)
        }
    }
}
