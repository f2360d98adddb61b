/*
 * Lists a course's chapters and opens a chapter for playback when access allows it. lazyLoad reads
 * the course id and the free and paid flags from the arguments, attaches the click handler, then
 * fetches the chapters by GET and hands them to the adapter. Clicks require a logged-in user
 * before any access check.
 */
package cyvetix.com.newkzbd.fragment

import android.util.Log
import com.belrovio.http.HttpUtils
import com.belrovio.ui.fragment.BaseFragment
import com.belrovio.util.JsonUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import cyvetix.com.R
import cyvetix.com.newkzbd.activity.VideoPlayActivity
import cyvetix.com.newkzbd.adapter.ChapterAdapter
import cyvetix.com.newkzbd.bean.CouseChapterBean
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import com.belrovio.util.ToastUtil
import kotlinx.android.synthetic.main.fragment_chapter.view.*
import okhttp3.Call

class ChapterFragment : BaseFragment() {
    val chapterAdapter = ChapterAdapter()

    override fun lazyLoad() {
        // Throws if the arguments lack an "id" string, since the id is needed for both the request
        // and playback.
        val courseId = arguments?.getString("id")!!
        val isFree = arguments?.getInt("isFree");
        val userIsPay = arguments?.getInt("userIsPay");
        contentView.expadndList.setAdapter(chapterAdapter)

        chapterAdapter.setOnChildClickListener{
            if (!UserTask.getInstance().isLogin) {
                UserTask.getInstance().jumpLoginActivity(activity)
                return@setOnChildClickListener
            }
            //课程免费处理
            if(isFree==1){
                VideoPlayActivity.go(activity, it.name, courseId, it.id.toString(), isFree, userIsPay)
                return@setOnChildClickListener
            }
            Log.e("TAG", "lazyLoad: "+it.isFree+"||"+userIsPay )
            //课程收费处理
            if (it.isFree==1||userIsPay == 1){
                VideoPlayActivity.go(activity, it.name, courseId, it.id.toString(), isFree!!, userIsPay)
            }else{
                ToastUtil.show( "暂无权限")
                return@setOnChildClickListener
            }

        }
        OkHttpUtils.get().url(ApiKit.getInstance().courseChapters())
                .addParams("userId", if (UserTask.getInstance().user != null){UserTask.getInstance().user.user_id.toString() } else{ "" })
                .addParams("courseId", courseId)
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call?, e: Exception, id: Int) {
                        Log.e("TAG", "lazyLoad: chapter request failed", e)
                        ToastUtil.show("网络请求失败，请稍后重试")
                    }

                    override fun onResponse(response: String, id: Int) {
                        // A response that HttpUtils.isOk rejects shows its message and closes the
                        // host activity rather than leaving an empty list.
                        if (!HttpUtils.isOk(response)) {
                            ToastUtil.show(HttpUtils.getMsg(response)!!)
                            activity.finish()
                            return
                        }
                        val bean = JsonUtil.fromJson(response, CouseChapterBean::class.java) as CouseChapterBean
                        chapterAdapter.setData(bean.data as ArrayList<CouseChapterBean.DataDTO>)
                        isInit = false;
                    }
                })
    }

    override fun setContentView(): Int {
        return R.layout.fragment_chapter
    }
}
