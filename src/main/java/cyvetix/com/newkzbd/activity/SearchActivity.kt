/*
 * Builds a search screen where a typed term or a recommended subject opens SearchListActivity with
 * that text as the "key" extra. Recommendations come from one POST to ApiKit's recommendSubject
 * URL. When the reply's "state" is "ok", each subject becomes a tappable TextView in flowlayout,
 * and taps are routed through onClick. A grid RecyclerView with a SortAdapter over mSortList is
 * also set up. Its item click listener is attached only if initView has already created the
 * adapter before getData runs.
 */
package cyvetix.com.newkzbd.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.common.utils.DensityUtil
import com.belrovio.ui.activity.BaseActivity
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import cyvetix.com.R
import cyvetix.com.newkzbd.adapter.SortAdapter
import cyvetix.com.newkzbd.bean.SubjectBean
import cyvetix.com.newkzbd.widget.GridSpaceItemDecoration
import cyvetix.com.utils.ApiKit
import com.belrovio.util.ToastUtil

import kotlinx.android.synthetic.main.activity_search.*

import okhttp3.Call

import org.json.JSONObject

class SearchActivity : BaseActivity(), View.OnClickListener{
    val mStart:View by lazy { findView(R.id.start) }

    /**
     * Padding for each recommended subject label, passed through DensityUtil.px2Dip before it
     * reaches setPadding.
     */
    var left = 10
    var right = 10
    var bottom = 5
    var top = 5
    override fun initView() {
        ImmersionBar(true)
        ImmersionBarHight(mStart)
        // Three columns; GridSpaceItemDecoration gets the same value, 10 converted by
        // DensityUtil.px2Dip, for both of its spacing arguments.
        recommend.layoutManager = GridLayoutManager(activity,3)
        recommend.addItemDecoration(GridSpaceItemDecoration(3, DensityUtil.px2Dip(activity,10),DensityUtil.px2Dip(activity,10)))
        // mSortList is a non-null val, so the let always runs and the adapter is built over that
        // same list object with the searchbg1 background.
        mSortAdapter = mSortList?.let { SortAdapter(it,R.drawable.searchbg1,8,8,3,3,1) }
        recommend.adapter = mSortAdapter
    }

    var mSortAdapter: SortAdapter?= null
    val mSortList = ArrayList<SubjectBean.DataDTO>()
    override fun getData() {
        back.setOnClickListener { finish() }
        search.setOnClickListener {
            startActivity(Intent(this,SearchListActivity::class.java).apply {
                putExtra("key",input.text.toString())
            })
        }

        // Safe call: if mSortAdapter is still null at this point, no item listener is registered
        // on the grid.
        mSortAdapter?.setItemClickListener(object : SortAdapter.ItemClickListener{
            override fun OnClick(sub: SubjectBean.DataDTO, pos: Int, i: Int) {
                startActivity(Intent(activity,SearchListActivity::class.java).apply {
                    putExtra("key",sub.subjectName)
                })
            }

        })
    }

    override fun setData() {
        OkHttpUtils
            .post()
            .url(ApiKit.getInstance().recommendSubject())
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    ToastUtil.show("数据获取失败${e?.message}")
                }

                override fun onResponse(response: String?, id: Int) {
                    val json = JSONObject(response)
                    // Only an exact "ok" adds labels; any other state leaves flowlayout unchanged
                    // with no message, while request failures reach onError and show a toast.
                    if (json.getString("state") == "ok") {
                        val subjectBean = SubjectBean.objectFromData(response)
                        for (date in subjectBean.data) {
                            val textView = TextView(this@SearchActivity)
                            textView.setPadding(
                                DensityUtil.px2Dip(this@SearchActivity,left),
                                DensityUtil.px2Dip(this@SearchActivity,top),
                                DensityUtil.px2Dip(this@SearchActivity,right),
                                DensityUtil.px2Dip(this@SearchActivity,bottom)
                            )
                            textView.setBackgroundResource(R.drawable.searchbg1)
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                            textView.text = date.subjectName
                            textView.setTextColor(Color.parseColor("#333333"))
                            // Every label shares the activity as its listener, so onClick receives
                            // the tapped TextView and reads its text back as the search key.
                            textView.setOnClickListener(this@SearchActivity)
                            flowlayout.addView(textView)
                        }
                    }

                }

            })
    }

    override fun onClick(v: View?) {
        startActivity(Intent(this,SearchListActivity::class.java).apply {
            // The cast holds because the activity is registered as a click listener only on the
            // TextViews created in setData.
            putExtra("key" , (v as TextView).text.toString())
        })
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_search
    }
}
