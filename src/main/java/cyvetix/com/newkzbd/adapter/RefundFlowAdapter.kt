/*
 * Shows a refund's progress steps as rows of date and message text from RefundFlowBean, in the
 * order given. setData replaces the steps, addData appends to them and clear empties them, and
 * each redraws every row.
 */
package cyvetix.com.newkzbd.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import cyvetix.com.R
import cyvetix.com.bean.RefundFlowBean

class RefundFlowAdapter : RecyclerView.Adapter<RefundFlowAdapter.ViewHolder>() {

    private val refundFlowList = ArrayList<RefundFlowBean>()

    fun setData(refundFlowBean: List<RefundFlowBean>) {
        refundFlowList.clear()
        this.refundFlowList.addAll(refundFlowBean)
        notifyDataSetChanged()
    }

    fun addData(refundFlowBean: ArrayList<RefundFlowBean>) {
        this.refundFlowList.addAll(refundFlowBean)
        notifyDataSetChanged()
    }

    fun clear() {
        refundFlowList.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(
            parent.context
        ).inflate(R.layout.refund_flow_item, parent, false)

        return ViewHolder(inflater)
    }

    /**
     * Holders are reused, so both texts are set on every bind.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.findView<TextView>(R.id.flow_date).text = refundFlowList[position].date
        viewHolder.findView<TextView>(R.id.flow_content).text = refundFlowList[position].msg
    }

    override fun getItemCount(): Int {
        return refundFlowList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @Suppress("UNCHECKED_CAST")
        fun <T : View> findView(@IdRes id: Int): T {
            // The cast is unchecked, so asking for the wrong view type fails only where the result
            // is used as that type, not here.
            return itemView.findViewById<View>(id) as T
        }
    }
}
