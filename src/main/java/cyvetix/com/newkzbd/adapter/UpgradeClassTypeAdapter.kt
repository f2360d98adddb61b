/*
 * Shows selectable price options, each with a name, a "￥"-prefixed price and a selected or
 * unselected marker beside the price. mIndex holds the one selected position. Tapping a row calls
 * select, which stores the position and redraws every row. The tap then reports the option's price
 * and name through onItemPriceListener. setData and clear replace the list contents and redraw in
 * the same way.
 */
package cyvetix.com.newkzbd.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cyvetix.com.R
import cyvetix.com.app.CustomApplication
import cyvetix.com.newkzbd.bean.MineApplyBean

class UpgradeClassTypeAdapter : RecyclerView.Adapter<UpgradeClassTypeAdapter.ViewHolder>() {
    /**
     * Price options shown as rows; setData replaces them all and clear empties them.
     */
    val mClassType: ArrayList<MineApplyBean.DataDTO.PriceDTO> = arrayListOf<MineApplyBean.DataDTO.PriceDTO>()
    /**选中下标*/
    var mIndex = 0
    var onItemPriceListener: OnItemPriceListener?=null
    /**
     * Called on each row click with the chosen option's price as an Int and its name.
     */
    interface OnItemPriceListener{
        fun OnPrice(price:Int,classType:String)
    }

    fun setData(mClassType: List<MineApplyBean.DataDTO.PriceDTO>) {
        this.mClassType.clear()
        this.mClassType.addAll(mClassType)
        notifyDataSetChanged()
    }

    fun clear() {
        this.mClassType.clear()
        notifyDataSetChanged()
    }

    /**选中下标*/
    fun select(int: Int) {
        // A full redraw lets the previously selected row switch back to the unselected marker.
        this.mIndex= int
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.upgrade_class_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var textView: TextView = holder.findView(R.id.title)
        textView.text = mClassType[position].name
        var textViewPrice: TextView = holder.findView(R.id.price)
        // A price of 199 displays as "￥ 199".
        var price:String="￥ "+mClassType[position].price
        textViewPrice.text = price
        // Only the row at mIndex gets the sel drawable; since mIndex starts at 0, the first option
        // shows as selected before any click, and with an empty list no row matches.
        if(position==mIndex){
            yes_select(holder.findView(R.id.price))
        }else{
            no_select(holder.findView(R.id.price))
        }

        holder.itemView.setOnClickListener {
            // mIndex already holds the new position when the listener below runs.
            select(position)
            // The price is converted with toInt() before it is passed to the listener.
            onItemPriceListener?.OnPrice(mClassType[position].price.toInt(),mClassType[position].name)
        }
    }

    /**
     * Both markers sit at the right of the price text; bounds are set because setCompoundDrawables
     * draws with them.
     */
    fun no_select(mTextView: TextView) {
        val drawable: Drawable = CustomApplication.context.getResources().getDrawable(R.drawable.sel_no)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        mTextView.setCompoundDrawables(null, null, drawable, null)
    }

    fun yes_select(mTextView: TextView) {
        val drawable: Drawable = CustomApplication.context.getResources().getDrawable(R.drawable.sel)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        mTextView.setCompoundDrawables(null, null, drawable, null)
    }

    override fun getItemCount(): Int {
        return mClassType.size
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun <T : View?> findView(id: Int): T {
            return itemView.findViewById<T>(id)
        }
    }
}
