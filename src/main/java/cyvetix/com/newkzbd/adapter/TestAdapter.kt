/*
 * Shows a list of detail entries as rows whose title TextView carries a remotely loaded icon.
 * Entries with a url also get a right-side chevron, and tapping them opens IntroductionActivity.
 * setData or clear fills the backing list, and onBindViewHolder reads it by position, choosing
 * between the icon and chevron helpers per row. Both helpers start a Glide load into a
 * SimpleTarget stored in the TextView's tag, and the target applies its drawable only while it is
 * still that tag, so a recycled row does not keep an older row's image.
 */
package cyvetix.com.newkzbd.adapter

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.belrovio.CommonApplication
import cyvetix.com.R
import cyvetix.com.app.CustomApplication
import cyvetix.com.newkzbd.activity.IntroductionActivity
import cyvetix.com.newkzbd.bean.DetailBean

class TestAdapter : RecyclerView.Adapter<TestAdapter.ViewHolder>() {
    /**
     * Backing list owned by the adapter; setData and clear change it and then redraw every row, so
     * bound positions index into this list.
     */
    val mList: ArrayList<DetailBean.DataDTO.Data1> = arrayListOf()

    fun setData(mClassType: List<DetailBean.DataDTO.Data1>) {
        mList.clear()
        mList.addAll(mClassType)
        notifyDataSetChanged()
    }

    fun clear() {
        mList.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.test_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.e("TAG", "onBindViewHolder: $position")
        // One TextView carries the left icon, the optional right chevron and the item text.
        val findView: TextView = holder.findView(R.id.tv_title)
        // Rows with a null or empty url get only the remote icon; rows with a url also get the
        // chevron.
        if (mList[position].url.isNullOrEmpty()) {
            icon(findView, mList[position].icon)
        } else {
            chevron(findView, mList[position].icon)
        }
        findView.text = mList[position].text
        // The click does nothing for rows without a url; otherwise the url goes to
        // IntroductionActivity under the "patch" extra.
        holder.itemView.setOnClickListener {
            if (!mList[position].url.isNullOrEmpty()) {
                val intent = Intent(holder.itemView.context, IntroductionActivity::class.java)
                intent.putExtra("patch",mList[position].url)
                holder.itemView.context.startActivity(intent)
            }
        }
        // Hides the divider view on the last row only; with 3 items, position 2 is GONE and
        // positions 0 and 1 are VISIBLE.
        holder.findView<View>(R.id.view).visibility = if (position == mList.size - 1) View.GONE else View.VISIBLE
    }

    fun chevron(mTextView: TextView, path: String) {
        // The chevron is a local resource fetched at once, while the left icon arrives later from
        // Glide.
        val drawables =
            CustomApplication.context.getResources().getDrawable(R.mipmap.chevron)
        // setCompoundDrawables uses a drawable's bounds as its drawing size, so each drawable gets
        // its minimum width and height first.
        drawables.setBounds(0, 0, drawables.minimumWidth, drawables.minimumHeight)

        val mSimpleTarget: SimpleTarget<GlideDrawable> = object : SimpleTarget<GlideDrawable>() {
            override fun onResourceReady(
                resource: GlideDrawable?,
                glideAnimation: GlideAnimation<in GlideDrawable?>?
            ) {
                // If the TextView was rebound and started a newer load, its tag now holds that
                // newer target, and this result is dropped.
                if (mTextView.tag !== this) return
                resource?.setBounds(0, 0, resource.minimumWidth, resource.minimumHeight)
                mTextView.setCompoundDrawables(resource, null, drawables, null)
            }
        }
        // The tag is set before the request starts so the identity check in onResourceReady sees
        // this target as current.
        mTextView.tag = mSimpleTarget

        // Loads through the application context with Glide's disk cache turned off, so the fetched
        // image is not stored on disk.
        Glide.with(CommonApplication.getContext())
            .load(path)
            .placeholder(R.mipmap.chushen_fushen_huanzheng)
            .error(R.mipmap.chushen_fushen_huanzheng)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(mSimpleTarget)
    }

    fun icon(mTextView: TextView, path: String) {
        val mSimpleTarget: SimpleTarget<GlideDrawable> = object : SimpleTarget<GlideDrawable>() {
            override fun onResourceReady(
                resource: GlideDrawable?,
                glideAnimation: GlideAnimation<in GlideDrawable?>?
            ) {
                if (mTextView.tag !== this) return
                resource?.setBounds(0, 0, resource.minimumWidth, resource.minimumHeight)
                // Only the left icon is set, which also removes a chevron left on this view from
                // an earlier bind.
                mTextView.setCompoundDrawables(resource, null, null, null)
            }
        }
        mTextView.tag = mSimpleTarget

        Glide.with(CommonApplication.getContext())
            .load(path)
            .placeholder(R.mipmap.chushen_fushen_huanzheng)
            .error(R.mipmap.chushen_fushen_huanzheng)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(mSimpleTarget)
    }

    override fun getItemCount(): Int {
        return mList.size
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The caller's declared type picks T, and the found view is cast to it.
         */
        fun <T : View?> findView(id: Int): T {
            return itemView.findViewById<T>(id)
        }
    }
}
