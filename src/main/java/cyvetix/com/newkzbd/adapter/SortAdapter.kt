/*
 * Shows subject names as plain TextViews built in code, with padding and background taken from the
 * constructor. When type is 0, one row is kept selected: selectItem stores the position and
 * redraws, the bound row gets the yes colour and the id background, and the others get the no
 * colour and a transparent one. A tap on any row hands the subject, its position and the type to
 * the registered ItemClickListener.
 */
package cyvetix.com.newkzbd.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.common.utils.DensityUtil

import java.util.ArrayList

import cyvetix.com.R
import cyvetix.com.newkzbd.bean.SubjectBean.DataDTO

class SortAdapter(
    list: ArrayList<DataDTO>,
    var id: Int,
    var left: Int,
    var right: Int,
    var top: Int,
    var bottom: Int,
    var type: Int,
    var no: Int = Color.parseColor("#333333"),
    var yes: Int = Color.parseColor("#268DFD"),
) : RecyclerView.Adapter<SortAdapter.ViewHolder>() {
    private var mSortList: ArrayList<DataDTO>? = null
    var mItemClickListener: ItemClickListener? = null
    fun setItemClickListener(mItemClickListener: ItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    fun setNewData(list: ArrayList<DataDTO>) {
        mSortList = list
        notifyDataSetChanged()
    }

    var selectItem = 0

    fun selectItem(selectItem: Int) {
        this.selectItem = selectItem
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val textView = TextView(parent.context)
        // The constructor's padding values are passed through DensityUtil.px2Dip before being
        // applied.
        textView.setPadding(
            DensityUtil.px2Dip(parent.context, left),
            DensityUtil.px2Dip(parent.context, top),
            DensityUtil.px2Dip(parent.context, right),
            DensityUtil.px2Dip(parent.context, bottom)
        )
        textView.setBackgroundResource(id)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        return ViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder.itemView as TextView).text = mSortList?.get(position)?.subjectName
        if (type == 0) {
            (holder.itemView as TextView).setTextColor(
                if (selectItem == position) {
                    yes
                } else {
                    no
                }
            )
            // Only type 0 resets colours and backgrounds on bind. With any other type, each row
            // keeps the id background it got when created.
            holder.itemView.setBackgroundResource(if (selectItem == position) id else R.color.transparent)
        }
        holder.itemView.setOnClickListener {
            if (mSortList != null && mSortList!![position] != null) {
                mItemClickListener?.OnClick(mSortList!![position], position, type)
            }
        }
    }

    override fun getItemCount(): Int {
        return mSortList!!.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    interface ItemClickListener {
        fun OnClick(sub: DataDTO, pos: Int, type: Int)
    }

    /**
     * This block runs after the property initializers above it, so the null given to mSortList at
     * declaration is replaced here. That leaves mSortList non-null before getItemCount applies !!.
     */
    init {
        mSortList = list
    }
}
