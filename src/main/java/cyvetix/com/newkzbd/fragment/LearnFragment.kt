/*
 * Drives a study home screen that shows the selected exam subject, nearby exam rooms, a vertical
 * message banner and a news list, and routes taps to practice, purchase, search and video screens.
 * lazyLoad wires every view, then iniData loads the current subject and starts two asynchronous
 * purchase checks whose replies set isLiLunBuy and isShiCaoBuy. Those flags and canDo together
 * decide whether a tap opens an exam, a purchase screen, a login screen or the subject picker.
 * Location comes either from saved coordinates or from a permission dialog followed by
 * LocationTool updates, and each fix is posted with subjectId to fetch exam rooms. The show and
 * enterTime fields track visible time across hint, hidden and stop events so one stay record is
 * uploaded per visible period.
 */
package cyvetix.com.newkzbd.fragment

import android.Manifest
import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belrovio.callback.JSONCallback
import com.belrovio.interfaces.OnButtonClick
import com.belrovio.interfaces.OnClickBack
import com.belrovio.ui.fragment.BaseFragment
import com.belrovio.util.IntentUtil
import com.belrovio.util.JsonUtil
import com.belrovio.util.SafeUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import java.io.File
import java.util.HashMap

import cyvetix.com.R
import cyvetix.com.activity.QuestionSearchActivity
import cyvetix.com.activity.TestCardBuyActivity
import cyvetix.com.activity.CustomWebActivity
import cyvetix.com.bean.RetStringResult
import cyvetix.com.bean.User
import cyvetix.com.newkzbd.activity.CommonActivity
import cyvetix.com.newkzbd.activity.MalldetailsActivity
import cyvetix.com.newkzbd.activity.NewsActivity
import cyvetix.com.newkzbd.activity.RecordActivity
import cyvetix.com.newkzbd.adapter.NewsAdapter
import cyvetix.com.newkzbd.bean.DisplayBean
import cyvetix.com.newkzbd.bean.NewsBean
import cyvetix.com.newkzbd.talent.adapter.DisplayBannerAdapter
import cyvetix.com.newkzbd.talent.banner.base.VerticalBannerView
import cyvetix.com.newkzbd.utlis.LocationTool
import cyvetix.com.popup.CommonDialog
import cyvetix.com.task.IntentTask
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import cyvetix.com.utils.ChannelDeviceUtil
import cyvetix.com.utils.DateUtil
import cyvetix.com.utils.PreferenceUtil
import com.belrovio.util.ToastUtil

import okhttp3.Call

import org.litepal.crud.DataSupport

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import per.goweii.anylayer.dialog.DialogLayer
import per.goweii.anylayer.utils.AnimatorHelper

import alleren.com.adapter.LocationAdapter
import alleren.com.bean.ExamSubjectBean
import alleren.com.bean.LocationBean
import alleren.com.presenter.SubjectPresenter
import alleren.com.presenter.view.ISubjectView
import alleren.com.util.ExamUtil

class LearnFragment : BaseFragment(), View.OnClickListener, ISubjectView {
    /**
     * Lazy view lookups resolve on first access, so they are only safe once the layout is
     * inflated; lazyLoad is where they are first touched.
     */
    private val subjectSelect by lazy { findView<TextView>(R.id.subject_select) }

    private val applybanner by lazy { findView<VerticalBannerView>(R.id.applybanner) }
    private val practice by lazy { findView<View>(R.id.practice) }
    private val locationList by lazy { findView<RecyclerView>(R.id.locationList) }
    /**
     * Built eagerly, unlike the views, so iniBanner can fill it from a network callback without
     * touching the layout.
     */
    val newsAdapter = NewsAdapter(2)
    private val newsList by lazy { findView<RecyclerView>(R.id.newsList) }

