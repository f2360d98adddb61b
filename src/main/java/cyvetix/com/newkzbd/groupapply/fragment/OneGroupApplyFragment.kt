/*
 * Drives a group-application form. It loads a nested tree for one subject, running province, city,
 * exam center, exam type and class type, and lets the user pick a path through it with dialogs and
 * spinners. Each add puts one ApplyListBean per applicant into a GroupApplyAdapter list. setData
 * runs once the activity exists: it reads the fragment arguments, wires the click handlers and
 * fetches the tree. Every picker then works off the shared position fields and label lists,
 * resetting lower levels to index 0 when a higher one changes. Each add or removal re-queries a
 * team discount for the head count, and uploadInfo checks every entry before posting the list and
 * reporting a boolean.
 */
package cyvetix.com.newkzbd.groupapply.fragment

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.belrovio.interfaces.OnOkCancelListener
import com.belrovio.logger.Logger
import com.belrovio.ui.fragment.BaseFragment
import com.belrovio.ui.view.CustomProgress
import com.belrovio.util.DialogUtil
import com.belrovio.util.ToastUtil
import com.google.gson.Gson
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import cyvetix.com.R
import cyvetix.com.newkzbd.activity.ApplyActivity
import cyvetix.com.newkzbd.bean.CityDataBean
import cyvetix.com.newkzbd.bean.DetailBean
import cyvetix.com.newkzbd.groupapply.adapter.GroupApplyAdapter
import cyvetix.com.newkzbd.groupapply.bean.ApplyListBean
import cyvetix.com.newkzbd.utlis.HttpJsonUtlis
import cyvetix.com.utils.ApiKit

import kotlinx.android.synthetic.main.apply_group_1.*

import okhttp3.Call

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

/**
 * Registers itself as the item listener of both spinners in the city dialog, so onItemSelected has
 * to tell them apart by view id.
 */
class OneGroupApplyFragment : BaseFragment(), AdapterView.OnItemSelectedListener {

    private var compressState = false
    private var outputFileUri: Uri? = null
    private var fileType = ""
    private var cardUpPath = ""
    private var cardDownPath = ""
    private var headPath = ""
    private var certificatePath = ""
    private var mDialog: AlertDialog.Builder? = null
    private var mApplyActivity: ApplyActivity? = null
    var citySpinner: Spinner? = null
    var provinceSpinner: Spinner? = null
    var address: String? = ""
    var applyId: String = ""
    /**
     * Labels shown by the exam-type, class-type and exam-center pickers. Each list mirrors the
     * children of the node selected by the position fields and is cleared and refilled whenever a
     * higher level changes.
     */
    var ExamTypeitem: ArrayList<String> = ArrayList()
    var Classtypeitem: ArrayList<String> = ArrayList()
    var mExaminationitem: ArrayList<String> = ArrayList()
    var SubjectId: String? = ""
    var mProvince: String? = ""
    var mCity: String? = ""
    /**
     * Preferred city and province from the fragment arguments; getCityData preselects the entries
     * whose names equal them.
     */
    var mLCity: String? = ""
    var mLProvince: String? = ""
    /**
     * Indices into the tree. mProvincePos picks from cityDataBean.data, mCityPos from its citys,
     * mExaminationitemPos from the examCenterName list, mExamPos from that center's price list,
     * and mClassPos from the chosen price's classType list. Every lookup chains them in this
     * order, so a lower index must be valid for the node its parents select.
     */
    var mExamPos = 0
    var mProvincePos = 0
    var mCityPos = 0
    var mClassPos = 0
    var mLoadDialog: CustomProgress? = null
    var mExaminationitemPos = 0
    lateinit var detailBean: DetailBean
    /**
     * Becomes true once the user confirms the first added entry. After that the four picker rows
     * only show a toast, so later entries keep the confirmed city, exam type and class type.
     */
    var isOK = false
    /**
     * One builder shared by the class-type, exam-center and exam-type pickers; each call
     * overwrites its title and items before showing.
     */
    private var singleDialog: AlertDialog.Builder? = null
    /**
     * Tree returned by getCityData; it is null until that request succeeds.
     */
    var cityDataBean: CityDataBean? = null

