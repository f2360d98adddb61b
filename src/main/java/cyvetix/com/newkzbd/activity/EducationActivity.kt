/*
 * Shows the detail screen for one education subject: a web page, an image banner, a list of
 * promoted majors and a list of comments. initView sets up both lists, the expand toggle and the
 * web view. getData reads the intent extras, requests the subject details and fills the views in
 * the response callback. setData attaches click handlers that either open the comment screen or
 * post an order and then open the pay screen. Those handlers read subjectId, which getData stores,
 * and the title text, which the details response fills.
 */
package cyvetix.com.newkzbd.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import androidx.recyclerview.widget.LinearLayoutManager
import com.belrovio.http.HttpUtils
import com.belrovio.ui.activity.BaseActivity
import com.belrovio.util.JsonUtil
import com.belrovio.util.ToastUtil
import com.youth.banner.Transformer
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import cyvetix.com.R
import cyvetix.com.newkzbd.bean.EducationData
import cyvetix.com.newkzbd.utlis.HttpJsonUtlis
import cyvetix.com.newkzbd.widget.VerticalItemDecoration
import cyvetix.com.task.GlideImageLoader
import cyvetix.com.task.IntentTask
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import kotlinx.android.synthetic.main.activity_education.*
import okhttp3.Call
import alleren.com.ui.education.adapter.DetailsCommentAdapter
import alleren.com.ui.education.adapter.ProfessionalAdapter

class EducationActivity : BaseActivity() {

    /**
     * Starts empty and gets its value from the "subjectId" extra in getData; the comment click
     * handlers pass it on to CommentActivity.
     */
    var subjectId: String = ""


    val commentAdapter = DetailsCommentAdapter()

    val professionalAdapter = ProfessionalAdapter()

    override fun initView() {
        ImmersionBar(true,"#ffffff")

        professional.layoutManager = LinearLayoutManager(this)
        professional.addItemDecoration(VerticalItemDecoration(15, 15, 15, 15))
        professional.adapter = professionalAdapter
        dragDown.setOnClickListener {
            // The label is chosen from the state before the toggle. If move is false, the label
            // becomes "收起更多" and setMove1(true) follows; if move is true, it becomes "查看更多" and
            // move flips to false.
            dragDown.text = if (professionalAdapter.move) "查看更多" else "收起更多"
            // Jumps back to the first item so the list starts at the top after it is expanded or
            // collapsed.
            professional.scrollToPosition(0)

            professionalAdapter.setMove1(!professionalAdapter.move)


        }

        commentListView.layoutManager = LinearLayoutManager(this)
        commentListView.addItemDecoration(VerticalItemDecoration(15, 15, 15, 15))
        commentListView.adapter = commentAdapter

        // Reads the extra directly instead of using the subjectId field, so the page URL does not
        // depend on getData having run.
        setwebview("http://www.edu-portal.example/util/educationDetails/projectDetail.html?id=" + intent.getStringExtra("subjectId"))


    }

    /**
     * images holds the URLs split from the banner field; clicking a page opens the image viewer
     * with the URL at that position.
     */
    private fun setBanner(images: List<String>) {
        // numeric indicator style
        banner.setBannerStyle(2)
        banner.setImageLoader(GlideImageLoader())
        banner.setImages(images)
        banner.setBannerAnimation(Transformer.Default)
        banner.isAutoPlay(true)
        // The delay is in milliseconds, so 10 * 1000 moves to the next page every 10 seconds.
        banner.setDelayTime(10 * 1000)
        // indicator centered
        banner.setIndicatorGravity(6)
        banner.setOffscreenPageLimit(5)
        banner.setOnBannerListener { position ->
            IntentTask.getInstance().jumpImageActivity(activity, images.get(position), 0)
        }

        banner.start()
    }

