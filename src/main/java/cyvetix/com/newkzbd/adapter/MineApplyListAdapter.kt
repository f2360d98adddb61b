/*
 * Lists the user's applications, one row per item. Each row shows the subject name, a second line
 * built from that name, a rounded cover image and the class type. setData replaces the private
 * list, addData appends to it and clear empties it, and each one redraws the whole list. Tapping a
 * row sends the whole item as a Serializable "data" extra to MineApplyDetailsActivity through
 * IntentUtil. The evaluation label's text depends on isEvaluate, and tapping it opens
 * AppraiseActivity only when isEvaluate is 0, passing the subject id, order id, cover and subject
 * name.
 */
package cyvetix.com.newkzbd.adapter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

import com.belrovio.util.IntentUtil

import cyvetix.com.R
import cyvetix.com.newkzbd.activity.AppraiseActivity
import cyvetix.com.newkzbd.activity.MineApplyDetailsActivity
import cyvetix.com.newkzbd.bean.MineApplyBean
import cyvetix.com.utils.CommonUtil

class MineApplyListAdapter : RecyclerView.Adapter<MineApplyListAdapter.ViewHolder>() {
    /**
     * Private and non-null, so it changes only through setData, addData and clear.
     */
    private val mMineApplyList = arrayListOf<MineApplyBean.DataDTO>()

    fun setData(mMineApplyBean: List<MineApplyBean.DataDTO>){
        mMineApplyList.clear()
        mMineApplyList.addAll(mMineApplyBean)
        notifyDataSetChanged()
    }
    fun addData(mMineApplyBean: ArrayList<MineApplyBean.DataDTO>){
        mMineApplyList.addAll(mMineApplyBean)
        notifyDataSetChanged()
    }
    fun clear(){
        mMineApplyList.clear()
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
       return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mine_apply_item,parent,false))
    }

    override fun getItemCount(): Int {
         return mMineApplyList.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.findView<TextView>(R.id.subject_name).text =
            mMineApplyList[position].subjectName
        viewHolder.findView<TextView>(R.id.vice_subject_name).text =
            "${mMineApplyList[position].subjectName}在线报名"
        CommonUtil.loadRoundImage(
            viewHolder.findView<ImageView>(R.id.subject_cover),
            mMineApplyList[position].cover,
            R.mipmap.suoluetu,
            15
        )
        viewHolder.findView<TextView>(R.id.subject_type).text =
            mMineApplyList[position].classType
        viewHolder.itemView.setOnClickListener {
            val bundle: Bundle = Bundle()
            // putSerializable needs DataDTO to be Serializable; the details screen gets the item
            // back under the "data" key.
            bundle.putSerializable("data", mMineApplyList[position])
            // The view's context is cast to Activity, so this list must be shown with an Activity
            // context or the cast throws ClassCastException.
            IntentUtil.getInstance().jumpActivity(it.context as Activity?,MineApplyDetailsActivity::class.java,false,bundle)
        }
        // isEvaluate of 0 picks the first label; any other value picks the second.
        viewHolder.findView<TextView>(R.id.is_apppraise).text =
            if (mMineApplyList[position].isEvaluate == 0) "评价" else "已评价"
        viewHolder.findView<TextView>(R.id.is_apppraise)
            .setOnClickListener {
                // Once the item is evaluated, the label stays clickable but the tap does nothing.
                if (mMineApplyList[position].isEvaluate == 0) {
                    it.context.startActivity(Intent(it.context as Activity,AppraiseActivity::class.java).apply {
                        // The numeric ids are sent as strings through toString(), so the receiving
                        // screen has to read them as string extras.
                        putExtra("subjectId", mMineApplyList[position].subjectId.toString())
                        putExtra(
                            "payRecordOrderId",
                            mMineApplyList[position].id.toString()
                        )
                        putExtra(
                            "hend",
                            mMineApplyList[position].cover
                        )
                        putExtra(
                            "subjectName",
                            mMineApplyList[position].subjectName
                        )
                    })

                }
            }


    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        /**
         * The cast to T is unchecked, so a wrong type argument only fails with ClassCastException
         * where the caller uses the result as that type.
         */
        fun <T : View> findView(@IdRes id: Int): T {
            return itemView.findViewById<View>(id) as T
        }
    }
}