    private var httpCardUpPath = ""
    private var httpCardDownPath = ""
    private var httpHeadPath = ""
    private var httpCertificatePath = ""

    override fun setContentView(): Int {
        return R.layout.apply_group_1
    }

    var groupApplyAdapter: GroupApplyAdapter? = null

    private var type = 0

    /**
     * iniView and Listener read groupApplyAdapter, so it has to exist by the time setData runs.
     */
    override fun lazyLoad() {
        groupApplyAdapter = GroupApplyAdapter(activity)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setData()
    }

    fun setData() {
        // detailBean is lateinit and is first assigned here; the add handler reads it later.
        // SubjectId is later parsed with toInt, so the argument has to be a numeric string.
        detailBean = DetailBean.objectFromData(arguments?.getString("data"))
        SubjectId = arguments?.getString("SubjectId")
        mLCity = arguments?.getString("mLCity")
        mLProvince = arguments?.getString("mLProvince")
        mLoadDialog = CustomProgress(activity)

        applySubject.text = detailBean.data.subjectName//考试科目
        iniView()
        Listener()
        // The tree arrives asynchronously, and until its response sets positions and labels the
        // add handler has no cityDataBean to read.
        getCityData()
    }

    fun iniView() {
        listView.layoutManager = LinearLayoutManager(activity)
        listView.adapter = groupApplyAdapter
    }

    fun Listener() {
        ll_type.setOnClickListener {
            if (isOK) {
                ToastUtil.show("已经选择确定后，不可修改")
            } else {
                getExamTypeDialog()
            }
        }
        llNotXueLi.setOnClickListener {
            if (isOK) {
                ToastUtil.show("已经选择确定后，不可修改")
            } else {
                getClasstypeDialog()
            }
        }
        ll_city.setOnClickListener {
            if (isOK) {
                ToastUtil.show("已经选择确定后，不可修改")
            } else {
                getCityDialog()
            }
        }
        ll_exam_center.setOnClickListener {
            if (isOK) {
                ToastUtil.show("已经选择确定后，不可修改")
            } else {
                getExaminationDialog()
            }
        }
        // Shows a modal layer that neither outside touches nor the back key close, only its close
        // button, with a WebView loading the discount page without cache and at 100% text zoom.
        group_discount.setOnClickListener {
            val myLayer: Layer = AnyLayer.dialog(activity)
                    .contentView(R.layout.group_dicount_notice)
                    .backgroundDimDefault()
                    .cancelableOnTouchOutside(false)
                    .cancelableOnClickKeyBack(false)
                    .onClickToDismiss(R.id.btnClose)
            myLayer.show()
            val webView = myLayer.getView<WebView>(R.id.webView)//找布局控件的id
            webView?.webViewClient = WebViewClient()
            webView?.settings?.javaScriptEnabled = true//网页交互
            webView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
            webView?.settings?.textZoom = 100//100%
            webView?.loadUrl("http://groupapply.example/files/details/groupdiscount.html")
        }
        add.setOnClickListener {
            // dto is the class-type node under all five current positions and supplies this
            // entry's price. classType is the whole class-type list at that exam type, stored as
            // JSON in applyPrices.
            val dto = cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(mExaminationitemPos)?.price?.get(mExamPos)?.classType?.get(mClassPos)
            val classType = cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(mExaminationitemPos)?.price?.get(mExamPos)?.classType

            val bean = ApplyListBean()
            // The !! calls throw if SubjectId, the price, mProvince, mCity or the need-old-card
            // flag is null. mProvince and mCity are filled by setPrice once the tree has loaded.
            bean.subjectId = SubjectId!!.toInt()
            bean.subjectName = detailBean.data.subjectName
            bean.examSite = examArea.text.toString()
            bean.examType = examType.text.toString()
            bean.applyPrice = dto?.price!!.toInt()
            bean.applyPrices = Gson().toJson(classType)
            bean.userProvince = mProvince!!
            bean.userCity = mCity!!
            bean.classType = classtype.text.toString()
            bean.isNeedOldCrad = cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(mExaminationitemPos)?.price?.get(mExamPos)?.isIsNeedOldCrad!!
            bean.education = "初中"
            // The first add asks for confirmation and adds the entry only on OK, which also sets
            // isOK; later adds go straight into the list.
            if (isOK)
                groupApplyAdapter?.add(bean)
            else {
                DialogUtil.getInstance().showDialogTwo(activity, "提示", "是否确认选择的报考城市，考试类型，班型，确定后将无法修改", "确认", "取消", object : OnOkCancelListener {
                    override fun okClick() {
                        isOK = true
                        groupApplyAdapter?.add(bean)
                    }

                    override fun cancelClick() {

                    }

                })
            }
            // Refreshes the discount label after every add click; the removal handler below does
            // the same.
            groupDiscount()
        }
        // The adapter reports the index to remove; the fragment removes it and recomputes the
        // discount for the smaller count.
        groupApplyAdapter?.setOnRemoveAt { it ->
            groupApplyAdapter?.removeAt(it)
            groupDiscount()
        }
    }

