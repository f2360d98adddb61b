/*
 * Lists education programs as rows showing name, school length, subject type, exam subject,
 * learning form, tuition and type. The list starts collapsed at no more than three rows;
 * setMove1(true) makes getItemCount report the whole list and redraws it. setData adds to what is
 * already held. A tap on a row passes that row's record to the callback set through
 * setOnItemClickListener, which must be set before the first tap.
 */
package alleren.com.ui.education.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cyvetix.com.R
import cyvetix.com.newkzbd.bean.EducationData

class ProfessionalAdapter : RecyclerView.Adapter<ProfessionalAdapter.ProfessionalViewHolder>() {
    /**
     * Only setData changes this list, and nothing in this adapter removes items from it.
     */
    val list = ArrayList<EducationData.DataDTO.EducationPromotesRecordsDTO>()
    /**
     * Expanded flag: false caps the visible rows at three, true shows every item.
     */
    var move: Boolean = false
    class ProfessionalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setData(data: List<EducationData.DataDTO.EducationPromotesRecordsDTO>) {
        /**
         * Adds after the existing entries without clearing them, so calling setData twice with the
         * same 2 records leaves 4 rows.
         */
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun setMove1(m: Boolean) {
        move = m
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfessionalViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.professional_item, parent, false)
        return ProfessionalViewHolder(view)
    }

    lateinit var onItemClick: (selectDate: EducationData.DataDTO.EducationPromotesRecordsDTO) -> Unit
    fun setOnItemClickListener(onItemLessClick: (EducationData.DataDTO.EducationPromotesRecordsDTO) -> Unit) {
        this.onItemClick = onItemLessClick
    }

    override fun onBindViewHolder(holder: ProfessionalViewHolder, position: Int) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.name).text = list[position].name
            findViewById<TextView>(R.id.year).text = list[position].lengthOfSchool
            findViewById<TextView>(R.id.type).text = list[position].subjectType
            findViewById<TextView>(R.id.classtype).text = list[position].examSubject
            findViewById<TextView>(R.id.exam_type).text = list[position].formsOfLearning
            // Puts the yuan character after the tuition value, so a tuition of 5000 displays as
            // 5000元.
            findViewById<TextView>(R.id.price).text = "${list[position].tuition}元"
            findViewById<TextView>(R.id.educatione_type).text = list[position].type
        }
        holder.itemView.setOnClickListener {
            // The position from binding is captured, and the record is read from list at that
            // index when the tap happens.
            onItemClick(list[position])
        }
    }

    // Shows at most three items unless the list is expanded
    override fun getItemCount(): Int {
        return if (move) {
            list.size
        } else {
            // With move false, 5 items give a count of 3 and 2 items give 2; only the count is
            // limited, and the held list keeps all its items.
            if (list.size >= 3) 3
            else list.size
        }
    }
}
