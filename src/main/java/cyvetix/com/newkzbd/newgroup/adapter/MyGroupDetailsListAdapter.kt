/*
 * Shows one applicant record per row in a RecyclerView, with name and sex, ID number, subject,
 * phone and class type. addData swaps in a new list and redraws every row, and onBindViewHolder
 * fills each row from the record at its position. The class-type text picks an index that setColor
 * reads from both colour arrays at once. The head image and both card images load through
 * GlideUtil with the same placeholder, and tapping a card image opens it full size through
 * IntentTask.
 */
package cyvetix.com.newkzbd.newgroup.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belrovio.util.glide.GlideUtil

import cyvetix.com.R
import cyvetix.com.newkzbd.bean.Apply
import cyvetix.com.task.IntentTask

class MyGroupDetailsListAdapter : RecyclerView.Adapter<MyGroupDetailsListAdapter.ViewHolder>() {
    val mList=ArrayList<Apply>()
    /**
     * bgColor and textColor are read in pairs at the same index, so both arrays must keep the same
     * length and order.
     */
    val bgColor=arrayOf("#C5E2FF","#FFCC92","#342300","#C5CFFF")
    val textColor=arrayOf("#1B8DFF","#FF6600","#FFE14E","#4262FE")
    /**
     * Replaces the contents rather than appending, so an empty list leaves the view blank.
     */
    fun addData(list:List<Apply>){
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The return type T comes from what the caller expects, so no cast is needed at the call
         * site.
         */
        fun <T : View?> findView(id:Int): T {
            return itemView!!.findViewById(id)
        }
        val context : Context
            get() = itemView.context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return  ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.group_apply_info_item,parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder.itemView){
            val item=mList[position]
            // Name and sex are joined with one space, for example "Li" and "M" give "Li M".
            findViewById<TextView>(R.id.userName).setText(item.userName+" "+item.userSex)
            findViewById<TextView>(R.id.cardIdNum).setText(item.cardId)
            findViewById<TextView>(R.id.subject_name).setText(item.subjectName)
            findViewById<TextView>(R.id.user_phone).setText(item.userPhone)
            findViewById<TextView>(R.id.classtype).setText(item.classType)
            // "svip" also contains "vip", so it has to be checked first
            if (item.classType.contains("svip")){
                // "svip" maps to index 2, "vip" to 1 and anything else to 0, so this adapter never
                // uses index 3.
                setColor(findViewById(R.id.classtype),2)
            }else if (item.classType.contains("vip")){
                setColor(findViewById(R.id.classtype),1)
            }else{
                setColor(findViewById(R.id.classtype),0)
            }
            GlideUtil.loadRoundImage(findViewById<ImageView>(R.id.head),item.userHead,R.mipmap.suoluetu)
            GlideUtil.loadRoundImage(findViewById<ImageView>(R.id.cardPositive),item.cardPositive,R.mipmap.suoluetu)
            GlideUtil.loadRoundImage(findViewById<ImageView>(R.id.cardNegative),item.cardNegative,R.mipmap.suoluetu)
            findViewById<ImageView>(R.id.cardNegative).setOnClickListener {
                // Opens the image with the same URL that was loaded into this view, so the
                // full-size image matches the thumbnail.
                IntentTask.getInstance().jumpImageActivity(holder.context as Activity,item.cardNegative,0)
            }
            findViewById<ImageView>(R.id.cardPositive).setOnClickListener {
                IntentTask.getInstance().jumpImageActivity(holder.context as Activity,item.cardPositive,0)
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * position must be 0 to 3, because both arrays hold four entries.
     */
    fun setColor(view: TextView, position:Int){
        val bg=GradientDrawable()
        bg.setColor(Color.parseColor(bgColor[position]))
        // Arguments 5, 0, 0, 5 round the top-left and bottom-right corners and leave the other two
        // square.
        bg.cornerRadii =getCornerRadii(5f,0f,0f,5f)
        view.setBackground(bg)
        view.setTextColor(Color.parseColor(textColor[position]))
    }

    fun getCornerRadii(leftTop: Float, rightTop: Float, leftBottom: Float, rightBottom: Float): FloatArray{
        // GradientDrawable takes four x/y radius pairs clockwise from top-left, which is why
        // rightBottom comes before leftBottom here even though the parameters list leftBottom
        // first.
        return floatArrayOf(leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom)
    }
}