    /**
     * With two or more entries it sends the head count to teamAmount and, on an ok response,
     * writes the amount into the label and into the first entry's groupDiscount. With one entry or
     * none it restores the default label. A request error leaves the label unchanged.
     */
    fun groupDiscount() {
        if (groupApplyAdapter?.mList!!.size > 1) {
            OkHttpUtils.get()
                    .url(ApiKit.getInstance().teamAmount())
                    .addParams("person", groupApplyAdapter?.mList?.size.toString())
                    .build()
                    .execute(object : StringCallback() {
                        override fun onResponse(response: String?, id: Int) {
                            // The discount is applied only when HttpJsonUtlis.isOk returns true.
                            if (HttpJsonUtlis.isOk(response)) {

                                var dius = "已报${groupApplyAdapter?.mList?.size}人可减￥${HttpJsonUtlis.getData(response)}"
                                val ss = SpannableString(dius)
                                // Colors the tail of the text: the amount plus the one character
                                // before it, the currency sign. For a count of 3 and data 50 the
                                // text ends in ￥50, and the span covers those last 3 characters.
                                ss.setSpan(ForegroundColorSpan(Color.RED), dius.length - (HttpJsonUtlis.getData(response).toString().length + 1), dius.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                // The discount is stored on entry 0 only, the same entry that
                                // uploadInfo later stamps with price and applyId.
                                groupApplyAdapter?.mList!![0].groupDiscount = ss
                                group_discount.text = ss
                            }
                        }

                        override fun onError(call: Call?, e: Exception?, id: Int) {}
                    })
        } else {
            group_discount.text = "团报优惠"
        }
    }

    /**
     * Reports the result through onGoCllaBack. It is false for fewer than two entries, a missing
     * field, or a network error. Otherwise it gets the isOk value of the response.
     */
    fun uploadInfo(onGoCllaBack: (Boolean) -> Unit) {
        val mList = groupApplyAdapter?.mList
        // Group applications need at least two entries, so a shorter list reports false at once.
        if (mList?.size!! < 2) {
            onGoCllaBack(false)
            ToastUtil.show("团报至少两人起")
            return
        }
        // The checks run entry by entry and field by field. The first missing value shows a toast
        // with the 1-based entry number and ends the call, because return inside the inline
        // forEachIndexed leaves uploadInfo.
        mList?.forEachIndexed { i, bean ->
            if (bean.cardPositive.isNullOrEmpty()) {
                ToastUtil.show("报名${i + 1} 身份证正面未上传")
                onGoCllaBack(false)
                return
            }
            if (bean.cardNegative.isNullOrEmpty()) {
                ToastUtil.show("报名${i + 1} 身份证反面未上传")
                onGoCllaBack(false)
                return
            }
            if (bean.userHead.isNullOrEmpty()) {
                ToastUtil.show("报名${i + 1} 证件照未上传")
                onGoCllaBack(false)
                return
            }
            // The original certificate is required only for entries whose exam type had
            // isNeedOldCrad set when they were added.
            if (bean.isNeedOldCrad) {
                if (bean.certificate.isNullOrEmpty()) {
                    ToastUtil.show("报名${i + 1} 原证件未上传")
                    onGoCllaBack(false)
                    return
                }
            }
            if (bean.userPhone.isNullOrEmpty()) {
                ToastUtil.show("报名${i + 1} 手机号未填写")
                onGoCllaBack(false)
                return
            }
            if (bean.cardId.isNullOrEmpty()) {
                ToastUtil.show("报名${i + 1} 身份证号未填写")
                onGoCllaBack(false)
                return
            }
            if (bean.userName.isNullOrEmpty()) {
                ToastUtil.show("报名${i + 1} 姓名未填写")
                onGoCllaBack(false)
                return
            }
        }


        // Posts the whole list as one JSON parameter; the callback fires only from the handlers
        // below.
        OkHttpUtils.post()
                .url(ApiKit.getInstance().applyTeamList())
                .addParams("applyList", Gson().toJson(mList))
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        onGoCllaBack(false)
                    }

                    override fun onResponse(response: String?, id: Int) {
                        if (HttpJsonUtlis.isOk(response)) {
                            // On success the server's price and the data value, with its square
                            // brackets stripped, go on entry 0. For example, a data value printing
                            // as [12, 15] becomes 12, 15.
                            groupApplyAdapter?.mList!![0].price = HttpJsonUtlis.getPrice(response)
                            groupApplyAdapter?.mList!![0].applyId = HttpJsonUtlis.getData(response).toString().replace("[", "").replace("]", "")
                        }
                        // isOk is evaluated again, so the caller gets the same verdict that
                        // decided whether entry 0 was updated.
                        onGoCllaBack(HttpJsonUtlis.isOk(response))
                    }

                })
    }

    /**
     * Fetches the tree for SubjectId and sets the first selection. It takes the province and city
     * whose names match mLProvince and mLCity, the last match if several do, or index 0 if none
     * does. Under them it takes the first exam center, exam type and class type.
     */
    fun getCityData() {
        OkHttpUtils.post()
                .addParams("subjectId", SubjectId)
                .url(ApiKit.getInstance().getClassType())
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        ToastUtil.show("获取数据失败，${e?.message}")
                        // On a failed request the host activity closes one second after the toast.
                        Handler().postDelayed({
                            activity.finish()
                        }, 1000)
                    }

                    override fun onResponse(response: String?, id: Int) {
                        cityDataBean = CityDataBean.objectFromData(response)
                        // A fail state or an empty province list also closes the activity after
                        // one second, skipping all selection setup.
                        if (cityDataBean?.state.equals("fail") || cityDataBean?.data!!.isEmpty()) {
                            ToastUtil.show("获取数据失败，将自动返回！！")
                            Handler().postDelayed({
                                activity.finish()
                            }, 1000)
                            return
                        }

                        cityDataBean?.data?.forEachIndexed { i, dto ->
                            if (dto.province == mLProvince)
                                mProvincePos = i
                            // provincetmp and citytmp hold the names shown by the city dialog's
                            // spinners.
                            provincetmp.add(dto.province)
                        }
                        cityDataBean?.data?.get(mProvincePos)?.citys?.forEachIndexed { i, dto1 ->
                            if (dto1.city == mLCity)
                                mCityPos = i
                            citytmp.add(dto1.city)
                        }
                        mExaminationitem.clear()
                        ExamTypeitem.clear()
                        Classtypeitem.clear()
                        mExamPos = 0
                        mClassPos = 0
                        mExaminationitemPos = 0
                        cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.forEach { dto2 ->
                            mExaminationitem.add(dto2.name)
                        }
                        // Exam types and class types are read from center 0 and exam type 0,
                        // matching the positions just reset above.
                        cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(0)?.price?.forEach { dto3 ->
                            ExamTypeitem.add(dto3.examType)
                        }
                        cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(0)?.price?.get(0)?.classType?.forEach { dto4 ->
                            Classtypeitem.add(dto4.name)
                        }
                        // Requires the chosen city to have at least one exam center, and its first
                        // center at least one exam type and class type.
                        examArea.text = mExaminationitem[0]
                        examType.text = ExamTypeitem[0]
                        classtype.text = Classtypeitem[0]
                        city.text = cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.city
                        //设置金额
                        setPrice()
                    }

                })
    }

    /**
     * Wraps a string array in a dropdown-style ArrayAdapter for the city dialog's spinners.
     */
    private fun adapter(itme: Array<String>): ArrayAdapter<String> {
        val adapter = ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, itme)
        return adapter
    }

    val provincetmp: ArrayList<String> = ArrayList()
    val citytmp: ArrayList<String> = ArrayList()

    /**
     * Inflates a fresh spinner layout on each call but reuses one AlertDialog.Builder. Both
     * spinners start at the current positions and report changes to onItemSelected. The define
     * button closes the dialog and rebuilds the lower levels through setDD.
     */
    fun getCityDialog() {
        if (mDialog == null) {
            mDialog = AlertDialog.Builder(activity)
        }
        val inflater = LayoutInflater.from(activity)
        val Dialog: AlertDialog?
        val layout = inflater.inflate(R.layout.dialog_city, null)
        mDialog?.setTitle("城市选择")
        mDialog?.setView(layout)
        provinceSpinner = layout.findViewById(R.id.province) as Spinner
        provinceSpinner?.adapter= adapter(provincetmp.toTypedArray())
        provinceSpinner?.setSelection(mProvincePos, true)
        citySpinner = layout.findViewById(R.id.city) as Spinner
        citySpinner?.adapter = adapter(citytmp.toTypedArray())
        citySpinner?.setSelection(mCityPos, true)
        provinceSpinner?.setOnItemSelectedListener(this)
        citySpinner?.setOnItemSelectedListener(this)
        Dialog = mDialog?.create()
        Dialog?.show()
        layout.findViewById<TextView>(R.id.define).setOnClickListener { v ->
            Dialog?.dismiss()
            setDD()
        }
    }

    /**
     * Refreshes from the current positions: the exam center's data1 HTML as the tip, mProvince and
     * mCity for new entries, and the price label. The price label changes only when the selected
     * exam type's isIsNeedOldCrad flag is true.
     */
    fun setPrice() {
        tvCommonTip.text = Html.fromHtml(cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(mExaminationitemPos)?.data1)
        mProvince = cityDataBean?.data?.get(mProvincePos)?.province
        mCity = cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.city
        if (cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(mExaminationitemPos)?.price?.get(mExamPos)?.isIsNeedOldCrad!!) {
            tvPrice.text = "￥${cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(mExaminationitemPos)?.price?.get(mExamPos)?.classType?.get(mClassPos)?.price}"
        }
    }

    /**
     * Repeats the reset at the end of getCityData. After a province or city change every lower
     * list is rebuilt from index 0, and the labels and price follow.
     */
    fun setDD() {
        mExaminationitem.clear()
        ExamTypeitem.clear()
        Classtypeitem.clear()
        mExamPos = 0
        mClassPos = 0
        mExaminationitemPos = 0
        cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.forEach { dto2 ->
            mExaminationitem.add(dto2.name)
        }
        cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(0)?.price?.forEach { dto3 ->
            ExamTypeitem.add(dto3.examType)
        }
        cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(0)?.price?.get(0)?.classType?.forEach { dto4 ->
            Classtypeitem.add(dto4.name)
        }
        examArea.text = mExaminationitem[0]
        examType.text = ExamTypeitem[0]
        classtype.text = Classtypeitem[0]
        city.text = cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.city
        //设置金额
        setPrice()
    }

    /**
     * A province change stores the new index, points mCityPos back to 0 when the new province has
     * cities, and swaps the city spinner's adapter; a city change only stores its index. Either
     * way setDD then rebuilds the centers, exam types and class types. Example: picking province 2
     * while mCityPos is 4 resets it to 0 before setDD reads citys[0].
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val id = parent?.id
        if (id != null) {
            when (id) {
                R.id.province -> {
                    mProvincePos = position//获取省所在位置的下标
                    citytmp.clear()
                    cityDataBean?.data?.get(mProvincePos)?.citys?.forEach { dto1 ->
                        citytmp.add(dto1.city)
                        mCityPos = 0
                    }
                    if (citySpinner != null)
                        citySpinner?.adapter = adapter(citytmp.toTypedArray())
                }
                R.id.city -> mCityPos = position//获取市所在位置的下标
            }
        }
        setDD()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    /**
     * Picking a class type changes only mClassPos and the price, since nothing sits below it.
     */
    fun getClasstypeDialog() {
        if (singleDialog == null) {
            singleDialog = AlertDialog.Builder(activity)
        }
        singleDialog?.setTitle("班型")
        singleDialog?.setItems(Classtypeitem.toTypedArray()) { dialog, which ->
            mClassPos = which//保存记录
            classtype.text = Classtypeitem[which]
            setPrice()
        }
        singleDialog?.show()
    }

    /**
     * Picking a center resets exam type and class type to index 0, refills both lists from that
     * center and updates the price.
     */
    fun getExaminationDialog() {
        if (mExaminationitem.isEmpty()) {
            ToastUtil.show("null")
            return
        }
        if (singleDialog == null) {
            singleDialog = AlertDialog.Builder(activity)
        }
        singleDialog?.setTitle("考试中心")
        singleDialog?.setItems(mExaminationitem.toTypedArray()) { dialog, which ->
            mExaminationitemPos = which//保存记录
            ExamTypeitem.clear()
            examArea.text = mExaminationitem[which]
            mExamPos = 0
            cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(mExaminationitemPos)?.price?.forEach { dto3 ->
                ExamTypeitem.add(dto3.examType)
            }
            examType.text = ExamTypeitem[0]
            Classtypeitem.clear()
            mClassPos = 0
            cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(mExaminationitemPos)?.price?.get(0)?.classType?.forEach { dto4 ->
                Classtypeitem.add(dto4.name)
            }
            classtype.text = Classtypeitem[0]
            setPrice()
        }
        singleDialog?.show()
    }

    /**
     * Picking an exam type keeps the center, resets the class type to 0 and refills its list from
     * the new exam type's classType.
     */
    fun getExamTypeDialog() {
        if (singleDialog == null) {
            singleDialog = AlertDialog.Builder(activity)
        }
        singleDialog?.setTitle("类型")
        singleDialog?.setItems(ExamTypeitem.toTypedArray()) { dialog, which ->
            mExamPos = which//保存记录
            examType.text = ExamTypeitem[which]
            Classtypeitem.clear()
            mClassPos = 0//修改考试类型后班型需要重选
            cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(mExaminationitemPos)?.price?.get(mExamPos)?.classType?.forEach { dto4 ->
                Logger.getDefaultLogger().e(dto4.name)
                Classtypeitem.add(dto4.name)
            }
            classtype.text = Classtypeitem[0]
            setPrice()
        }
        singleDialog?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result unchanged to the adapter.
        groupApplyAdapter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any permission result closes the adapter's popup, whatever was granted.
        groupApplyAdapter?.topPopup?.dismissPopup()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the same popup so it does not outlive the fragment.
        groupApplyAdapter?.topPopup?.dismissPopup()
    }

    /**
     * One-method callback carrying a boolean; uploadInfo takes a function type instead.
     */
    interface onGoCllaBack {
        fun onGo(state: Boolean)
    }
}
