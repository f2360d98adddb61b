/*
 * Shows the detail page for one subject, picked by the "subjectId" intent extra, and lets the user
 * open comments, sign up or call. initView sets up the list and starts the sign-up banner request.
 * getData posts the id, keeps the parsed result in detailBean, and fills the price range, item
 * list, comments, image banner, web page and promotion block from it. setData wires the click
 * handlers, which read detailBean and subjectId, so signing up waits until the load has finished.
 * While a promotion runs, dataRunnable refreshes a countdown every second on handler; onDestroy
 * stops it and reports how long the page was open.
 */
package cyvetix.com.newkzbd.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jiguang.analytics.android.api.JAnalyticsInterface

import com.belrovio.ui.activity.BaseActivity
import com.belrovio.util.ActivityManager
import com.belrovio.util.IntentUtil
import com.belrovio.util.JEventUtils
import com.belrovio.util.PreferenceUtil
import com.belrovio.util.glide.GlideUtil
import com.google.gson.Gson
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import cyvetix.com.R
import cyvetix.com.activity.CommonFragmentActivity
import cyvetix.com.newkzbd.adapter.TestAdapter
import cyvetix.com.newkzbd.bean.BarrageBean
import cyvetix.com.newkzbd.bean.DetailBean
import cyvetix.com.newkzbd.bean.ShowPriceData
import cyvetix.com.newkzbd.talent.adapter.TalenBannerAdapter
import cyvetix.com.newkzbd.talent.banner.base.VerticalBannerView
import cyvetix.com.newkzbd.utlis.OnClickTime
import cyvetix.com.newkzbd.widget.CustomWebView
import cyvetix.com.task.GlideImageLoader
import cyvetix.com.task.IntentTask
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import cyvetix.com.utils.ChannelDeviceUtil
import cyvetix.com.utils.DateUtil
import com.belrovio.util.ToastUtil

import okhttp3.Call

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.utils.AnimatorHelper

import alleren.com.view.StarBarView

/**
 * Its base class calls getLayoutId, initView, getData and setData, and the fields below are shared
 * between those calls and the click handlers.
 */
