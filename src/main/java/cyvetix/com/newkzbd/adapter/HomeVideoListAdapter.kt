/*
 * Shows course cards in a RecyclerView and sends a tap to the matching course page. setData
 * replaces the list and addData appends to it, each rebinding every row. onBindViewHolder fills
 * the name, cover, price and learner count. Tapping a third-party course first asks the server
 * about purchase status and, on state "ok", opens the returned address in CustomWebActivity. Other
 * courses open CourseDetailsActivity directly.
 */
package cyvetix.com.newkzbd.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belrovio.callback.JSONCallback
import com.belrovio.logger.Logger
import com.belrovio.util.glide.GlideUtil
import com.google.gson.Gson
import com.zhy.http.okhttp.OkHttpUtils
import cyvetix.com.R
import cyvetix.com.activity.CustomWebActivity
import cyvetix.com.bean.RetStringResult
import cyvetix.com.newkzbd.activity.CourseDetailsActivity
import cyvetix.com.newkzbd.bean.Info
import cyvetix.com.utils.ApiKit
import cyvetix.com.utils.PreferenceUtil
import com.belrovio.util.ToastUtil
import okhttp3.Call

class HomeVideoListAdapter : RecyclerView.Adapter<HomeVideoListAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun <T : View?> findView(id: Int): T? {
            return itemView.findViewById(id) as T?
        }
    }

    val list: ArrayList<Info> = ArrayList()


    fun setData(data: List<Info>) {
        // Logs the whole incoming list as JSON at error level before the rows are replaced.
        Logger.getDefaultLogger().e(Gson().toJson(data))
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun addData(data: List<Info>) {
        list.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_video_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info= list[position]
        holder.itemView.findViewById<TextView>(R.id.name).text=info.name
        GlideUtil.loadImage(  holder.itemView.findViewById<ImageView>(R.id.cover),info.cover,R.mipmap.suoluetu)
        holder.itemView.findViewById<TextView>(R.id.price).text="￥"+info.price
        // The price shows only when the stored isBuyCourse value is exactly "1"; any other value
        // hides it.
        if ("1" == PreferenceUtil.getString("isBuyCourse")) {
            holder.itemView.findViewById<TextView>(R.id.price).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.price).visibility = View.GONE
        }

        holder.itemView.findViewById<TextView>(R.id.apply_num).text= info.playNum.toString()+"人学习"
        // The handler captures info, the item bound at this moment, so a later rebind of this
        // holder installs a new handler for the new row's item.
        holder.itemView.setOnClickListener {
            if (info.isThirdParty == 1) {
                // isThirdParty == 1 sends the course id to checkCourseBuy; the reply's data is
                // passed on as webPath.
                OkHttpUtils.post().url(ApiKit.getInstance().checkCourseBuy()).addParams("id", info.id.toString()).build().execute(object : JSONCallback<RetStringResult>(RetStringResult::class.java) {
                    override fun onError(call: Call, e: Exception, i: Int) {
                        ToastUtil.show("查询失败")
                    }

                    override fun onResponse(response: RetStringResult, i: Int) {
                        if ("ok" == response.state) {
                            val intent = Intent(holder.itemView.context as Activity, CustomWebActivity::class.java)
                            intent.putExtra("webPath", response.data)
                            intent.putExtra("title", "课程中心")
                            intent.putExtra("isHasMore", false)
                            ContextCompat.startActivity(holder.itemView.context, intent, null)
                        } else {
                            // Any state other than "ok" shows the server's own msg text, while a
                            // network failure shows a fixed toast.
                            ToastUtil.show(response.msg)
                        }
                    }
                })
            } else {
                CourseDetailsActivity.go(holder.itemView.context, info.id.toString())
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size

    }


}
