/*
 * Shows news entries, each with a title, a time and up to three pictures found inside the entry's
 * HTML content. onBindViewHolder asks getImag for the picture URLs and chooses a layout from how
 * many there are. With none, the row falls back to the title text or the entry's cover. One or two
 * URLs fill the single cover view, and three or more fill the three small views. setImageView
 * fetches pictures over OkHttp and uses a view tag under R.id.cover to drop replies meant for a
 * row that has since been rebound.
 */
package cyvetix.com.newkzbd.adapter

import android.graphics.Bitmap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

import com.belrovio.util.glide.GlideUtil
import com.bumptech.glide.Glide
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BitmapCallback

import java.util.ArrayList
import java.util.regex.Pattern

import cyvetix.com.R
import cyvetix.com.app.CustomApplication
import cyvetix.com.newkzbd.bean.NewsBean.DataDTO.ListDTO
import cyvetix.com.newkzbd.utlis.CORNER_ALL
import cyvetix.com.newkzbd.utlis.OnClickTime
import cyvetix.com.newkzbd.utlis.fillet
import cyvetix.com.task.IntentTask

import okhttp3.Call

class NewsAdapter(private var type: Int = 1) : RecyclerView.Adapter<NewsAdapter.ViewHolder>() {

    val mList = ArrayList<ListDTO>()
    fun setData(mClassType: List<ListDTO>) {
        mList.clear()
        mList.addAll(mClassType)
        notifyDataSetChanged()
    }

    fun addData(mClassType: List<ListDTO>) {
        mList.addAll(mClassType)
        notifyDataSetChanged()
    }

    fun clear() {
        mList.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(
            parent.context
        ).inflate(R.layout.news_item, parent, false)

        return ViewHolder(inflater)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.findView<TextView>(R.id.title).text = mList[position].title
        holder.findView<TextView>(com.pay.ui.R.id.time).text = mList[position].createTime
        val content = mList[position].content
        val imag = getImag(content)
        val cover1 = holder.findView<ImageView>(R.id.cover1)
        val cover2 = holder.findView<ImageView>(R.id.cover2)
        val cover3 = holder.findView<ImageView>(R.id.cover3)
        val cover = holder.findView<ImageView>(R.id.cover)
        val mTitle = holder.findView<TextView>(com.pay.ui.R.id.content)

        // Holders are reused, so every optional view is hidden first; otherwise a row that showed
        // three pictures would keep them after being rebound to an entry with fewer.
        cover1.visibility = View.GONE
        cover2.visibility = View.GONE
        cover3.visibility = View.GONE
        mTitle.visibility = View.GONE
        // No picture in the content: the title text is shown as a placeholder, unless the entry
        // has its own cover, which then replaces the text.
        if (imag.size == 0) {
            cover.visibility = View.GONE
            mTitle.visibility = View.VISIBLE
            mTitle.text = mList[position].title
            if (mList[position].cover != null) {
                cover.visibility = View.VISIBLE
                mTitle.visibility = View.GONE
                // Clearing the tag makes any OkHttp reply still pending for this view fail its tag
                // check, so it cannot overwrite the Glide image.
                cover.setTag(R.id.cover, null)
                GlideUtil.loadRoundImage(cover, mList[position].cover, R.mipmap.suoluetu)
            }
        } else {
            mTitle.visibility = View.GONE
            // URLs past the third match no branch, so five URLs show only the first three.
            if (imag.size > 2) {
                cover.visibility = View.GONE
                for (i in imag.indices) {
                    when (i) {
                        0 -> {
                            cover1.visibility = View.VISIBLE
                            setImageView(imag[i], cover1)
                        }
                        1 -> {
                            cover2.visibility = View.VISIBLE
                            setImageView(imag[i], cover2)
                        }
                        2 -> {
                            cover3.visibility = View.VISIBLE
                            setImageView(imag[i], cover3)
                        }
                    }
                }
            } else {
                cover.visibility = View.VISIBLE
                // Cancels a Glide load left from an earlier bind of this holder, so it cannot land
                // on top of the picture fetched below.
                Glide.clear(cover)
                setImageView(imag[0], cover)
            }
        }
        holder.itemView.setOnClickListener {
            if (!OnClickTime.isFastDoubleClick())
                IntentTask.getInstance().jumpUserWebActivity(
                    CustomApplication.context, mList[position].content,
                    mList[position].title, false
                )
        }
    }

    /**
     * The tag is written before the request starts, and each callback compares it with its own
     * url. For example, a slow reply for picture A is discarded once the view has been retagged
     * with picture B. On error the placeholder is shown, and on success the bitmap is rounded on
     * all corners.
     */
    fun setImageView(url: String, imageView: ImageView) {
        imageView.setTag(R.id.cover, url)
        OkHttpUtils.get().url(url).build().execute(object : BitmapCallback() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                Log.e("", "onError: " + e?.message)
                if (imageView.getTag(R.id.cover) != url) return
                imageView.setImageResource(R.mipmap.suoluetu)
            }

            override fun onResponse(response: Bitmap?, id: Int) {
                if (imageView.getTag(R.id.cover) != url) return
                imageView.setImageBitmap(response?.let { fillet(it, 20, CORNER_ALL) })
            }
        })
    }

    fun getImag(str: String): ArrayList<String> {
        val tissues = ArrayList<String>()
        //URL网址通用正则
        val urlPattern =
            Pattern.compile("[h-z]+://[^\\\\\"]*")
        val urlMatcher = urlPattern.matcher(str)
        while (urlMatcher.find()) {
            val url = urlMatcher.group() + "\n"
            // Only matches containing jpeg, jpg, png or img anywhere are kept.
            if (url.contains("jpeg") || url.contains("jpg") || url.contains("png") || url.contains(
                    "img"
                )
            )
                tissues.add(url)
        }
        return tissues
    }

    override fun getItemCount(): Int {
        // A type other than 1 caps the number of shown items
        if (type == 1)
            return mList.size
        else {
            // For example, type 3 with 10 entries shows 3 rows and with 2 entries shows 2; type 0
            // with any entries shows none.
            if (mList.size > 0 && mList.size >= type)
                return type
            else
                return mList.size
        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun <T : View?> findView(@IdRes id: Int): T {
            return itemView.findViewById(id)
        }

        fun <T : View?> findTagView(id: String): T {
            return itemView.findViewWithTag(id)
        }
    }
}
