/*
 * Lists past exam records, keeping only entries whose data7, converted with toInt, equals the
 * adapter's type. Each row shows the subject name, the score, a label picked by comparing the
 * score with 95 and with a pass mark from ExamUtil's current subject, the test date and the time
 * taken. setData replaces the filtered list and addData appends to it, and both redraw every row.
 */
package cyvetix.com.newkzbd.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import cyvetix.com.R
import cyvetix.com.newkzbd.bean.RecordBean.DataDTO.ListDTO
import cyvetix.com.utils.DateUtil

import alleren.com.util.ExamUtil

class RecordAdapter(var type: Int = 1) : RecyclerView.Adapter<RecordAdapter.ViewHolder>() {
    var listBean: ArrayList<ListDTO> = ArrayList()

    fun addData(listBean: List<ListDTO>) {

        // Entries of another type are dropped before storing. An input with no match leaves the
        // list as it was but still triggers a redraw.
        var mList = ArrayList<ListDTO>()
        for (dto in listBean) {
            if (dto.data7.toInt() == type) {
                mList.add(dto)
            }
        }
        this.listBean.addAll(mList)
        notifyDataSetChanged()
    }

    fun setData(listBean: List<ListDTO>) {
        this.listBean.clear()
        var mList = ArrayList<ListDTO>()
        for (dto in listBean) {
            if (dto.data7.toInt() == type) {
                mList.add(dto)
            }
        }
        this.listBean.addAll(mList)
        notifyDataSetChanged()
    }

    fun clear() {
        listBean.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(
            parent.context
        ).inflate(R.layout.record_item, parent, false)

        return ViewHolder(inflater)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = listBean[position]
        // Type 1 reads the pass mark from data13 of subject 1 and any other type from data14; it
        // is read again on every bind.
        var passScore = 0
        if (type == 1) {
            passScore =
                ExamUtil.getInstance().getCurrentSubject(1).data13.toInt()
        } else {
            passScore =
                ExamUtil.getInstance().getCurrentSubject(1).data14.toInt()
        }
        holder.itemView.apply {
            findViewById<TextView>(R.id.name).text = bean.subjectName

            // The 95 check comes first. With a pass mark of 90, a score of 97 gets the first
            // label, 92 the second and 85 the third. A pass mark above 95 never stops 95 from
            // getting the first label.
            if (bean.score >= 95) {
                findViewById<TextView>(R.id.tvResult).text = "优秀"
            } else if (bean.score >= passScore) {
                findViewById<TextView>(R.id.tvResult).text = "加油"
            } else {
                findViewById<TextView>(R.id.tvResult).text = "不及格"
            }
            findViewById<TextView>(R.id.tvScore).text = bean.score.toString() + "分"
            findViewById<TextView>(R.id.tvDate).text = DateUtil.dataYMD(bean.testTime)
            findViewById<TextView>(R.id.tvTime).text = DateUtil.secToTimeSFM(bean.totalTime)
        }
    }

    override fun getItemCount(): Int {
        return listBean.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun <T : View?> findView(@IdRes id: Int): T {
            return itemView.findViewById(id)
        }
    }
}
