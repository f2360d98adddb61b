/*
 * Shows a list of images taken from a JSON string and opens the tapped one through IntentTask.
 * setData parses the JSON with ImageBean and replaces mList. onBindViewHolder loads each URL with
 * Glide, and a tap passes that URL on with index 0.
 */
package cyvetix.com.newkzbd.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belrovio.CommonApplication
import cyvetix.com.R
import cyvetix.com.newkzbd.bean.ImageBean
import cyvetix.com.task.IntentTask

class ImageAdapter : RecyclerView.Adapter<ImageAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun <T : View?> findView(id: Int): T? {
            return itemView.findViewById(id) as T?
        }
    }


    val mList: ArrayList<String> = ArrayList()

    fun setData(json: String?) {
        // A null or empty json leaves the current images in place instead of clearing them.
        if (!json.isNullOrEmpty()) {
            mList.clear()
            mList.addAll(ImageBean.objectFromData(json).images)
            notifyDataSetChanged()
        }
    }

    //清空
    fun clear() {
        mList.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_image, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Loads through the application context and skips the disk cache. The same thumbnail is
        // shown while loading and on error.
        Glide.with(CommonApplication.getContext()).load(mList[position])
                .placeholder(R.mipmap.suoluetu)
                .error(R.mipmap.suoluetu)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .into(holder.itemView.findViewById<ImageView>(R.id.image))
        holder.itemView.setOnClickListener {
            // Uses the position captured at bind time to pick the URL that is opened.
            IntentTask.getInstance().jumpImageActivity(holder.itemView.context as Activity, mList[position], 0)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }
}
