/*
 * Shows one text row per string in a list handed in through setData, each row inflated from a
 * single tips layout. Binding looks up the string for a position and writes it into that row's
 * text view. setData does not notify the adapter, so callers must trigger a refresh after it.
 */
package cyvetix.com.newkzbd.widget.video.status

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cyvetix.com.R

class VideoLoadingAdapter(
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setData is called; the list is held by reference, so later edits by its owner
     * show up on the next bind.
     */
    private var mData: MutableList<String>? = null

    inner class TipsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Lazy, so the view lookup runs once per holder, on first access.
         */
        val tipsTv: TextView by lazy {
            itemView.findViewById(R.id.tips_tv)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TipsViewHolder(getLayoutView(parent, R.layout.rv_item_video_loading_tips))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TipsViewHolder) {
            showItem(holder, position)
        }

    }

    private fun showItem(holder: TipsViewHolder, position: Int) {
        // With no string for this position the text view is left as it was, so a recycled row
        // keeps its earlier text.
        val item = getItem(position) ?: return
        // An empty string clears the text view.
        if (item.isEmpty()) {
            holder.tipsTv.text = ""
            return
        }
        holder.tipsTv.text = item
    }

    fun setData(list: MutableList<String>) {
        mData = list
    }

    fun getData(): MutableList<String>? {
        return mData
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return mData?.size ?: 0
    }

    private fun getItem(position: Int): String? {
        // An out-of-range position, such as 3 in a three-item list, throws, is caught and yields
        // null.
        return if (mData == null || mData!!.size == 0) null else try {
            mData!![position]
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun getLayoutView(parent: ViewGroup, layoutId: Int): View {
        // Passing parent with attachToRoot false gives the row its layout params while leaving
        // RecyclerView to attach it.
        return LayoutInflater.from(context).inflate(layoutId, parent, false)
    }

}