class MalldetailsActivity  : BaseActivity() {
    /**
     * Created in initView and filled in getData once the detail response arrives.
     */
    var testAdapter: TestAdapter? = null
    /**
     * Stays null until the detail request succeeds, and the sign-up click checks for that null
     * before opening its dialog.
     */
    var detailBean: DetailBean? = null
    /**
     * Falls back to "11" when the extra is empty, and the same value is sent to CommentActivity
     * and ApplyActivity.
     */
    var subjectId = "11"
    /**
     * Set on every onStart and read only in onDestroy, so the reported stay counts from the latest
     * onStart, not from creation.
     */
    var startTime: Long = 0
    /**
     * Set as a date string on each onResume and sent with the end time when the page stay is
     * uploaded.
     */
    var enterTime: String = ""
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_malldetails
    }

    override fun initView() {
        ImmersionBar(false)
        Barrage()
        // The list is laid out at full height, and with vertical scrolling off the RecyclerView
        // never scrolls by itself.
        findViewById<RecyclerView>(R.id.listMode).layoutManager = object :
            LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        testAdapter = TestAdapter()
        findViewById<RecyclerView>(R.id.listMode).adapter = testAdapter
    }




    override fun onStart() {
        super.onStart()
        startTime=System.currentTimeMillis()
    }

    override fun getData() {
        // The non-null assertion throws if the extra is absent, so only an empty string reaches
        // the "11" fallback.
        subjectId=intent.getStringExtra("subjectId")!!
        if(subjectId.isEmpty() || subjectId==null){
            subjectId="11"
        }
        OkHttpUtils.post()
            .url(ApiKit.getInstance().detailspage())
            .addParams("subjectId", subjectId)
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    ToastUtil.show("数据获取失败" + e?.message)
                }

                override fun onResponse(response: String?, id: Int) {
                    // Any response text containing "fail" shows the tip view and stops here,
                    // leaving detailBean unchanged.
                    if (response!!.contains("fail")){
                        findViewById<TextView>(R.id.tip).visibility=View.VISIBLE
                        return
                    }else{
                        findViewById<TextView>(R.id.tip).visibility=View.GONE
                    }
                    // detailBean has to be set before the view updates below, and before
                    // dataRunnable runs, because both read it.
                    detailBean = DetailBean.objectFromData(response)
                    findViewById<TextView>(R.id.pricerange).text =
                        pricerange(detailBean?.data?.showPrice!!)
                    testAdapter?.setData(detailBean?.data?.data1!!)
                    findViewById<TextView>(R.id.subject_name).text = detailBean?.data?.subjectName
                    findViewById<TextView>(R.id.applynum).text =
                        "${detailBean?.data?.applyNum}人已报名"
                    findViewById<TextView>(R.id.allCommentnum).text =
                        "评价(${detailBean?.data?.allCommentNum})"
                    comment(detailBean?.pinglun!!)
                    val str=detailBean?.data?.subjectName
                    // The subject name starts page tracking here, and onDestroy ends it with the
                    // same name.
                    JAnalyticsInterface.onPageStart(this@MalldetailsActivity, str  )
                    val banner: String? = detailBean?.data?.banner
                    if (!(banner.isNullOrEmpty())) {
                        // The banner field is a comma-separated list of image URLs, so
                        // "a.jpg,b.jpg" becomes two pages.
                        setBanner(banner.split(","))
                    }
                    val detailsUrl = detailBean?.data?.detailsUrl
                    if (!detailsUrl.isNullOrEmpty()) {
                        setwebview(detailsUrl)
                    }
                    // The promotion block shows only when an activity exists and
                    // DateUtil.getActivtyFinish says it has not finished for its start and end
                    // times. Otherwise the normal price row and sign-up count stay visible.
                    if (detailBean!!.data.activity!=null){
                        val startingTime=detailBean!!.data.activity.startingTime
                        if (!DateUtil.getActivtyFinish(startingTime,detailBean!!.data.activity.activityEndTime)){
                            findViewById<RelativeLayout>(R.id.activtiy_view).visibility=View.VISIBLE
                            findViewById<LinearLayout>(R.id.price_view).visibility=View.GONE
                            findViewById<TextView>(R.id.applynum).visibility=View.GONE
                            // strikethroughSpan strikes from index 3, so in this fixed text only
                            // the digits after the yuan sign are struck.
                            findViewById<TextView>(R.id.original).text=strikethroughSpan( "原价￥750")
                            findViewById<TextView>(R.id.apply_num).text="已有${detailBean!!.data.applyNum}人报名"
                            findViewById<TextView>(R.id.activity_price).text= detailBean!!.data.activity.activityPrice
                            findViewById<TextView>(R.id.activity_name).text=detailBean!!.data.activity.activityName
                            GlideUtil.loadImage(findViewById<ImageView>(R.id.activity_bg),detailBean!!.data.activity.img,R.mipmap.aaaaa)
                            // This starts the countdown loop at once, and the loop then reposts
                            // itself every second.
                            handler.post(dataRunnable)
                        }else{
                            findViewById<RelativeLayout>(R.id.activtiy_view).visibility=View.GONE
                            findViewById<LinearLayout>(R.id.price_view).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.applynum).visibility=View.VISIBLE
                        }
                    }else{
                        findViewById<RelativeLayout>(R.id.activtiy_view).visibility=View.GONE
                        findViewById<LinearLayout>(R.id.price_view).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.applynum).visibility=View.VISIBLE
                    }
                }
            })
    }



    /**
     * The span runs from index 3 to the end, so content must be at least three characters long.
     * For "原价￥750" (six characters), indices 3 to 5 hold "750".
     */
    private fun strikethroughSpan(content:String): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(content)
        spannableStringBuilder.setSpan(
            StrikethroughSpan(),
            3,
            content.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return spannableStringBuilder
    }
    /**
     * This handler runs only dataRunnable, and onDestroy removes its callbacks.
     */
    val handler= Handler()
    // Refreshes the activity countdown every second until the activity ends
    val dataRunnable: Runnable = object : Runnable {
        // Each pass checks the activity again. While it has not finished, DateUtil.getDatePoor
        // writes the remaining day, hour, minute and second fields and the pass reposts itself
        // after 1000 ms. Once it has finished, or has no activity, the pass broadcasts
        // "read_success" locally, restores the normal price views and stops posting.
        override fun run() {
            if (detailBean!!.data.activity!=null){
                val startingTime=detailBean!!.data.activity.startingTime
                if (!DateUtil.getActivtyFinish(startingTime,detailBean!!.data.activity.activityEndTime)){
                    DateUtil.getDatePoor(
                        detailBean!!.data.activity.activityEndTime,
                        findViewById<TextView>(R.id.day),
                        findViewById<TextView>(R.id.hour),
                        findViewById<TextView>(R.id.min),
                        findViewById<TextView>(R.id.sec))
                    handler.postDelayed(this, 1000)
                }else{
                    LocalBroadcastManager.getInstance(this@MalldetailsActivity).sendBroadcast(Intent("read_success"))
                    findViewById<RelativeLayout>(R.id.activtiy_view).visibility=View.GONE
                    findViewById<LinearLayout>(R.id.price_view).visibility=View.VISIBLE
                    findViewById<TextView>(R.id.applynum).visibility=View.VISIBLE
                }
            }else{
                LocalBroadcastManager.getInstance(this@MalldetailsActivity).sendBroadcast(Intent("read_success"))
                findViewById<RelativeLayout>(R.id.activtiy_view).visibility=View.GONE
                findViewById<LinearLayout>(R.id.price_view).visibility=View.VISIBLE
                findViewById<TextView>(R.id.applynum).visibility=View.VISIBLE
            }
        }
    }
    /**
     * getData calls this only when detailsUrl is non-empty, and the settings are applied again on
     * each call before loading.
     */
    fun setwebview(url: String) {
        findViewById<CustomWebView>(R.id.customWebView).webViewClient = WebViewClient()//不调取系统浏览器
        findViewById<CustomWebView>(R.id.customWebView).settings.javaScriptEnabled = true //支持js
        findViewById<CustomWebView>(R.id.customWebView).settings.cacheMode = WebSettings.LOAD_NO_CACHE //不缓存
        findViewById<CustomWebView>(R.id.customWebView).settings.textZoom = 100 //系统字体不影响网页fontsize,固定为100%
        findViewById<CustomWebView>(R.id.customWebView).loadUrl(url)

    }

    val mHandler = Handler()
    var isShow = false
    val mBarrage = arrayListOf<String>()
    /**
     * Each run puts a random entry from mBarrage into tvLook, then toggles isShow. When isShow is
     * false it sets it true, fades the text out and runs again after 1 s. When isShow is true it
     * fades in, waits 5 s and clears the flag, so each name stays visible for about five seconds.
     */
    var r: Runnable = object : Runnable {  //第1步:设置Runnable
        override fun run() {
           var i:Int= (Math.random()*mBarrage.size - 1).toInt()
            findViewById<TextView>(R.id.tvLook).text="用户${mBarrage.get(i)} 报名成功"
            if (isShow) {
               AnimatorHelper.createBottomAlphaInAnim(findViewById<TextView>(R.id.tvLook)).start()
                mHandler.postDelayed(this, 5000)
                isShow=false
            }else{
                isShow=true
                AnimatorHelper.createTopAlphaOutAnim(findViewById<TextView>(R.id.tvLook)).start()
                mHandler.postDelayed(this, 1000)
            }
        }
    }
    /**
     * On a response whose state is "ok", the returned list feeds the vertical sign-up banner,
     * which then starts cycling. Any other state leaves the banner empty.
     */
    fun Barrage() {
        OkHttpUtils.post()
            .url(ApiKit.getInstance().messagDisplay())
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    ToastUtil.show("数据获取失败" + e?.message)
                }

                override fun onResponse(response: String?, id: Int) {
                    val bean = BarrageBean.objectFromData(response)
                    if (bean.state.equals("ok")){
                        findViewById<VerticalBannerView>(R.id.applybanner).setAdapter(TalenBannerAdapter(bean.data))
                        findViewById<VerticalBannerView>(R.id.applybanner).start()
                    }
                }
            })
    }

    /**
     * Writes only the "ordinary" price of the three kinds, initial review (chu), re-review (fu)
     * and certificate renewal (huan), joined with " · " in that fixed order. For example, chu
     * "200", fu empty and huan "150" give "初审￥200 · 换证￥150". The seven branches cover each
     * non-empty mix. When all three are empty, no branch matches and the text stays as it was.
     */
    fun pricedisplay(json: ShowPriceData) {

        if (!json.chu?.ordinary.isNullOrEmpty()) {
            if (json.fu?.ordinary.isNullOrEmpty()) {
                if (json.huan?.ordinary.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.pricedisplay).text = "初审￥" + json.chu.ordinary
                    return
                }
            }
        }

        if (json.chu?.ordinary.isNullOrEmpty()) {
            if (!json.fu?.ordinary.isNullOrEmpty()) {
                if (json.huan?.ordinary.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.pricedisplay).text = "复审￥" + json.fu.ordinary
                    return
                }
            }
        }

        if (json.chu?.ordinary.isNullOrEmpty()) {
            if (json.fu?.ordinary.isNullOrEmpty()) {
                if (!json.huan?.ordinary.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.pricedisplay).text = "换证￥" + json.huan.ordinary
                    return
                }
            }
        }

        if (!json.chu?.ordinary.isNullOrEmpty()) {
            if (!json.fu?.ordinary.isNullOrEmpty()) {
                if (json.huan?.ordinary.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.pricedisplay).text =
                        "初审￥" + json.chu.ordinary + " · 复审￥" + json.fu.ordinary
                    return
                }
            }
        }

        if (json.chu?.ordinary.isNullOrEmpty()) {
            if (!json.fu?.ordinary.isNullOrEmpty()) {
                if (!json.huan?.ordinary.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.pricedisplay).text =
                        "复审￥" + json.fu.ordinary + " · 换证￥" + json.huan.ordinary
                    return
                }
            }
        }

        if (!json.chu?.ordinary.isNullOrEmpty()) {
            if (json.fu?.ordinary.isNullOrEmpty()) {
                if (!json.huan?.ordinary.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.pricedisplay).text =
                        "初审￥" + json.chu.ordinary + " · 换证￥" + json.huan.ordinary
                    return
                }
            }
        }

        if (!json.chu?.ordinary.isNullOrEmpty()) {
            if (!json.fu?.ordinary.isNullOrEmpty()) {
                if (!json.huan?.ordinary.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.pricedisplay).text =
                        "初审￥" + json.chu.ordinary + " · 复审￥" + json.fu.ordinary + " · 换证￥" + json.huan.ordinary
                    return
                }
            }
        }


    }

    /**
     * Shows at most the first two comments. An empty list hides the whole section, and a second
     * comment also makes row comment1 visible.
     */
    fun comment(comm: List<DetailBean.PinglunDTO>) {
        if (comm.isEmpty()) {
            findViewById<LinearLayout>(R.id.comment_root).visibility = View.GONE
            return
        } else {
            findViewById<LinearLayout>(R.id.comment_root).visibility = View.VISIBLE
        }
        if (comm.size >= 1) {
            val userNickname = comm.get(0).userNick
            val userPhone = comm.get(0).userPhone
            // The nickname is shown when present, otherwise the phone number.
            if (userNickname.isNullOrEmpty()) {
                findViewById<TextView>(R.id.name).text = userPhone
            } else {
                findViewById<TextView>(R.id.name).text = userNickname
            }
            findViewById<TextView>(R.id.content).text = comm.get(0).commentContent

            findViewById<StarBarView>(R.id.star).setStarRating(comm.get(0).commentStar)
            GlideUtil.loadCircleImage(
                findViewById<ImageView>(R.id.head),
                comm.get(0).userHead,
                R.mipmap.default_head_icon
            )
            if (comm.size >= 2) {
                findViewById<LinearLayout>(R.id.comment1).visibility = View.VISIBLE
                val userNickname = comm.get(1).userNick
                val userPhone = comm.get(1).userPhone
                if (userNickname.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.name1).text = userPhone
                } else {
                    findViewById<TextView>(R.id.name1).text = userNickname

                }
                findViewById<TextView>(R.id.content1).text = comm.get(1).commentContent
                findViewById<StarBarView>(R.id.star1).setStarRating(comm.get(1).commentStar)
                GlideUtil.loadCircleImage(
                    findViewById<ImageView>(R.id.head1),
                    comm.get(1).userHead,
                    R.mipmap.default_head_icon
                )
            }
        }

    }

    /**
     * Autoplays the given URLs every 10 seconds. A tap opens the tapped image by its position in
     * the same list.
     */
    private fun setBanner(images: List<String>) {
        findViewById<Banner>(R.id.banner).setBannerStyle(2)
        findViewById<Banner>(R.id.banner).setImageLoader(GlideImageLoader())
        findViewById<Banner>(R.id.banner).setImages(images)
        findViewById<Banner>(R.id.banner).setBannerAnimation(Transformer.Default)
        findViewById<Banner>(R.id.banner).isAutoPlay(true)
        findViewById<Banner>(R.id.banner).setDelayTime(10000)
        findViewById<Banner>(R.id.banner).setIndicatorGravity(6)
        findViewById<Banner>(R.id.banner).setOffscreenPageLimit(5)
        findViewById<Banner>(R.id.banner).setOnBannerListener { position ->
            IntentTask.getInstance().jumpImageActivity(activity, images[position], 0)
        }
        findViewById<Banner>(R.id.banner).start()
    }

    /**
     * Gathers whichever of the seven price strings are non-empty as integers and sorts them. It
     * returns one number when the minimum equals the maximum, else "min~max". For fu.ordinary
     * "300", chu.ordinary "200" and chu.vip "200", the list is [200, 200, 300] and the result is
     * "200~300". Each non-empty string must parse as an Int, or toInt throws.
     */
    fun pricerange(json: ShowPriceData): String {
        var listpi = ArrayList<Int>()
        if (!json.fu?.ordinary.isNullOrEmpty()) {
            listpi.add(json.fu.ordinary.toInt())
        }
        if (!json.fu?.vip.isNullOrEmpty()) {
            listpi.add(json.fu.vip.toInt())
        }
        if (!json.chu?.ordinary.isNullOrEmpty()) {
            listpi.add(json.chu.ordinary.toInt())
        }
        if (!json.chu?.vip.isNullOrEmpty()) {
            listpi.add(json.chu.vip.toInt())
        }
        if (!json.chu?.svip.isNullOrEmpty()) {
            listpi.add(json.chu.svip.toInt())
        }
        if (!json.huan?.ordinary.isNullOrEmpty()) {
            listpi.add(json.huan.ordinary.toInt())
        }
        if (!json.huan?.vip.isNullOrEmpty()) {
            listpi.add(json.huan.vip.toInt())
        }
        listpi.sort()
        if (listpi.get(0) == listpi.get(listpi.size - 1)) {
            return listpi.get(0).toString()
        } else {
            return "" + listpi.get(0) + "~" + listpi.get(listpi.size - 1)
        }
    }

    override fun setData() {
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        // This and both comment rows open CommentActivity with the same subjectId and type 2.
        findViewById<TextView>(R.id.more).setOnClickListener {
            val intent = Intent(activity, CommentActivity::class.java)
            intent.putExtra("subjectId", subjectId)
            intent.putExtra("type", 2)
            startActivity(intent)
        }
        // The activity passed to the jump is whatever ActivityManager reports as current, not
        // necessarily this one.
        findViewById<TextView>(R.id.groupOk).setOnClickListener {
            val bundl = Bundle()
            bundl.putString("fragmentName", "GroupApplyFragment")
            bundl.putString("title", "团队报名")
            IntentUtil.getInstance().jumpActivity(
                ActivityManager.getActivityManager().currentActivity(),
                CommonFragmentActivity::class.java, false, bundl
            )
        }
        findViewById<TextView>(R.id.btnOk).setOnClickListener {
            if (detailBean == null) {
                ToastUtil.show("数据正在加载，请稍候！！！")
                return@setOnClickListener
            }
            // The notice dialog can be closed only by its close button or by agreeing, since
            // outside taps and back are disabled.
            val layer = AnyLayer.dialog(activity)
                .contentView(R.layout.notice)
                .backgroundDimDefault()
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .onClickToDismiss(R.id.btnClose)
                .onClickToDismiss(
                    { _, _ ->
                        if (!OnClickTime.isFastDoubleClick()) {
                        // A logged-in user goes to ApplyActivity with the full detail serialized
                        // as JSON. Anyone else is sent to login, and the dialog closes either way.
                        if (UserTask.getInstance().user != null) {
                                val intent = Intent(activity, ApplyActivity::class.java)
                                // This extra key is spelled "SubjectId" with a capital S, unlike
                                // the "subjectId" key used elsewhere, so the receiver has to read
                                // that spelling.
                                intent.putExtra("SubjectId", subjectId)
                                intent.putExtra("mLCity", getIntent().getStringExtra("mLCity"))
                                intent.putExtra("mLProvince", getIntent().getStringExtra("mLProvince"))
                                intent.putExtra("data", Gson().toJson(detailBean))
                                startActivity(intent)
                            } else {
                                UserTask.getInstance().jumpLoginActivity(activity)
                            }
                             }
                    },
                    R.id.agree
                )
            layer.show()
            // The WebView is looked up only after show(), once the dialog's content view exists.
            // The safe calls skip setup if the layout has no such view.
            val webView = layer.getView<WebView>(com.yc.toollib.R.id.webView)
            webView?.webViewClient = WebViewClient()
            webView?.settings?.setJavaScriptEnabled(true)
            webView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
            webView?.settings?.textZoom = 100
            webView?.loadUrl("http://www.certguide.example/files/details/charge.html")
        }
        findViewById<LinearLayout>(R.id.comment).setOnClickListener {
            val intent = Intent(activity, CommentActivity::class.java)
            intent.putExtra("subjectId", subjectId)
            intent.putExtra("type", 2)
            startActivity(intent)

        }
        findViewById<LinearLayout>(R.id.comment1).setOnClickListener {
            val intent = Intent(activity, CommentActivity::class.java)
            intent.putExtra("subjectId", subjectId)
            intent.putExtra("type", 2)
            startActivity(intent)

        }
        findViewById<TextView>(R.id.call).setOnClickListener {
            ApiKit.PhoneDialog(activity)
        }
    }

    override fun onResume() {
        super.onResume()
        enterTime = DateUtil.getStringDate()
    }
    override fun onDestroy() {
        val currentTimeMillis: Long = System.currentTimeMillis()
        // The stay time is in milliseconds and is converted to whole seconds by Long division
        // before becoming a Float, so 12500 ms is reported as 12.0.
        val huaduration= (currentTimeMillis-startTime)
        JAnalyticsInterface.onPageEnd(this,detailBean?.data?.subjectName)
        JEventUtils.onBrowseEvent(this,detailBean?.data?.subjectName, detailBean?.data?.subjectName,detailBean?.data?.subjectName,
            (huaduration/1000).toFloat(),HashMap<String, Any>())
        ChannelDeviceUtil.uploadOAID(PreferenceUtil.getString("device"),"页面停留",javaClass.name,enterTime,DateUtil.getStringDate())
        // Removing dataRunnable stops the countdown from reposting after the views are gone.
        handler.removeCallbacks(dataRunnable)
        super.onDestroy()

    }

}
