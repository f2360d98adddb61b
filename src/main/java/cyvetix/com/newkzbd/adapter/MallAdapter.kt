/*
 * A RecyclerView adapter shows a list of mall items, each in a mall_item row. setData replaces the
 * list's contents, addData appends to it and clear empties it, and each of them then redraws every
 * row. onBindViewHolder fills in the cover, name, sign-up count, rating and view count, then
 * branches on showPrice. When showPrice is present, it works out a display price, sets a click
 * that opens a detail screen and picks activity or normal pricing. Otherwise it resets the click,
 * tag and prices, so a reused row keeps no old values.
 */
package cyvetix.com.newkzbd.adapter

import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belrovio.util.glide.GlideUtil

import cyvetix.com.R
import cyvetix.com.newkzbd.activity.EducationActivity
import cyvetix.com.newkzbd.activity.MalldetailsActivity
import cyvetix.com.newkzbd.bean.MalllistBean
import cyvetix.com.newkzbd.utlis.OnClickTime
import cyvetix.com.utils.DateUtil

class MallAdapter : RecyclerView.Adapter<MallAdapter.ViewHolder>() {
    /**
     * The list starts empty. getItemCount dereferences it with !!, so assigning null here makes
     * the next layout pass throw.
     */
    var malllistBean: java.util.ArrayList<MalllistBean.DataDTO.ListDTO>? = ArrayList()

    /**
     * An empty value means no "type" extra is added to the detail Intent.
     */
    var type: String = ""


    fun setType1(type: String) {
        this.type = type
    }

    /**
     * Appends for the next page. notifyDataSetChanged rebinds every visible row, not only the new
     * ones.
     */
    fun addData(malllistBean: List<MalllistBean.DataDTO.ListDTO>) {
        this.malllistBean?.addAll(malllistBean)
        notifyDataSetChanged()
    }
    /**
     * Empties and refills the same list instance rather than replacing the reference.
     */
    fun setData(malllistBean: List<MalllistBean.DataDTO.ListDTO>) {
        this.malllistBean?.clear()
        this.malllistBean?.addAll(malllistBean)
        notifyDataSetChanged()
    }
    fun clear() {
        malllistBean?.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.mall_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Empty list gives zero rows.
        return malllistBean!!.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView? = itemView.findViewById(R.id.image)
        var name: TextView? = itemView.findViewById(R.id.name)
        var price: TextView? = itemView.findViewById(R.id.price)
        var paycount: TextView? = itemView.findViewById(R.id.paycount)
        var applause: TextView? = itemView.findViewById(R.id.applause)
        var scannum: TextView? = itemView.findViewById(R.id.scannum)
        var oldprice: TextView? = itemView.findViewById(R.id.oldprice)
        var activity_price: TextView? = itemView.findViewById(R.id.activity_price)
        var tag: TextView? = itemView.findViewById(R.id.tag)

    }