    /**
     * Created in lazyLoad; it handles question-library downloads when jumpCompetitionActivity
     * finds no usable local database.
     */
    private var subjectPresenter: SubjectPresenter? = null
    /**
     * Copied from ExamUtil in iniData and stays 0 until then; canDo and the go button treat values
     * of 0 or below as no subject chosen.
     */
    private var subjectId: Int = 0
    private var subjectBean: ExamSubjectBean? = null
    private var locationAdapter: LocationAdapter? = null
    private var user: User? = null
    /**
     * Default certificate-query address; iniData overwrites it only for the department ids it
     * lists, otherwise this value (or the last one set) is what the certificate button opens.
     */
    private var searchUrl = "https://cx.mem.gov.cn/wxcx/pages/certificateQuery/inputQuery"
    private var photoWindow: PopupWindow? = null
    private var bottomView: View? = null
    private var tv01: TextView? = null
    private var tv02: TextView? = null
    private var tv03: TextView? = null
    private var tv04: TextView? = null
    /**
     * Practical (card type "3") access flag, written only by the getCardBuy reply, so it stays
     * false until that request answers.
     */
    private var isShiCaoBuy = false
    /**
     * Theory (card type "1") access flag, also set only by the getCardBuy reply; theory taps made
     * before the reply see the old value.
     */
    private var isLiLunBuy = false
    /**
     * True while the screen counts as visible; onHiddenChanged and onStop upload a stay record
     * only when it is true and then clear it, so one visible period is reported once.
     */
    private var show = false
    /**
     * Start time of the current visible period, reset whenever the screen becomes visible again.
     */
    private var enterTime = ""

    override fun setContentView(): Int {
        return R.layout.fragment_learn
    }

    override fun lazyLoad() {
        // The first load counts as becoming visible, so a stay period starts here.
        show = true
        enterTime = DateUtil.getStringDate()
        subjectPresenter = SubjectPresenter(this).apply {
            initSubjectView()
        }
        ImmersionBarHight(findView(R.id.start))
        subjectSelect.setOnClickListener(this)
        findView<View>(R.id.theory_beiTi).setOnClickListener(this)
        findView<View>(R.id.theory_order).setOnClickListener(this)
        findView<View>(R.id.theory_moNi).setOnClickListener(this)
        findView<View>(R.id.theory_error).setOnClickListener(this)
        findView<View>(R.id.certificate_check).setOnClickListener(this)
        findView<View>(R.id.practice_moNi).setOnClickListener(this)
        findView<View>(R.id.practice_video).setOnClickListener(this)
        findView<View>(R.id.theory_collect).setOnClickListener(this)
        findView<View>(R.id.grade_rank).setOnClickListener(this)
        findView<View>(R.id.practice_beiTi).setOnClickListener(this)
        findView<View>(R.id.theory_search).setOnClickListener(this)
        findView<View>(R.id.go).setOnClickListener(this)
        findView<View>(R.id.common).setOnClickListener(this)
        findView<View>(R.id.record).setOnClickListener(this)
        findView<View>(R.id.more).setOnClickListener(this)
        // locationAdapter must exist before iniData runs, because iniData pushes the subject id
        // into it through a null-safe call that would otherwise be skipped.
        locationList.layoutManager = LinearLayoutManager(activity)
        locationAdapter = LocationAdapter("0")
        locationList.adapter = locationAdapter
        newsList.layoutManager = LinearLayoutManager(activity)
        newsList.adapter = newsAdapter
        // iniData runs before the location lookup so that subjectId is already set when
        // iniLocation posts it.
        iniData()
        iniBanner()
        val longitude = PreferenceUtil.getString("longitude")
        val latitude = PreferenceUtil.getString("latitude")
        // Saved coordinates skip the permission flow and query exam rooms at once; without them
        // the dialog is shown only above API 22, since runtime permissions start at API 23.
        if (!longitude.isNullOrBlank() && !latitude.isNullOrBlank()) {
            iniLocation()
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestPermission()
        }
    }

    /**
     * Starts location updates once permission is granted; both the last known fix and every later
     * change go through the same iniLocation path.
     */
    override fun permissionSuccess(requestCode: Int) {
        super.permissionSuccess(requestCode)
        LocationTool.registerLocation(
            activity, 600000, 200,
            object : LocationTool.OnLocationChangeListener {
                override fun getLastKnownLocation(location: Location) {
                    iniLocation(location)
                }

                override fun onLocationChanged(location: Location) {
                    iniLocation(location)
                }

                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {

                }
            })
    }

    /**
     * Saves the fix and its locality into preferences first, because the overload below reads
     * coordinates only from preferences.
     */
    private fun iniLocation(location: Location) {
        PreferenceUtil.putString("latitude", location.latitude.toString())
        PreferenceUtil.putString("longitude", location.longitude.toString())
        PreferenceUtil.putString(
            "city",
            LocationTool.getLocality(activity, location.latitude, location.longitude)
        )
        iniLocation()
    }

