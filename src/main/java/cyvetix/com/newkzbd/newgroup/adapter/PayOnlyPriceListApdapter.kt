/*
 * Shows the price rows of one subject as read-only lines. Each line has a type label on a coloured
 * badge, the amount after a yuan sign, and a quantity. The add button is hidden and the fixed
 * count is shown instead. The constructor copies the given list into the adapter's own ArrayList,
 * so addData and clear change only that copy.
 */
package cyvetix.com.newkzbd.newgroup.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cyvetix.com.R
import cyvetix.com.newkzbd.newgroup.bean.PriceBean

class PayOnlyPriceListApdapter(mList:List<PriceBean.DataDTO>) : RecyclerView.Adapter<PayOnlyPriceListApdapter.ViewHolder>() {
    /**
     * Copying means later changes to the caller's list do not reach this adapter until addData is
     * called.
     */
    var mList=ArrayList<PriceBean.DataDTO>().apply { addAll(mList) }
    val bgColor=arrayOf("#C5E2FF","#FFCC92","#342300","#C5CFFF")
    val textColor=arrayOf("#1B8DFF","#FF6600","#FFE14E","#4262FE")
    /**
     * Replaces the contents; an empty list gives no rows.
     */
    fun addData(list:List<PriceBean.DataDTO>){
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Empties the rows but keeps the adapter attached.
     */
    fun clear(){
        mList.clear()
        notifyDataSetChanged()
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun <T : View?> findView(id:Int): T {
            return itemView!!.findViewById(id)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.group_apply_num_item,parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder.itemView){
            val item=mList[position]
            findViewById<TextView>(R.id.classtype).setText(item.type)
            // Colour follows the row position, not the type, and cycles through the four
            // colours, so a fifth row starts again at the first.
            setColor(findViewById(R.id.classtype),position % bgColor.size)
            // A money value of "20" shows as "￥20".
            findViewById<TextView>(R.id.price).setText("￥"+item.money)
            findViewById<ImageView>(R.id.add).visibility=View.GONE
            findViewById<TextView>(R.id.onlynum).visibility=View.VISIBLE
            // A num of 3 shows as "x3"; the count view is made visible on every bind because the
            // layout may hide it.
            findViewById<TextView>(R.id.onlynum).setText("x"+item.num)
        }

    }

    /**
     * Unlike the details adapter, every corner gets the same 5f radius here. position must be 0 to
     * 3, which the modulo in onBindViewHolder ensures.
     */
    fun setColor(view: TextView,position: Int){
        val bg= GradientDrawable()
        bg.setColor(Color.parseColor(bgColor[position]))
        bg.cornerRadius=5f
        view.setBackground(bg)
        view.setTextColor(Color.parseColor(textColor[position]))
    }

    override fun getItemCount(): Int {
        return mList.size
    }
}