    fun setwebview(url: String) {
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        customWebView.setWebViewClient(WebViewClient())
        customWebView.setWebChromeClient(object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                return super.onConsoleMessage(consoleMessage)
            }

        })

        customWebView.settings.javaScriptEnabled = true
        // Disables cache reads, so each load fetches the page again from the network.
        customWebView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        customWebView.loadUrl(url)
    }

    override fun getData() {
        // The !! throws if the activity was started without a "subjectId" extra.
        subjectId = intent.getStringExtra("subjectId")!!
        pricerange.text=intent.getStringExtra("price")
        val s = ApiKit.getInstance().educationalDetails()
        OkHttpUtils.get().url(s)
                .addParams("id", subjectId)
                .build()?.execute(object : StringCallback() {
                    @SuppressLint("SetTextI18n")
                    override fun onResponse(response: String, id: Int) {
                        if (HttpUtils.isOk(response)) {
                            var bean: EducationData = JsonUtil.fromJson(response, EducationData::class.java) as EducationData
                            var list = bean.data.educationPromotesRecords

                            if (bean.data.banner != null)
                                // The banner value is a ';'-separated string, so "a.jpg;b.jpg"
                                // gives two pages.
                                setBanner(bean.data.banner.toString().split(";"))
                            // The expand toggle appears only with more than three records: four
                            // records show it, three hide it.
                            dragDown.visibility = if (list.size > 3)
                                View.VISIBLE
                            else
                                View.GONE
                            professionalAdapter.setData(list)
                            titles.text = bean.data.name
                            allCommentnum.text = "评价(" + bean.comment.totalRow + ")"
                            subject_name.text = bean.data.name
                            applynum.text = bean.data.applyNum.toString() + "人已报名"

                            // The empty-comments tip is visible only when the list has no entries.
                            tip.visibility = if (bean.comment.list.size == 0) View.VISIBLE else View.GONE
                            commentAdapter.setData(bean.comment.list)
                        } else {
                            // The !! throws if the failed response has no message.
                            ToastUtil.show(HttpUtils.getMsg(response)!!)
                        }
                    }

                    override fun onError(call: Call?, e: Exception, id: Int) {
                        // Removes the API base prefix from the request URL, so the toast shows
                        // only the endpoint path with the error text.
                        ToastUtil.show("接口：" + s.replace("http://www.exam-guide.example/api", "") + "\n" + "服务连接失败" + e.message)
                    }

                })

    }

    override fun setData() {
        more.setOnClickListener {
            val intent = Intent(activity,CommentActivity::class.java)
            intent.putExtra("subjectId",subjectId)
            intent.putExtra("type",4)
            startActivity(intent)
        }
        commentAdapter.setOnItemClickListener {
            val intent = Intent(activity,CommentActivity::class.java)
            intent.putExtra("subjectId",subjectId)
            intent.putExtra("type",4)
            startActivity(intent)
        }
        professionalAdapter.setOnItemClickListener {
            // Users who are not logged in go to the login screen and no order is posted.
            if (UserTask.getInstance().isLogin) {
                var s = ApiKit.getInstance().educationSubmitOrders()
                // Builds the order from the clicked major (id, name, price, type) and the school
                // name already shown in the title view.
                OkHttpUtils.post().url(s)
                        .addParams("userId", UserTask.getInstance().user.user_id.toString())
                        .addParams("educationPromoteId", it.id.toString())
                        .addParams("schoolName", titles.text.toString())
                        .addParams("majorName", it.name)
                        .addParams("payMoney", it.price.toString())
                        .addParams("type", it.type)
                        ?.build()?.execute(object : StringCallback() {
                            override fun onResponse(response: String, id: Int) {


                                if (HttpUtils.isOk(response)) {
                                    // The pay screen opens only when both checks pass; if only the
                                    // first passes, nothing is shown.
                                    if (HttpJsonUtlis.isOk(response)) {
                                        var intent = Intent(activity,EducationPayActivity::class.java)
                                        // The order id comes from the response data and is passed
                                        // on as a string.
                                        intent.putExtra("applyId",HttpJsonUtlis.getData(response).toString())
                                        intent.putExtra("money",it.price.toString())
                                        // The school label joins the title and the major's type
                                        // with a hyphen, as in "Title-type".
                                        intent.putExtra("school",titles.text.toString() +"-"+it.type.toString())
                                        intent.putExtra("education",it.name)
                                        startActivity(intent)
                                    }

                                } else {

                                    ToastUtil.show(HttpUtils.getMsg(response)!!)
                                }
                            }

                            override fun onError(call: Call?, e: Exception, id: Int) {
                                ToastUtil.show("接口：" + s.replace("http://www.exam-guide.example/api", "") + "\n" + "服务连接失败" + e.message)
                            }

                        })

            } else UserTask.getInstance().jumpLoginActivity(activity)

        }
    }


    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_education
    }
}