    /**
     * Posts the stored coordinates and current subjectId for the nearest exam rooms; on failure
     * the city label is hidden, and on an "ok" state it is shown and the adapter gets the list,
     * while any other state leaves both unchanged.
     */
    private fun iniLocation() {
        OkHttpUtils.post().url(ApiKit.getInstance().nearestExaminationRoom())
            .addParams("latitude", PreferenceUtil.getString("latitude"))
            .addParams("longitude", PreferenceUtil.getString("longitude"))
            .addParams("subjectId", subjectId.toString()).build().execute(object :
                StringCallback() {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    ToastUtil.show("GPS服务器连接失败" + e?.message)
                    // view!! assumes the fragment still has its view when the callback arrives.
                    view!!.findViewById<TextView>(R.id.tvCity).visibility = View.GONE
                }

                override fun onResponse(response: String?, id: Int) {
                    val bean = LocationBean.objectFromData(response)
                    if (bean.state == "ok") {
                        view!!.findViewById<TextView>(R.id.tvCity).visibility = View.VISIBLE
                        locationAdapter?.setData(bean.data)
                    }
                }
            })
    }

    /**
     * Sends two independent requests, one for the vertical message banner and one for page 1 of
     * the news list; neither waits for the other.
     */
    private fun iniBanner() {
        OkHttpUtils.get().url(ApiKit.getInstance().messagDisplay()).build()
            .execute(object : StringCallback() {
                override fun onResponse(response: String?, id: Int) {
                    val bean = DisplayBean.objectFromData(response)
                    // The banner only gets an adapter and starts scrolling on an "ok" state; other
                    // states leave it empty with no message.
                    if (bean.state == "ok") {
                        applybanner.setAdapter(DisplayBannerAdapter(bean.data))
                        applybanner.start()
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    ToastUtil.show("服务器连接失败")

                }
            })

        OkHttpUtils.post().url(ApiKit.getInstance().advisoryView())
            .addParams("data", "1").addParams("pageNum", "1")
            .build().execute(object : StringCallback() {
                override fun onResponse(response: String?, id: Int) {
                    val bean = NewsBean.objectFromData(response)
                    // On a non-ok state the list is cleared instead of keeping old entries; a
                    // network error leaves it as it was and shows nothing.
                    if (bean.state == "ok") {
                        val list = bean.data.list
                        newsAdapter.setData(list)

                    } else {
                        newsAdapter.clear()
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {

                }
            })

    }

    /**
     * Reloads everything tied to the chosen subject, and runs again after the subject picker
     * returns with request code 200.
     */
    private fun iniData() {
        subjectId = ExamUtil.getInstance().subjectId
        locationAdapter?.setSubjectId(subjectId.toString())
        // The subject bean drives the header text, the purchase checks and the practical-section
        // visibility below.
        subjectBean = ExamUtil.getInstance().getCurrentSubject(3)
        // getUserData runs after subjectBean is set, because it reads that bean for the header
        // text and the external-page check.
        getUserData()
        // Picks the certificate-query address by department; an id outside these cases keeps the
        // current searchUrl.
        when (ExamUtil.getInstance().departmentId) {
            10001 -> {
                searchUrl = "http://cx.mem.gov.cn/"
            }
            10002 -> {
                searchUrl = "http://cnse.samr.gov.cn"
            }
            10003 -> {
                searchUrl = "http://zscx.osta.org.cn/"
            }
            10007 -> {
                searchUrl = "http://www.mohurd.gov.cn/"
            }

            10008 -> {
                searchUrl = "http://zscx.osta.org.cn/"
            }
        }
        subjectBean?.let {
            subjectSelect.text = it.subjectName
            val trim = subjectBean?.subjectId
            // Starts two asynchronous checks, practical ("3") then theory ("1"); replies can
            // arrive in either order and each sets only its own flag.
            checkBuy(trim!!, "3")
            checkBuy(trim, "1")
            // The practical section is shown only when data17 is exactly "1"; null or any other
            // value hides it.
            if ("1" == subjectBean!!.data17) {
                practice.visibility = View.VISIBLE
            } else {
                practice.visibility = View.GONE
            }
        } ?: let {
            ToastUtil.show("科目选择为空")
        }
    }

    /**
     * 获取用户信息
     */
    private fun getUserData() {
        // Called from both iniData and onResume, so the header text and the external-jump check
        // are refreshed each time the screen resumes.
        user = UserTask.getInstance().getUser()
        if (user == null) {
            subjectSelect.text = "请登录"
        } else {
            subjectBean?.let {
                if (!TextUtils.isEmpty(it.data5)) {
                    val data5 = it.data5!!
                    //该题库需跳转到外部页面
                    if (data5.contains("youluzy")) {
                        CommonDialog.getDialog(activity,
                            "跳转提示",
                            "当前题库需跳转其他页面，是否继续跳转？",
                            "取消",
                            "跳转",
                            object : OnButtonClick {
                                override fun button01ClickListener() {

                                }

                                // Only the second button acts: it sends the subject id and data5
                                // to the server, and an "ok" reply's data is opened as the page
                                // address in CustomWebActivity, while any other state shows the
                                // server message.
                                override fun button02ClickListener() {
                                    ToastUtil.show("跳转中")
                                    OkHttpUtils.post()
                                        .url(ApiKit.getInstance().checkQuestionBuy())
                                        .addParams(
                                            "id",
                                            subjectBean!!.subjectId.toString()
                                        )
                                        .addParams("url", subjectBean!!.data5.toString())
                                        .build()
                                        .execute(object :
                                            JSONCallback<RetStringResult>(
                                                RetStringResult::class.java
                                            ) {

                                            override fun onError(
                                                call: Call,
                                                e: Exception,
                                                id: Int
                                            ) {
                                                ToastUtil.show("查询失败")
                                            }

                                            override fun onResponse(response: RetStringResult, id: Int) {
                                                Log.e("优路教育题库跳转Tag", JsonUtil.toJson(response))
                                                if ("ok" == response.state) {
                                                    val intent = Intent(
                                                        activity,
                                                        CustomWebActivity::class.java
                                                    )
                                                    intent.putExtra(
                                                        "webPath",
                                                        response.data
                                                    )
                                                    intent.putExtra("title", "题库中心")
                                                    intent.putExtra("isHasMore", false)
                                                    ContextCompat.startActivity(activity, intent, null)
                                                } else {
                                                    ToastUtil.show(response.msg)
                                                }
                                            }
                                        })

                                }

                            })

                    }
                }
                // Set again here for the logged-in case; a logged-in user without a subject gets
                // the choose-trade prompt instead.
                subjectSelect.text = it.subjectName
            } ?: let {
                subjectSelect.text = "选择工种"
            }
        }
    }

    /**
     * Returns true only for a logged-in user with subjectId above 0 and a non-null current
     * subject; otherwise it opens the subject picker (request 200) or the login screen and returns
     * false, so callers simply stop.
     */
    private fun canDo(): Boolean {
        if (UserTask.getInstance().isLogin) {
            if (subjectId > 0 && ExamUtil.getInstance().getCurrentSubject(1) != null) {
                return true
            } else {
                ExamUtil.getInstance().jumpFragment(
                    activity,
                    "fragment_select_subject",
                    false,
                    200,
                    null
                )
            }
        } else {
            UserTask.getInstance().jumpLoginActivity(activity)
        }
        return false
    }

    /**
     * 选题
     */
    private fun jumpCompetitionActivity(examType: String, libraryType: String) {
        // Opens an exam only when a local question library exists and holds rows; otherwise it
        // triggers a download and returns without opening anything.
        if (canDo()) {
            //如果题库不存在，则重新下载
            val file = File(activity.filesDir.parent + "/databases/" + subjectId + ".db")
            if (!file.exists()) {
                // Resetting the saved download time for this subject, e.g. key
                // "42down-library-time", to 0 before downloading.
                PreferenceUtil.putLong(subjectId.toString() + "down-library-time", 0)
                subjectPresenter?.downLibrary(activity, subjectId)
                return
            }

            val findBySQL =
                DataSupport.findBySQL("SELECT * FROM testquestionbean")
            // A null cursor leaves count null, which skips the empty check below and proceeds to
            // the exam.
            val count = findBySQL?.count
            findBySQL?.close()
            // An empty question table also triggers a download and, like a missing file, the exam
            // does not open.
            if (count != null && count <= 0) {
                PreferenceUtil.putLong(subjectId.toString() + "down-library-time", 0)
                subjectPresenter?.downLibrary(activity, subjectId)
                return
            }
            // The exam screen gets the exam mode, the user's phone, the decrypted stored user id
            // and the library type ("1" theory, "2" practical).
            val bundle = Bundle()
            bundle.putString("exam_type", examType)
            bundle.putString("user_phone", user?.user_phone)
            bundle.putString(
                "user_id",
                SafeUtil.decryptData(PreferenceUtil.getString("aes_user_id"))
            )
            bundle.putString("library_type", libraryType)
            ExamUtil.getInstance().jumpExamActivity(activity, bundle)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored; 200 is the subject-picker request used by canDo and the
        // subject header, 100 is the purchase screen opened from the theory buttons.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                200 -> {
                    // A new subject means subjectId, header, purchase flags and search address all
                    // have to be reloaded.
                    iniData()
                }
                100 -> {
                    // After a purchase only the subject bean is read again here.
                    subjectBean = ExamUtil.getInstance().getCurrentSubject(3)
                }
            }
        }
    }

    override fun closeLoadingView() {

    }

    override fun refreshAdapter(list: MutableList<ExamSubjectBean>?) {
    }

    override fun showLoadingView() {

    }

    /**
     * Builds the bottom popup once and reuses it; the four option fields are re-read from that
     * same view on each call, so they are only non-null after this has run at least once.
     */
    private fun getPopupWindow() {
        if (bottomView == null) {
            bottomView = View.inflate(activity, R.layout.popup_double_option, null)
            photoWindow = CommonDialog.getPopupWindow(bottomView, R.style.bottomPopup, Gravity.BOTTOM)
        }

        // Avoids showing the window a second time while it is already open.
        if (!photoWindow!!.isShowing) {
            photoWindow?.showAtLocation(bottomView, Gravity.BOTTOM, 0, 0)
        }

        // Both the backdrop and the first item only close the popup.
        bottomView?.findViewById<View>(R.id.visibility_back)?.setOnClickListener {
            photoWindow?.dismiss()
        }
        bottomView!!.findViewById<TextView>(R.id.tv00)!!.setOnClickListener {
            photoWindow?.dismiss()
        }
        tv01 = bottomView!!.findViewById(R.id.tv01)
        tv02 = bottomView!!.findViewById(R.id.tv02)
        tv03 = bottomView!!.findViewById(R.id.tv03)
        tv04 = bottomView!!.findViewById(R.id.tv04)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Opening the subject picker needs login; its result code 200 brings the screen back
            // through iniData.
            R.id.subject_select -> {
                if (UserTask.getInstance().isLogin) {
                    ExamUtil.getInstance().jumpFragment(
                        activity,
                        "fragment_select_subject",
                        false,
                        200,
                        null
                    )
                } else {
                    UserTask.getInstance().jumpLoginActivity(activity)
                }
            }
            R.id.more -> {
                IntentTask.getInstance().jumpActivity(activity, NewsActivity::class.java)

            }
            //背题
            R.id.theory_beiTi -> {
                // Theory actions open the exam directly when theory access is known; otherwise, if
                // canDo passes, they open the purchase screen with request code 100.
                if (isLiLunBuy) {
                    jumpCompetitionActivity("exam_recite", "1")
                } else if (canDo()) {
                    startActivityForResult(Intent(activity,
                        TestCardBuyActivity::class.java), 100)
                }
            }
            //顺序
            R.id.theory_order -> {
                if (isLiLunBuy) {
                    jumpCompetitionActivity("exam_order", "1")
                } else if (canDo()) {
                    startActivityForResult(Intent(activity,
                        TestCardBuyActivity::class.java), 100)
                }
            }
            //模拟
            R.id.theory_moNi -> {
                if (isLiLunBuy) {
                    jumpCompetitionActivity("exam_test", "1")
                } else if (canDo()) {
                    startActivityForResult(Intent(activity,
                        TestCardBuyActivity::class.java), 100)
                }
            }
            //错题
            R.id.theory_error -> {
                if (isLiLunBuy) {
                    jumpCompetitionActivity("exam_error", "1")
                } else if (canDo()) {
                    startActivityForResult(Intent(activity,
                        TestCardBuyActivity::class.java), 100)
                }
            }
            R.id.theory_collect -> {
                if (isLiLunBuy) {
                    jumpCompetitionActivity("exam_collect", "1")
                } else if (canDo()) {
                    startActivityForResult(Intent(activity,
                        TestCardBuyActivity::class.java), 100)
                }
            }
            //证书查询
            R.id.certificate_check -> {
                IntentTask.getInstance()
                    .jumpUserWebActivity(activity, searchUrl, "证书查询", false)
            }


            //实操模拟
            R.id.practice_moNi -> {
                // Practical actions check canDo first and then the practical flag, so a user
                // without a subject is sent to the picker before any purchase message.
                if (canDo()) {
                    if (isShiCaoBuy) {
                        ExamUtil.getInstance().jumpDoExam(
                            activity,
                            SafeUtil.decryptData(PreferenceUtil.getString("aes_user_id")),
                            SafeUtil.decryptData(PreferenceUtil.getString("userPhone"))
                        )
                    } else {
                        ToastUtil.show("报名后免费赠送全部题库，包含实操")
                    }
                }
            }
            //按题型练习
            R.id.grade_rank -> {
                // The popup must be built before the option labels are set, because the tv fields
                // come from its view.
                getPopupWindow()
                tv01!!.text = "判断题(正确答案)"
                tv02!!.text = "判断题(错误答案)"
                tv03!!.text = "单选题"
                tv04!!.text = "多选题"
                // Each option opens a theory exam filtered by question type and closes the popup
                // only on success; without theory access the popup stays open with a message.
                tv01?.setOnClickListener {
                    if (isLiLunBuy) {
                        jumpCompetitionActivity("exam_judge_right", "1")
                        photoWindow!!.dismiss()
                    } else {
                        ToastUtil.show("请联系客服，免费获取题库")
                    }
                }
                tv02?.setOnClickListener {
                    if (isLiLunBuy) {
                        jumpCompetitionActivity("exam_judge_error", "1")
                        photoWindow!!.dismiss()
                    } else {
                        ToastUtil.show("请联系客服，免费获取题库")
                    }
                }
                tv03!!.setOnClickListener {
                    if (isLiLunBuy) {
                        jumpCompetitionActivity("exam_radio", "1")
                        photoWindow!!.dismiss()
                    } else {
                        ToastUtil.show("请联系客服，免费获取题库")
                    }
                }
                tv04?.setOnClickListener {
                    if (isLiLunBuy) {
                        jumpCompetitionActivity("exam_checkbox", "1")
                        photoWindow!!.dismiss()
                    } else {
                        ToastUtil.show("请联系客服，免费获取题库")
                    }
                }
            }

            //巩固实操
            R.id.practice_beiTi -> {
                if (canDo()) {
                    if (isShiCaoBuy) {
                        jumpCompetitionActivity("exam_order", "2")
                    } else {
                        ToastUtil.show("报名后免费赠送全部题库，包含实操")
                    }
                }
            }
            //搜索
            R.id.theory_search -> {
                IntentTask.getInstance()
                    .jumpActivity(activity, QuestionSearchActivity::class.java)
            }
            //前往
            R.id.go -> {
                // Opens the product details only when a subject is chosen; otherwise the tap does
                // nothing.
                if (subjectId > 0) {
                    val intent = Intent(getActivity(), MalldetailsActivity::class.java)
                    intent.putExtra("subjectId", subjectId.toString())
                    startActivity(intent)
                }
            }
            R.id.common -> {
                if (canDo()) {
                    if (isShiCaoBuy) {
                        IntentUtil.getInstance().jumpActivity(activity, CommonActivity::class.java, false)
                    } else {
                        ToastUtil.show("报名后免费赠送全部题库，包含实操")
                    }
                }
            }
            R.id.practice_video -> {
                shicaoVideo()
            }
            R.id.record -> {
                // The record screen needs only a stored user, not a chosen subject, so canDo is
                // not used here.
                if (UserTask.getInstance().user != null) {
                    IntentTask.getInstance().jumpActivity(activity, RecordActivity::class.java)
                } else {
                    UserTask.getInstance().jumpLoginActivity(activity)
                }
            }
        }
    }

    /**
     * Asks the server for the practical video address for the current institution, user and
     * subject, then opens it in a web page.
     */
    private fun shicaoVideo() {
        if (canDo()) {
            if (isShiCaoBuy) {
                user = UserTask.getInstance().getUser()
                val u_phone = user?.user_phone
                // An empty encrypted phone, such as when no user is stored, ends the method with
                // no message.
                val s = SafeUtil.encryptData(u_phone)
                if (TextUtils.isEmpty(s)) {
                    return
                }
                val params = HashMap<String, String>()
                params["key1"] = SafeUtil.encryptData(ExamUtil.getInstance().institutionId)
                params["key2"] = s
                params["sId"] = subjectId.toString()
                OkHttpUtils.post().url(ApiKit.getInstance().doVideo())
                    .params(params).build().execute(object :
                        JSONCallback<RetStringResult>(RetStringResult::class.java) {
                        override fun onResponse(response: RetStringResult, id: Int) {
                            if ("ok" == response.state) {
                                // The reply carries the address encrypted in message; an empty
                                // decrypted value means no video yet, shown as a notice.
                                val decryptData =
                                    SafeUtil.decryptData(response.message)
                                Log.e("TAG", "实操onResponse: $decryptData")
                                if (!TextUtils.isEmpty(decryptData)) {
                                    IntentTask.getInstance()
                                        .jumpUserWebActivity(activity, decryptData, "实操视频", false)
                                } else {
                                    ToastUtil.show("视频录制中,敬请期待！")
                                }
                            } else {
                                ToastUtil.show(response.message)
                            }
                        }

                        override fun onError(call: Call, e: Exception, id: Int) {
                            ToastUtil.show(R.string.tip_submit_fail)
                        }

                    })
            } else {
                ToastUtil.show("报名后免费赠送全部题库，包含实操")
            }
        }
    }

    /**
     * 检测权限
     * @param cardType 检测权限类型1：理论3：实操
     */
    private fun checkBuy(subjectId: Int, cardType: String) {
        // The purchase check needs a stored user; without one the login screen opens and no flag
        // is touched.
        val user = UserTask.getInstance().getUser()
        if (user != null) {
            // The user id is RSA-encrypted with mode 3 before being handed to getCardBuy.
            val u_id = SafeUtil.rsaEncrypt("" + user.user_id, 3)
            val u_phone = user.user_phone
            getCardBuy(u_id, u_phone, cardType, subjectId)

        } else {
            UserTask.getInstance().jumpLoginActivity(activity)
        }
    }

    /**
     * 查询题库卡购买状态，并将结果加密后保存到本地
     */
    private fun getCardBuy(u_id: String, u_phone: String, cardType: String, subjectId: Int) {
        val params: HashMap<String, String> = HashMap()
        // key1 and key2 are built from the fragment's user field, which getUserData sets in
        // iniData before checkBuy runs.
        params.put("key1", SafeUtil.rsaEncrypt(user!!.user_id.toString(), 3))//校验id
        params.put("key2", SafeUtil.rsaEncrypt(user!!.user_phone, 3))//校验手机
        params.put("int1", subjectId.toString())//科目id
        params.put("requestType", cardType)//1理论3实操
        // The reply arrives asynchronously, so the access flags keep their previous values until
        // this callback runs.
        OkHttpUtils.post().url("https://www.exam-app.example/kzbd/card/check").params(params).build().execute(object : StringCallback() {
            override fun onResponse(response: String, id: Int) {
                Log.e("TAG", "$cardType" + "onResponse: $response")
                if (!TextUtils.isEmpty(response)) {
                    val result = JsonUtil.fromJson(response, RetStringResult::class.java)
                    if (result != null) {

                        // An "ok" state grants the matching access and stores the encrypted data
                        // under "card" + phone + subjectId + cardType, e.g. phone P, subject 42
                        // and type "1" give "cardP421".
                        if ("ok" == result.state) {
                            if (cardType == "3") {
                                isShiCaoBuy = true
                            } else if (cardType == "1") {
                                isLiLunBuy = true
                            }
                            PreferenceUtil.putString(
                                "card" + u_phone + subjectId + cardType,
                                SafeUtil.encryptData(result.data)
                            )
                        } else {
                            // Any other state first revokes access and removes that stored key.
                            if (cardType == "3") {
                                isShiCaoBuy = false
                            } else if (cardType == "1") {
                                isLiLunBuy = false
                            }
                            PreferenceUtil.removeVal("card" + u_phone + subjectId + cardType)
                            // A free-trial message only sets the trial preference, while a plain
                            // free message grants access again even though the state was not "ok".
                            if ("免费体验" == result.message) {
                                PreferenceUtil.putBoolean("isExperience", true)
                            } else {
                                PreferenceUtil.putBoolean("isExperience", false)
                                if ("免费" == (result.message)) {
                                    if (cardType == "3") {
                                        isShiCaoBuy = true
                                    } else if (cardType == "1") {
                                        isLiLunBuy = true
                                    }
                                }
                            }
                        }                    } else {
                        // Shown when a non-empty reply cannot be parsed into a result.
                        ToastUtil.show(R.string.tip_parse_error)
                    }
                } else {
                    ToastUtil.show(R.string.submit_fail_message)
                }
            }

            override fun onError(call: Call, e: Exception, id: Int) {
                ToastUtil.show(R.string.submit_fail_message)
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the user and header each time the screen returns to the foreground; purchase
        // flags are not rechecked here.
        getUserData()
    }

    override fun showDialogSure(
        title: String?,
        content: String?,
        btnText: String?,
        finish: Boolean,
        clickBack: OnClickBack?
    ) {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Every hint change resets the start time, and a hint of false only clears show without
        // uploading.
        show = isVisibleToUser
        enterTime = DateUtil.getStringDate()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding ends a visible period and uploads its start and end times once; showing again
        // starts a new period.
        if (hidden) {
            if (show) {
                ChannelDeviceUtil.uploadOAID(
                    PreferenceUtil.getString("device"), "页面停留", this.javaClass.name,
                    enterTime, DateUtil.getStringDate()
                )
            }
            show = false
        } else {
            show = true
            enterTime = DateUtil.getStringDate()
        }
    }

    override fun onStart() {
        super.onStart()
        // Restarting counts as visible only when the fragment is both the visible page and not
        // hidden.
        if (userVisibleHint && !isHidden) {
            show = true
            enterTime = DateUtil.getStringDate()
        }
    }

    override fun onStop() {
        // Stopping uploads the open period, and clearing show prevents a later hide from reporting
        // it a second time.
        if (show) {
            ChannelDeviceUtil.uploadOAID(
                PreferenceUtil.getString("device"), "页面停留", this.javaClass.name,
                enterTime, DateUtil.getStringDate()
            )
        }
        show = false
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the location updates started in permissionSuccess so they do not outlive the
        // fragment.
        LocationTool.unRegisterLocation()

    }

    /**
     * Shows an explanation dialog only when fine location is not yet granted; when it is already
     * granted, this method does nothing.
     */
    fun requestPermission() {
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            //说明没有权限
            val popUpLayer: DialogLayer = AnyLayer.dialog(activity)
                .contentView(R.layout.request_permission)
                .backgroundDimAmount(0.5f)
                .gravity(Gravity.CENTER_VERTICAL)
                .contentAnimator(object : Layer.AnimatorCreator {
                    override fun createInAnimator(target: View): Animator {
                        return AnimatorHelper.createBottomInAnim(target)
                    }

                    override fun createOutAnimator(target: View): Animator {
                        return AnimatorHelper.createBottomOutAnim(target)
                    }
                })
            popUpLayer.show()

            //开启弹窗事件,用户同意
            val mContentView: View = popUpLayer.contentView!!
            val content: TextView = mContentView.findViewById(R.id.content)
            content.text = "平台申请获取您的地理位置，用于最近考点和相应地区题库查询，如您不同意提供，为保证正常使用我们的产品，我们将城市默认为空。"
            mContentView.findViewById<View>(R.id.yes).setOnClickListener {
                // Accepting asks for the permission with request code 137 and closes the dialog;
                // declining only closes it, so no location is requested.
                requestPermission(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 137)
                popUpLayer.dismiss()
            }
            mContentView.findViewById<View>(R.id.no)
                .setOnClickListener { popUpLayer.dismiss() }
        }
    }

}
