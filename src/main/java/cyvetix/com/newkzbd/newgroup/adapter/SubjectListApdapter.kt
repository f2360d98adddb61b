/*
 * Shows a list of subjects, each with its own nested price list driven by a PriceListApdapter. Add
 * and remove events from every nested list are merged into state shared by the whole adapter.
 * hashMap holds the running "num" and "price" totals, and mPriceList holds at most one PriceBean
 * per subjectId. After each event, onItemClick receives the number of selected subjects, the total
 * count and the total price.
 */
package cyvetix.com.newkzbd.newgroup.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrovio.util.JsonUtil
import com.belrovio.util.glide.GlideUtil
import cyvetix.com.R
import cyvetix.com.newkzbd.newgroup.bean.PriceBean
import cyvetix.com.newkzbd.newgroup.bean.SubjectListBean

class SubjectListApdapter() :
    RecyclerView.Adapter<SubjectListApdapter.ViewHolder>() {

    val mList = ArrayList<SubjectListBean.MessageDTO>()
    val mPriceList = ArrayList<PriceBean>()

    // Subject names selected so far, plus the "num" and "price" totals
    val hashMap = HashMap<String, Int>()

    /**
     * Lateinit, so an add or remove event before setOnItemClickListener throws
     * UninitializedPropertyAccessException. Its arguments are the selected-subject count, then
     * num, then price.
     */
    lateinit var onItemClick: (Int, Int, Int) -> Unit

    fun setOnItemClickListener(onItemClick: (Int, Int, Int) -> Unit) {
        this.onItemClick = onItemClick
    }

    /**
     * Replacing the data also wipes both selection stores, so the totals restart from zero for the
     * new list.
     */
    fun addData(list: List<SubjectListBean.MessageDTO>): Unit {
        mList.clear()
        hashMap.clear()
        mPriceList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Only the rows are emptied; hashMap and mPriceList keep their totals and beans.
     */
    fun clear(): Unit {
        mList.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.subject_list_item, parent, false)
        val viewHolder = ViewHolder(view)
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.let {
            val data = mList[position]
            it.findViewById<TextView>(R.id.name).text = data.name
            GlideUtil.loadRoundImage(
                it.findViewById<ImageView>(R.id.cover),
                data.image, R.mipmap.suoluetu
            )
            // Each bind builds a new layout manager and nested adapter, so the listeners below
            // capture this row's data.
            it.findViewById<RecyclerView>(R.id.price_list).layoutManager =
                LinearLayoutManager(holder.getContext())
            Log.e("数据：", JsonUtil.toJson(data))
            val apdapter = PriceListApdapter(
                data.subjectId,
                if (data.name == null) "" else data.name,
                data.price.classType
            )
            it.findViewById<RecyclerView>(R.id.price_list).adapter = apdapter
            apdapter.setOnItemAddClickListener { price: Int, bean: PriceBean ->
                val iterator = mPriceList.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next().subjectId == bean.subjectId) {
                        iterator.remove()
                    }
                }
                if (hashMap[data.name] == null) {
                    hashMap[data.name] = 0
                }
                if (hashMap["num"] == null) {
                    hashMap["num"] = 0
                }
                if (hashMap["price"] == null) {
                    hashMap["price"] = 0
                }
                hashMap["num"] = hashMap["num"]?.plus(1)!!
                hashMap["price"] = hashMap["price"]?.plus(price)!!
                if (!bean.data.isEmpty()) {
                    mPriceList.add(bean)
                }
                // Subtracting 2 discounts the "num" and "price" keys. For example, keys {A, B,
                // num, price} give 2 selected subjects.
                onItemClick.invoke(hashMap.keys.size - 2, hashMap["num"]!!, hashMap["price"]!!)
            }
            apdapter.setOnItemLessClickListener { price: Int, newPrice: Int, bean: PriceBean ->
                val iterator = mPriceList.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next().subjectId == bean.subjectId) {
                        iterator.remove()
                    }
                }
                // The decrement takes newPrice, not price, off the total. An add event must
                // already have created "num", otherwise value!! throws.
                var value = hashMap["num"]?.minus(1)
                var price = hashMap["price"]?.minus(newPrice)

                // When the count falls below 1, everything is reset. For example, num 1 becomes 0,
                // both totals are set to 0 and this subject's name is removed.
                if (value!! < 1) {
                    hashMap["num"] = 0
                    hashMap["price"] = 0
                    hashMap.remove(data.name)
                } else {
                    hashMap["num"] = value
                    hashMap["price"] = price!!
                }

                // An empty bean.data means nothing is chosen for this subject, so it is dropped
                // from the subject count.
                if (!bean.data.isEmpty()) {
                    mPriceList.add(bean)
                } else {
                    hashMap.remove(data.name)
                }
                onItemClick.invoke(hashMap.keys.size - 2, hashMap["num"]!!, hashMap["price"]!!)
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Gives a typed findViewById shortcut and the row's Context, which onBindViewHolder uses for
     * the nested layout manager.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun <T : View> findView(id: Int): T {
            return itemView.findViewById(id)
        }

        fun getContext(): Context {
            return itemView.context
        }
    }

}
