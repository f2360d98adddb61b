/*
 * Shows a list of comments in a RecyclerView. setData replaces the held list and redraws it.
 * onBindViewHolder fills each row with the nickname, a round avatar, the city and the comment
 * text. A tap on any row calls the one callback set through setOnItemClickListener, which must be
 * set before the first tap.
 */
package alleren.com.ui.education.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belrovio.util.glide.GlideUtil

import cyvetix.com.R
import cyvetix.com.newkzbd.bean.EducationData

class DetailsCommentAdapter : RecyclerView.Adapter<DetailsCommentAdapter.DetailsCommentViewHolder>() {
    /**
     * Backing list read by onBindViewHolder and getItemCount; setData clears it first, so each
     * call replaces the rows rather than adding to them.
     */
    val list = ArrayList<EducationData.CommentDTO.ListDTO>()

    class DetailsCommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setData(bean: MutableList<EducationData.CommentDTO.ListDTO>) {
        list.clear()
        list.addAll(bean)
        notifyDataSetChanged()
    }

    /**
     * The click handler calls this without checking it, so it must be assigned through
     * setOnItemClickListener before any row is tapped; it receives no row data.
     */
    lateinit var onItemClick: () -> Unit
    fun setOnItemClickListener(onItemLessClick: () -> Unit) {
        this.onItemClick = onItemLessClick
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailsCommentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.de_comment, parent, false)
        return DetailsCommentViewHolder(view)
    }

    override fun onBindViewHolder(holder: DetailsCommentViewHolder, position: Int) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.name).text = list[position].userNick
            GlideUtil.loadCircleImage(findViewById<ImageView>(R.id.head), list[position].userHead?.toString(), R.mipmap.default_head_icon)
            findViewById<TextView>(R.id.city).text = list[position].userCity
            findViewById<TextView>(R.id.content).text = list[position].commentContent
            // Hides the divider only on the last row; with 4 comments, positions 0 to 2 show it
            // and position 3 does not.
            findViewById<View>(R.id.line).visibility = if (position == list.size -1){
                View.GONE
            }else{
                View.VISIBLE
            }
        }
        holder.itemView.setOnClickListener {
            onItemClick()
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
