/*
 * Feeds an expandable list in which each group is a chapter DTO and each child is one of that
 * chapter's section DTOs, read as data[group].section[child]. setData replaces the whole list and
 * redraws it. setOnChildClickListener must be called before any child row is tapped, because each
 * child's click handler invokes that callback. Group rows change background and chevron with the
 * expanded state; child rows show name, video time and a free marker.
 */
package cyvetix.com.newkzbd.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import java.util.ArrayList

import cyvetix.com.R
import cyvetix.com.newkzbd.bean.CouseChapterBean
import cyvetix.com.utils.DateUtil

class ChapterAdapter() : BaseExpandableListAdapter() {

    private var data:ArrayList<CouseChapterBean.DataDTO> =ArrayList<CouseChapterBean.DataDTO>()
    fun setData(data:ArrayList<CouseChapterBean.DataDTO>){
        this.data =data
        notifyDataSetChanged()
    }

    /**
     * Must be set through setOnChildClickListener before the first child click, otherwise reading
     * this lateinit property throws UninitializedPropertyAccessException.
     */
    private lateinit var onChildClickListener:(dto:CouseChapterBean.DataDTO.SectionDTO)->Unit
    override fun getGroupCount(): Int {
        return data!!.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Every chapter needs a non-null section list, even an empty one, or this !! throws while
        // the list is measured.
        return data!!.get(groupPosition).section!!.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return data!!.get(groupPosition)
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return data!!.get(groupPosition).section!!.get(childPosition)
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Child ids are only the child position, so they repeat across groups; hasStableIds reports
     * false to match.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View? {
        var convertView=convertView;
        val view = LayoutInflater.from(parent.context).inflate(R.layout.chapter_group_item,parent, false)
       // A recycled row is reused as it is; the freshly inflated view is used only when none is
       // passed in.
       if(convertView == null){
           convertView= view
       }
        convertView!!.findViewById<TextView>(R.id.name).setText(data!!.get(groupPosition).name)
        // Both branches set the icon and the background, so a recycled row never keeps the look of
        // the other state.
        if(isExpanded){
            convertView!!.findViewById<RelativeLayout>(R.id.root).setBackgroundColor(Color.parseColor("#f0f7ff"))
            convertView!!.findViewById<ImageView>(R.id.dragDown).setImageResource(R.mipmap.chevron2)
        }
        else{
            convertView!!.findViewById<ImageView>(R.id.dragDown).setImageResource(R.mipmap.chevron1)
            convertView!!.findViewById<RelativeLayout>(R.id.root).setBackgroundColor(Color.TRANSPARENT)

        }
        return convertView
    }

    fun setOnChildClickListener(lin:(dto:CouseChapterBean.DataDTO.SectionDTO)->Unit ){
        this.onChildClickListener =lin
    }
    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View? {
        var convertView=convertView;
        val view = LayoutInflater.from(parent.context).inflate(R.layout.chapter_child_item,parent, false)
        if(convertView == null){
            convertView= view
        }
        var dto =data!!.get(groupPosition).section!!.get(childPosition);
        convertView!!.findViewById<TextView>(R.id.name).setText(dto.name)
        convertView!!.findViewById<TextView>(R.id.videoTime).setText(DateUtil.secToTimeSFM(dto.videoTime.toInt()))

        // The marker shows only when isFree is exactly 1; any other value hides it with GONE,
        // which also frees its space.
        convertView!!.findViewById<TextView>(R.id.text).visibility =if(dto.isFree==1) View.VISIBLE else View.GONE
        convertView.setOnClickListener {
            // The section is looked up again at click time, from the current list, by the
            // positions captured at bind time.
            onChildClickListener.invoke(data!!.get(groupPosition).section!!.get(childPosition))
        }
        return convertView
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
