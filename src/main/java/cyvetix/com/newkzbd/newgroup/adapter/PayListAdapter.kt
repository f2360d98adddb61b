/*
 * Shows subjects, each with a nested list of its prices. Every row reuses the subject_list_item
 * layout, hides the cover image and puts a fresh PayOnlyPriceListApdapter over that subject's data
 * into an inner RecyclerView. Unlike the other adapters, addData appends instead of replacing the
 * list.
 */
package cyvetix.com.newkzbd.newgroup.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cyvetix.com.R
import cyvetix.com.newkzbd.newgroup.bean.PriceBean

class PayListAdapter : RecyclerView.Adapter<PayListAdapter.ViewHolder>() {
    val mList=ArrayList<PriceBean>()
    fun addData(list:List<PriceBean>){
        // Nothing is cleared first, so calling this twice with the same list shows every subject
        // twice.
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
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.subject_list_item,parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder.itemView){
            // The background is set again on each bind, so a recycled row always gets this
            // drawable.
            holder.itemView.setBackgroundResource(R.drawable.apply_twobg)
            findViewById<TextView>(R.id.name).setText(mList[position].subjectName)
            findViewById<ImageView>(R.id.cover).visibility = View.GONE
            val price = findViewById<RecyclerView>(R.id.price_list)
            // A new layout manager and inner adapter are created on every bind, so a recycled row
            // drops its old price rows and shows only the current subject's entries.
            price.layoutManager = LinearLayoutManager(holder.context)
            findViewById<RecyclerView>(R.id.price_list).adapter= PayOnlyPriceListApdapter(mList[position].data)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }
}
