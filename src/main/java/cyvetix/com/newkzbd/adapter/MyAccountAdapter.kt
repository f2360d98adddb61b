/*
 * Lists account records in a RecyclerView, each row showing a masked user name and phone, the
 * action text, a status label and a reward line. setData replaces mList and addData appends to it,
 * each followed by a full redraw. There is no clear method here, so calling setData with an empty
 * list is the way to empty it. The status label and the reward prefix are both chosen from the
 * same state value.
 */
package cyvetix.com.newkzbd.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

import cyvetix.com.R
import cyvetix.com.newkzbd.bean.MyAccountData
import cyvetix.com.newkzbd.utlis.RegexTools

class MyAccountAdapter : RecyclerView.Adapter<MyAccountAdapter.ViewHolder>() {

    /**
     * Public and mutable, so changing it directly bypasses notifyDataSetChanged.
     */
    val mList = ArrayList<MyAccountData.SuccessfulDTO.ListDTO>()

    fun setData(data: List<MyAccountData.SuccessfulDTO.ListDTO>) {
        mList.clear()
        mList.addAll(data)
        notifyDataSetChanged()
    }

    fun addData(data: List<MyAccountData.SuccessfulDTO.ListDTO>) {
        Log.e("TAG", "addData: "+data.size )
        mList.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.my_account_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var data = mList[position]
        Log.e("TAG", "onBindViewHolder: "+ mList.size )
        holder.itemView.run {
            findViewById<TextView>(R.id.name).text = RegexTools.nameMask(data.userName)
            findViewById<TextView>(R.id.phone).text = RegexTools.phoneMask(data.userPhone)
            findViewById<TextView>(R.id.content).text = data.action
            // Only 1 and -1 have their own labels; every other state, including 0, falls to the
            // else label.
            findViewById<TextView>(R.id.state).text = when(data.state){
                1 -> "已完成"
                -1 -> "退费"
                else -> "进行中"
            }
            // The reward text joins the state-based prefix, then data.money, then a fixed suffix;
            // for example, state -1 with money 20 gives the -1 prefix, then 20, then the suffix.
            findViewById<TextView>(R.id.money).text = "${when(data.state){
                1 -> "获得赏金"
                -1 -> "未获得赏金"
                else -> "赏金"
            }}${data.money}元"
        }

    }

    override fun getItemCount(): Int {
        return mList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Relies on findViewById's own generic inference of T instead of an explicit cast.
         */
        fun <T : View> findView(@IdRes id: Int): T {
            return itemView.findViewById(id)
        }
    }
}