    /**
     * 删除线显示（跳过首个字符）
     */
    fun strikethroughSpan(content: String): SpannableStringBuilder? {
        // The span starts at index 1 so a leading currency sign stays unstruck: "￥99" strikes only
        // "99". SPAN_EXCLUSIVE_INCLUSIVE also extends the strike over any text appended later.
        val sp = SpannableStringBuilder()
        sp.append(content)
        sp.setSpan(
            StrikethroughSpan(),
            1,
            content.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return sp
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        GlideUtil.loadImage(
            holder.image,
            malllistBean?.get(position)?.cover,
            R.mipmap.suoluetu
        )
        holder.name?.setText(malllistBean?.get(position)?.subjectName)
        // For example, applyNum 12 shows "12人报名".
        holder.paycount?.setText(
            malllistBean?.get(position)?.applyNum.toString() + "人报名"
        )

//评论
        holder.applause?.setText("${if (malllistBean?.get(position)?.goodReputation == null) "" else "好评" + malllistBean?.get(position)?.goodReputation}")
//浏览量
        holder.scannum?.setText("浏览量" + malllistBean?.get(position)?.scanNum)

        // showPrice holds either a ShowPriceData object or a plain String. Only a non-null value
        // gets a price, a click and a tag.
        if (malllistBean?.get(position)?.showPrice != null) {
            var price: String?=null;
            // Tiers are checked chu, then fu, then huan. Each tier checks ordinary and then vip,
            // and chu also checks svip. Empty strings fall through too. Example: chu.ordinary ""
            // and chu.vip "80" give "80".
            if (malllistBean?.get(position)?.showPrice is MalllistBean.DataDTO.ListDTO.ShowPriceData){
                 val lww = malllistBean?.get(position)?.showPrice as MalllistBean.DataDTO.ListDTO.ShowPriceData
                 // 依次取第一个非空的报价
                 price =  when{
                    // A null chu, fu or huan, or a null field in a tier, falls through to the next tier.
                    !lww.chu?.ordinary.isNullOrEmpty()->{
                        lww.chu?.ordinary!!
                    }
                    !lww.chu?.vip.isNullOrEmpty()->{
                        lww.chu?.vip!!
                    }
                    !lww.chu?.svip.isNullOrEmpty()->{
                        lww.chu?.svip!!
                    }
                    !lww.fu?.ordinary.isNullOrEmpty()->{
                        lww.fu?.ordinary!!
                    }
                    !lww.fu?.vip.isNullOrEmpty()->{
                        lww.fu?.vip!!
                    }
                    !lww.huan?.ordinary.isNullOrEmpty()->{
                        lww.huan?.ordinary!!
                    }
                    !lww.huan?.vip.isNullOrEmpty()->{
                        lww.huan?.vip!!
                    }
                    else->{
                        "暂无报价"
                    }
                }
            }else{
                // Any non-ShowPriceData value is cast to String.
                price = malllistBean?.get(position)?.showPrice as String;
            }


            // The listener is set again on every bind because holders are reused. The null branch
            // clears it.
            holder.itemView.setOnClickListener { v: View? ->
                if (!OnClickTime.isFastDoubleClick()) {
                    // A null eduction opens MalldetailsActivity, and any other value opens
                    // EducationActivity. The position read is the one captured at bind time.
                    val clazz: Class<*> =
                        if (malllistBean!![position].eduction == null) MalldetailsActivity::class.java else EducationActivity::class.java
                    val intent = Intent(
                        holder.itemView.context,
                        clazz
                    )
                    intent.putExtra("subjectId", malllistBean?.get(position)?.subjectId.toString())
                    // This sends showPrice.toString(), not the resolved price. For a ShowPriceData
                    // it is that object's string form.
                    intent.putExtra("price", malllistBean?.get(position)?.showPrice.toString())
                    if (type.isNotEmpty()){
                        intent.putExtra("type", type)
                    }
                    holder.itemView.context.startActivity(intent)
                }
            }

            val listDTO = malllistBean!![position]
            holder.tag?.setText(listDTO.tag)
            // Activity pricing applies only when an activity exists and DateUtil.getActivtyFinish
            // returns false for its start and end times.
            val activity = listDTO.activity
            if (activity != null && !DateUtil.getActivtyFinish(
                    activity.startingTime,
                    activity.activityEndTime
                )
            ) {
                holder.oldprice?.setVisibility(View.VISIBLE)
                holder.price?.setText("￥" + activity.activityPrice)
                // The resolved price is shown struck next to the activity price. For example,
                // price "99" becomes "￥99" with "99" crossed out.
                holder.oldprice?.setText(strikethroughSpan("￥$price"))
                holder.activity_price?.setVisibility(View.VISIBLE)
            } else {
                // With no running activity, only the resolved price is shown and both activity
                // views are hidden.
                holder.price?.setText("￥$price")
                holder.activity_price?.setVisibility(View.GONE)
                holder.oldprice?.setVisibility(View.GONE)
            }
        } else {
            // Clears state left by whichever row this holder showed before, since recycled holders
            // keep their previous listener and text.
            holder.itemView.setOnClickListener(null)
            holder.tag?.setText("")
            holder.price?.setText("")
            holder.oldprice?.setVisibility(View.GONE)
            holder.activity_price?.setVisibility(View.GONE)
        }


    }
}
