/*
 * Lists class types with their price and a per-row sign-up counter, and keeps a shared PriceBean
 * in step with the counters. Tapping plus or minus on a row rewrites that row's entry in
 * mTypeList. Because mTypeList is the same list object as priceBean.data, the change shows in
 * priceBean. The adapter then calls the registered callback with priceBean. Both callbacks are
 * lateinit, so their setters must run before the first tap. The new count is also written back to
 * the item, so a rebind shows it.
 */
package cyvetix.com.newkzbd.newgroup.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cyvetix.com.R
import cyvetix.com.newkzbd.newgroup.bean.PriceBean
import cyvetix.com.newkzbd.newgroup.bean.SubjectListBean

/**
 * The constructor arguments are only read in init, which copies them into the same-named
 * properties.
 */
class PriceListApdapter(subjectId: String, subjectName: String, mList: List<SubjectListBean.MessageDTO.PriceDTO.ClassTypeDTO>) : RecyclerView.Adapter<PriceListApdapter.ViewHolder>() {

    var mList: ArrayList<SubjectListBean.MessageDTO.PriceDTO.ClassTypeDTO> = ArrayList()
    lateinit var onItemAddClick: (pos: Int, priceBean: PriceBean) -> Unit
    lateinit var onItemLessClick: (pos: Int, num: Int, priceBean: PriceBean) -> Unit
    var subjectId: String = ""
    var subjectName: String = ""
    val hashMap = HashMap<String, Int>()
    /**
     * Holds at most one entry per class type after each tap, with its count and total money; init
     * assigns this list to priceBean.data, so edits here need no reassignment.
     */
    var mTypeList: ArrayList<PriceBean.DataDTO> = ArrayList()
    val priceBean: PriceBean = PriceBean()
    val bgColor: Array<String>
    val textColor: Array<String>

    init {
        this.mList.addAll(mList)
        this.subjectId = subjectId
        this.subjectName = subjectName
        // Parsed when the adapter is built, so a non-numeric subjectId throws
        // NumberFormatException at construction.
        priceBean.subjectId = subjectId.toInt()
        priceBean.subjectName = this.subjectName
        priceBean.data = mTypeList
        // The four colors pair by index with textColor, giving each row a background and text
        // color.
        bgColor = arrayOf("#C5E2FF", "#FFCC92", "#342300", "#C5CFFF")
        textColor = arrayOf("#1B8DFF", "#FF6600", "#FFE14E", "#4262FE")
    }

    /**
     * item报名 点击事件
     */
    fun setOnItemAddClickListener(onItemAddClick: (pos: Int, priceBean: PriceBean) -> Unit) {
        this.onItemAddClick = onItemAddClick
    }

    /**
     * item取消报名 点击事件
     */
    fun setOnItemLessClickListener(onItemLessClick: (pos: Int, num: Int, priceBean: PriceBean) -> Unit) {
        this.onItemLessClick = onItemLessClick
    }


    /**
     * Replaces the rows but leaves mTypeList and priceBean untouched.
     */
    fun addData(list: List<SubjectListBean.MessageDTO.PriceDTO.ClassTypeDTO>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        mList.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceListApdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.group_apply_num_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: PriceListApdapter.ViewHolder, position: Int) {
        val itemView = holder.itemView
        val dto = mList[position]
        itemView.findViewById<TextView>(R.id.classtype).text = dto.name
        // Picks one of the four color pairs in turn, for example position 5 gives 1 and position 3
        // gives 3.
        setColor(itemView.findViewById(R.id.classtype), if (position >= 4) position % 4 else position)
        itemView.findViewById<TextView>(R.id.price).text = "￥"+dto.price
        // Starts from the stored count and is captured by both click lambdas of this binding, so
        // plus and minus change the same counter.
        var i = dto.num
        itemView.findViewById<ImageView>(R.id.less).visibility = if (i>0) View.VISIBLE else View.GONE
        itemView.findViewById<TextView>(R.id.num).text = "$i"
        // Built once per bind; the click handlers change its num and money and match it against
        // existing entries by type.
        val dataDTO = PriceBean.DataDTO(0, 0, dto.name)
        val addpro = itemView.findViewById<ImageView>(R.id.add)
        addpro.setOnClickListener {
            // drop the previous entry of this class type before adding the updated one
            var it = mTypeList.iterator()
            while (it.hasNext()) {
                if (it.next().type == dataDTO.type) {
                    it.remove()
                }
            }
            // Example: price 30 and count 2 become count 3, with money 30 * 3 = 90.
            i++
            itemView.findViewById<ImageView>(R.id.less).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.num).text = "$i"
            dataDTO.num=i
            dataDTO.money = dto.price.toInt()*i
            dto.num = i
            mTypeList.add(dataDTO)
            // The first argument passed is the unit price, not the row position.
            onItemAddClick(dto.price.toInt(),priceBean)
        }
        itemView.findViewById<ImageView>(R.id.less).setOnClickListener {
            // Removes this type's entry first, then re-adds it only when the count stays above
            // zero.
            var it = mTypeList.iterator()
            while (it.hasNext()) {
                if (it.next().type == dataDTO.type) {
                    it.remove()
                }
            }
            i--
            if (i < 1) {
                i = 0
                itemView.findViewById<ImageView>(R.id.less).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.num).text = ""
                dataDTO.money = 0
                dataDTO.num = 0
                dto.num = 0
                // Passes 0 as the new count together with the unit price.
                onItemLessClick(0,dto.price.toInt(),priceBean)
            } else {
                dataDTO.num=i
                dataDTO.money = dto.price.toInt()*i
                mTypeList.add(dataDTO)
                dto.num = i
                // Example: price 30 and count 3 become count 2, with money 60, and the callback
                // receives 2.
                onItemLessClick(i,dto.price.toInt(),priceBean)
                itemView.findViewById<TextView>(R.id.num).text = "$i"
            }

        }
    }

    /**
     * The position must be 0 to 3 to index both color arrays; the 5f radius gives the label
     * rounded corners.
     */
    fun setColor(view: TextView, position: Int) {
        var drawable: Drawable = GradientDrawable().apply {
            setColor(Color.parseColor(bgColor[position]))
            cornerRadius = 5f
        }
        view.setBackground(drawable)
        view.setTextColor(Color.parseColor(textColor[position]))
    }

    override fun getItemCount() = mList.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * A generic lookup that returns the view typed as the caller's requested type.
         */
        fun <T : View> findView(id: Int): T {
            return (itemView.findViewById<T>(id))
        }
    }

}
