/*
 * Drives the first step of an exam application form. The fragment reads a subject and a preferred
 * province and city from its arguments, then fetches a nested province → city → exam center → exam
 * type → class type tree for that subject. Five position fields index into that tree. Selection
 * dialogs rewrite those positions and the name caches, and setPrice re-reads the tree to refresh
 * the tip, the price and the old-certificate row. Photos go through capture or pick, crop,
 * compression and upload, with type naming the slot the result fills. isInfoEmpty validates the
 * form before UploadInfo posts it with selected fields passed through SafeUtil.rsaEncrypt.
 */
package cyvetix.com.newkzbd.fragment

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.FileProvider

import com.belrovio.logger.Logger
import com.belrovio.ui.fragment.BaseFragment
import com.belrovio.ui.view.CustomProgress
import com.belrovio.util.ExtraUtil
import com.belrovio.util.SafeUtil
import com.belrovio.util.ToastUtil
import com.google.android.cameraview.TakePhotoActivity
import com.google.gson.Gson
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.wildma.idcardcamera.camera.CameraActivity
import com.wildma.idcardcamera.utils.PermissionUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import id.zelory.compressor.Compressor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import cyvetix.com.R
import cyvetix.com.interfaces.CommonCallBack
import cyvetix.com.newkzbd.activity.ApplyActivity
import cyvetix.com.newkzbd.bean.CityDataBean
import cyvetix.com.newkzbd.bean.DetailBean
import cyvetix.com.popup.CommonDialog
import cyvetix.com.popup.TopPopup
import cyvetix.com.task.UserTask
import cyvetix.com.utils.AccountValidatorUtil
import cyvetix.com.utils.ApiKit
import cyvetix.com.utils.ChannelDeviceUtil
import cyvetix.com.utils.CommonUtil
import cyvetix.com.utils.DateUtil
import cyvetix.com.utils.PreferenceUtil

import kotlinx.android.synthetic.main.apply_1.*

import okhttp3.Call

import org.json.JSONObject

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

/**
 * Acts as its own spinner listener, so onItemSelected must tell the province and city spinners
 * apart by view id.
 */
class OneApplyFragment : BaseFragment(), AdapterView.OnItemSelectedListener {
    /**
     * Input for the cropper, set in onActivityResult from either the camera file or the picked
     * content URI.
     */
    private var outputFileUri: Uri? = null
    private var compressState = false//压缩状态
    /**
     * Slot for the next image, set by the click listeners: 1 cardPositive, 2 cardNegative, 3
     * userHead, 4 old_certificate. setImagePath sends any value other than 1, 2 and 4 to the head
     * slot.
     */
    var type = 0
    /**
     * Either "camera" or "photo", set by openCamera and openPhoto so that request 601 knows
     * whether to read a filePath extra or a content URI.
     */
    private var fileType = ""

    /**
     * Local image paths, written only by setImagePath for display; UploadInfo and isInfoEmpty read
     * the http* fields instead.
     */
    private var cardUpPath = ""
    private var cardDownPath = ""
    private var headPath = ""
    private var certificatePath = ""

    /**
     * Remote paths sent by UploadInfo and checked by isInfoEmpty, where an empty string means not
     * uploaded yet. Both places apply !!, so these must never hold null.
     */
    var httpCardUpPath: String? = ""
    var httpCardDownPath: String? = ""
    var httpHeadPath: String? = ""
    var httpCertificatePath: String? = ""

    /**
     * Null until getCityData succeeds. Most reads are ?. chains that end in !!, so calling
     * isInfoEmpty, UploadInfo, setPrice or getInfoData before the load throws.
     */
    var cityDataBean: CityDataBean? = null
    var address: String? = ""
    var applyId = ""
    /**
     * Display-name caches for the current center, exam type and class type. The dialogs show them
     * and map the tapped index straight into the tree, so each must be rebuilt whenever a parent
     * position changes.
     */
    var ExamTypeitem = ArrayList<String>()
    var Classtypeitem = ArrayList<String>()
    var mExaminationitem = ArrayList<String>()
    /**
     * Taken from the arguments and sent by getCityData and UploadInfo; UploadInfo asserts it
     * non-null.
     */
    var SubjectId: String? = ""
    /**
     * Names copied out of the tree by setPrice and sent as userProvince and userCity.
     */
    var mProvince: String? = ""
    var mCity: String? = ""
    /**
     * Preferred location from the arguments, used only by getCityData to choose the starting
     * positions.
     */
    var mLCity: String? = ""
    var mLProvince: String? = ""
    var mLoadDialog: CustomProgress? = null
    private var mApplyActivity: ApplyActivity? = null
    /**
     * Tracks visibility for the dwell-time report sent by onHiddenChanged and onStop; enterTime is
     * the start of the current visible stretch.
     */
    private var show = false//判断当前fragment是否显示
    private var enterTime = ""//用户进入页面的时间
    /**
     * One builder is shared by every list dialog. Each caller resets the title and items before
     * show, so the last configuration always wins.
     */
    private var singleDialog: AlertDialog.Builder? = null
    private var mDialog: AlertDialog.Builder? = null
    /**
     * Set in setData from the "data" argument; UploadInfo reads its subjectName.
     */
    lateinit var detailBean: DetailBean
    /**
     * Dismissed after permission results and in onDestroy.
     */
    var topPopup = TopPopup("考证宝典将访问您的相机相册用于身份证照片等其他报名资料获取")


    override fun onNothingSelected(parent: AdapterView<*>?) {
    }


    override fun setContentView(): Int {
        return R.layout.apply_1

    }

    /**
     * Stores the host as ApplyActivity; the network callbacks below cast activity again instead of
     * using this field.
     */
    override fun lazyLoad() {
        mApplyActivity = activity as ApplyActivity?
    }

    /**
     * setData runs here rather than earlier because it touches synthetic view properties, which
     * need the inflated content view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setData()


    }

    /**
     * Listeners are wired before getCityData answers. Until then the caches are empty:
     * getExaminationDialog guards against that, while the other list dialogs open with no items.
     */
    fun setData() {
        val data = arguments?.getString("data")
        detailBean = DetailBean.objectFromData(data)
        SubjectId = arguments?.getString("SubjectId")
        mLCity = arguments?.getString("mLCity")
        mLProvince = arguments?.getString("mLProvince")

        mLoadDialog = CustomProgress(activity)

        applySubject.setText(detailBean.data.subjectName)

        Listener()

        getCityData()
    }


    /**
     * Each image listener opens the popup first and sets type afterwards. The popup only waits for
     * a tap, so type is already set when a capture or pick is chosen.
     */
    fun Listener() {

        ll_type.setOnClickListener {
            getExamTypeDialog()
        }

        ll_sex.setOnClickListener {
            getUserSexDialog()
        }

        ll_nation.setOnClickListener {
            getUserNationDialog()
        }

        ll_education.setOnClickListener {
            getUserEducationDialog()
        }
        old_certificate.setOnClickListener {
            getPopupWindow()
            type = 4
        }

        cardPositive.setOnClickListener {
            getPopupWindow()
            type = 1
        }
        cardNegative.setOnClickListener {
            getPopupWindow()
            type = 2
        }
        userHead.setOnClickListener {
            getPopupWindow()
            type = 3
        }

        llNotXueLi.setOnClickListener {
            getClasstypeDialog()
        }
        ll_city.setOnClickListener {
            getCityDialog()
        }
        ll_exam_center.setOnClickListener {
            getExaminationDialog()
        }


    }

    fun PreView() {
        // The next button both dismisses the layer and calls UploadInfo. PreView itself runs no
        // validation.
        val mPreView = AnyLayer.dialog(activity!!)
            .contentView(R.layout.info_preview)
            .backgroundDimDefault()
            .onClickToDismiss(
                R.id.close
            )
            .onClickToDismiss(Layer.OnClickListener { p0, p1 ->
                UploadInfo(OneApplyPreViewClickCallback(this))

            }, R.id.next)
        mPreView.show()
        // Only copies the current field values into the preview. Its "next" button submits through
        // UploadInfo, whose callback moves ApplyActivity on to step two.
        mPreView.getView<TextView>(R.id.tvInfoName)?.setText(userName.getText())
        mPreView.getView<TextView>(R.id.tvInfoSex)?.setText(userSex.getText())
        mPreView.getView<TextView>(R.id.tvInfoNation)?.setText(userNation.getText())
        mPreView.getView<TextView>(R.id.tvInfoID)?.setText(cardIdNum.getText())
        mPreView.getView<TextView>(R.id.tvInfoeducation)?.setText(
            userEducation.getText()
        )
        mPreView.getView<TextView>(R.id.tvInfoPhone)?.setText(userPhone.getText())
        mPreView.getView<TextView>(R.id.tvInfoSubject)?.setText(
            applySubject.getText()
        )
        mPreView.getView<TextView>(R.id.tvInfoType)?.setText(examType.getText())
        mPreView.getView<TextView>(R.id.tvInfoCenter)?.setText(examArea.getText())
        mPreView.getView<TextView>(R.id.tvInfoClassType)?.setText(
            classtype.getText()
        )
        mPreView.getView<ImageView>(R.id.ivInfoHead)?.setImageDrawable(
            userHead.getDrawable()
        )

    }


    /**
     * Values sit at fixed positions: 0 name, 1 phone, 2 ID number, 3 subject, 4 exam type, 5
     * center, 6 class type, 7 head drawable, 8 selected price, 9 applyId. Readers index by
     * position, so the order must be kept. applyId stays empty until UploadInfo succeeds.
     */
    fun getInfoData(): ArrayList<Any>{
        var list=ArrayList<Any>()
        list.add(userName.getText().toString())
        list.add(userPhone.getText().toString())
        list.add(cardIdNum.getText().toString())
        list.add(applySubject.getText().toString())
        list.add(examType.getText().toString())
        list.add(examArea.getText().toString())
        list.add(classtype.getText().toString())
        list.add(userHead.getDrawable())
        list.add(cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(mExaminationitemPos)?.price?.get(
            mExamPos
        )?.classType?.get(mClassPos)?.price!!)
        list.add(applyId)
        return  list
    }


    /**
     * Shows the host's loading dialog before building the request; both callbacks dismiss it.
     */
    fun UploadInfo(stringCallback: StringCallback) {

        (activity as ApplyActivity).loadDialog.show()


        val params = HashMap<String, String>()//参数

        // Phone, user id, name and card number go through SafeUtil.rsaEncrypt with the argument 3.
        // The other fields are sent exactly as shown on screen.
        params["userPhone"] = SafeUtil.rsaEncrypt(userPhone.getText().toString(), 3)
        params["userId"] =
            SafeUtil.rsaEncrypt(UserTask.getInstance().user.user_id.toString(), 3)
        params["userName"] = SafeUtil.rsaEncrypt(userName.getText().toString(), 3)
        // Uploaded paths are asserted non-null; they start as "" and are not set to null in this
        // class.
        params["userHead"] = httpHeadPath!!
        params["userSex"] = userSex.getText().toString()
        params["userNation"] = userNation.getText().toString()
        params["examSite"] = examArea.getText().toString()
        params["examType"] = examType.getText().toString()
        params["subjectId"] = SubjectId!!
        params["subjectName"] = detailBean.data.subjectName
        params["education"] = userEducation.getText().toString()
        params["cardId"] = SafeUtil.rsaEncrypt(cardIdNum.getText().toString(), 3)
        params["cardPositive"] = httpCardUpPath!!
        params["cardNegative"] = httpCardDownPath!!

        params["userProvince"] = mProvince!!
        params["userCity"] = mCity!!
        // certificate_img is included only when the selected exam type's isIsNeedOldCrad is true,
        // which is the same condition isInfoEmpty uses to require it.
        if (cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(
                mExaminationitemPos
            )?.price?.get(mExamPos)?.isIsNeedOldCrad!!
        ) {
            params["certificate_img"] = httpCertificatePath!!
        }

        params["cardAddress"] = address!!

        params["classType"] = classtype.getText().toString()
        // applyPrice is the chosen class type's price. applyPrices is the whole classType list of
        // the chosen exam type, serialized with Gson.
        params["applyPrice"] =
            cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(
                mExaminationitemPos
            )?.price?.get(mExamPos)?.classType?.get(mClassPos)?.price!!
        params["applyPrices"] =
            Gson().toJson(cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(
                mExaminationitemPos
            )?.price?.get(mExamPos)?.classType)



        OkHttpUtils.post().url(ApiKit.getInstance().addApply())
            .params(params)
            .build().execute(object : StringCallback() {

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    (activity as ApplyActivity).loadDialog.dismiss()
                    ToastUtil.show(e?.message)
                    stringCallback.onError(call, e, id)

                }


                // The caller's onResponse receives only the non-empty applyId, not the raw body. A
                // state other than "ok" dismisses the dialog without notifying the caller.
                override fun onResponse(response: String?, id: Int) {
                    (activity as ApplyActivity).loadDialog.dismiss()
                    var jsonObject = JSONObject(response)
                    if (jsonObject.getString("state") == "ok") {
                        applyId = jsonObject.getString("data")
                        if (applyId.length != 0) {
                            stringCallback.onResponse(applyId, id)
                        } else {
                            ToastUtil.show("信息提交，请重新提交")
                        }

                    }
                }

            })

    }


    /**
     * Returns true only when every check passes. Checks run in order, and the first failure shows
     * its toast and returns false. Example: name, sex, nation, ID and education filled and phone
     * "123" pass the emptiness checks, then fail isMobile with the phone-format toast.
     */
    fun isInfoEmpty(): Boolean {
        if (userName.getText().length == 0) {
            ToastUtil.show("姓名未填写，请填写姓名后操作！！")
            return false
        } else if (userSex.getText().length == 0) {
            ToastUtil.show("性别未填写，请填写性别后操作！！")
            return false
        } else if (userNation.getText().length == 0) {
            ToastUtil.show("民族未填写，请填写民族后操作！！")
            return false
        } else if (cardIdNum.getText().length == 0) {
            ToastUtil.show("身份证号未填写，请填写身份证号后操作！！")
            return false
        } else if (userEducation.getText().length == 0) {
            ToastUtil.show("学历未填写，请填写学历后操作！！")
            return false
        } else if (userPhone.getText().length == 0) {
            ToastUtil.show("手机号未填写，请填写手机号后操作！！")
            return false
        } else if (!AccountValidatorUtil.isMobile(userPhone.getText().toString())) {
            ToastUtil.show("手机号格式错误，请重新填写手机号后操作！！")
            return false
        } else if (!AccountValidatorUtil.isIDCard(cardIdNum.getText().toString())) {
            ToastUtil.show("身份证号格式错误，请重新填写身份证号后操作！！")
            return false

        } else if (userPhone.getText().length == 0) {
            ToastUtil.show("手机号未填写，请填写手机号后操作！！")
            return false
        } else if (httpCardUpPath!!.length == 0) {
            ToastUtil.show("身份证正面未上传，请上传后操作！！")
            return false
        } else if (httpCardDownPath!!.length == 0) {
            ToastUtil.show("身份证反面未上传，请上传后操作！！")
            return false
        } else if (httpHeadPath!!.length == 0) {
            ToastUtil.show("头像未上传，请上传后操作！！")
            return false
        } else if (cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(
                mExaminationitemPos
            )?.price?.get(mExamPos)?.isIsNeedOldCrad!!
        ) {
            if (httpCertificatePath!!.length == 0) {
                ToastUtil.show("原证件未上传，请上传后操作！！")
                return false

            }
        }
        return true
    }

    // 省 id
    var mProvincePos = 0

    // 市 id
    var mCityPos = 0

    /**
     * Recreated on each getCityDialog. onItemSelected swaps its adapter when the province changes.
     */
    var citySpinner: Spinner? = null

    /**
     * Spinner labels. provincetmp is filled only in getCityData; citytmp is also rebuilt in
     * onItemSelected for the selected province.
     */
    val provincetmp = ArrayList<String>()
    val citytmp = ArrayList<String>()
    var provinceSpinner: Spinner? = null

    /**
     * 获取地址
     */
    fun getCityData() {

        // Posts subjectId to the getClassType endpoint. On failure it shows a toast and finishes
        // the host activity after 1000 ms.
        OkHttpUtils.post().url(ApiKit.getInstance().getClassType())
            .addParams("subjectId", SubjectId)
            .build().execute(object : StringCallback() {

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    ToastUtil.show("获取数据失败，" + e?.message)
                    Handler().postDelayed({

                        activity!!.finish()
                    }, 1000)

                }


                override fun onResponse(response: String?, id: Int) {


                    cityDataBean = CityDataBean.objectFromData(response)
                    // A "fail" state or an empty data list also closes the host after one second;
                    // return stops the position setup below.
                    if (cityDataBean!!.state == "fail" || !cityDataBean!!.data.isNotEmpty()) {
                        ToastUtil.show("获取数据失败，将自动返回！！")
                        Handler().postDelayed({

                            activity!!.finish()
                        }, 1000)

                        return
                    }

                    // The last matching province wins, and 0 stays when none match. Example:
                    // provinces [A, B, C] with mLProvince "B" give mProvincePos 1. Cities are then
                    // matched the same way within that province.
                    cityDataBean?.data?.forEachIndexed { i, it ->
                        if (it.province.equals(mLProvince)) {
                            mProvincePos = i
                        }
                        provincetmp.add(it.province)
                    }
                    cityDataBean?.data?.get(mProvincePos)?.citys?.forEachIndexed { j, it2 ->
                        if (it2.city.equals(mLCity)) {
                            mCityPos = j
                        }
                        citytmp.add(it2.city)
                    }
                    // Lower levels reset to 0 and the caches fill from center 0 and exam type 0.
                    // The [0] reads below assume at least one center, exam type and class type; an
                    // empty list throws IndexOutOfBoundsException.
                    mExaminationitem.clear()
                    ExamTypeitem.clear()
                    Classtypeitem.clear()
                    mExamPos = 0
                    mClassPos = 0
                    mExaminationitemPos = 0
                    cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.forEach {
                        mExaminationitem.add(it.name)

                    }
                    cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(
                        0
                    )?.price?.forEach {
                        ExamTypeitem.add(it.examType)
                    }
                    cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(
                        0
                    )?.price?.get(0)?.classType?.forEach {
                        Classtypeitem.add(it.name)
                    }
                    val view = contentView
                    view.findViewById<TextView>(R.id.examArea).setText(mExaminationitem[0])
                    view.findViewById<TextView>(R.id.examType).setText(ExamTypeitem[0])
                    view.findViewById<TextView>(R.id.classtype).setText(Classtypeitem[0])
                    view.findViewById<TextView>(R.id.city)
                        .setText(cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.city)

                    // setPrice fills mProvince and mCity, which UploadInfo needs.
                    setPrice()
                }

            })


    }

    /**
     * Wraps a label array for either spinner, using the platform dropdown item layout.
     */
    private fun adapter(itme: Array<String>): ArrayAdapter<String> {

        return ArrayAdapter(
            activity,
            android.R.layout.simple_spinner_dropdown_item,
            itme
        ) //将其设置为下拉列表选择框的显示样式。
    }

    /**
     * The builder is kept, but the view is inflated anew on every call, so the spinners are new
     * and get fresh adapters and listeners.
     */
    fun getCityDialog() {
        if (mDialog == null) mDialog = AlertDialog.Builder(activity)

        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.dialog_city, null)

        mDialog?.setTitle("城市选择");
        mDialog?.setView(view)


        //初始化地区
        provinceSpinner = view.findViewById<View>(R.id.province) as Spinner?
        provinceSpinner?.adapter = adapter(provincetmp.toTypedArray())
        provinceSpinner?.setSelection(mProvincePos, true)

        // Looked up by a literal id that must equal the literal matched in onItemSelected, or city
        // picks will not update mCityPos.
        citySpinner = view.findViewById<View>(2131296497) as Spinner?
        citySpinner?.adapter = adapter(citytmp.toTypedArray())
        citySpinner?.setSelection(mCityPos, true)

        //初始化地区结束

        provinceSpinner?.onItemSelectedListener = this
        citySpinner?.onItemSelectedListener = this

        //城市选择


        var dialog = mDialog?.create()
        dialog?.show()

        // define only closes the dialog and re-runs setDD; onItemSelected has already been calling
        // setDD on each spinner change.
        view.findViewById<TextView>(R.id.define).setOnClickListener {
            dialog?.dismiss()
            setDD()

        }

    }

    /**
     * Rebuilds the center, exam type and class type caches for the current province and city,
     * resets their positions to 0, and refreshes the labels and price. It has the same [0]
     * assumptions as getCityData.
     */
    fun setDD() {
        mExaminationitem.clear()
        ExamTypeitem.clear()
        Classtypeitem.clear()
        mExamPos = 0
        mClassPos = 0
        mExaminationitemPos = 0
        cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.forEach {
            mExaminationitem.add(it.name)

        }
        cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(
            0
        )?.price?.forEach {
            ExamTypeitem.add(it.examType)
        }
        cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(
            0
        )?.price?.get(0)?.classType?.forEach {
            Classtypeitem.add(it.name)
        }
        examArea.setText(mExaminationitem[0])
        examType.setText(ExamTypeitem[0])
        classtype.setText(Classtypeitem[0])
        city.setText(cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.city)

        setPrice()
    }


    /**
     * On a province change, citytmp is rebuilt, mCityPos returns to 0 (set once per city, same
     * result) and the city spinner gets a new adapter. Example: a province whose cities are [X, Y]
     * yields citytmp [X, Y] and mCityPos 0. Both branches end in setDD.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent?.id) {
            R.id.province -> {
                mProvincePos = position
                citytmp.clear()
                cityDataBean?.data?.get(mProvincePos)?.citys?.forEach {
                    citytmp.add(it.city)
                    mCityPos = 0
                }

                citySpinner?.adapter = adapter(citytmp.toTypedArray())
            }
            2131296497 -> {
                mCityPos = position

            }
        }

        setDD()

    }

    /**
     * The five positions address one price:
     * data[mProvincePos].citys[mCityPos].examCenterName[mExaminationitemPos].price[mExamPos].classType[mClassPos].price.
     */
    var mExamPos = 0
    var mClassPos = 0
    var mExaminationitemPos = 0

    /**
     * Only mClassPos changes, so the center and exam type stay as they were; setPrice shows the
     * new price.
     */
    fun getClasstypeDialog() {
        if (singleDialog == null) singleDialog = AlertDialog.Builder(activity);
        singleDialog?.setTitle("班型")
        singleDialog?.setItems(
            Classtypeitem.toTypedArray()
        ) { p0, p1 ->
            mClassPos = p1
            classtype.text = Classtypeitem.get(p1)
            setPrice()
        }
        singleDialog?.show()

    }

    /**
     * Picking a center resets exam type and class type to 0 and rebuilds both caches from the new
     * center before refreshing the price.
     */
    fun getExaminationDialog() {
        if (mExaminationitem.isEmpty()) {
            ToastUtil.show("null")
            return
        }

        if (singleDialog == null) singleDialog = AlertDialog.Builder(activity);
        singleDialog?.setTitle("考试中心")
        singleDialog?.setItems(
            mExaminationitem.toTypedArray()
        ) { p0, p1 ->
            mExaminationitemPos = p1
            ExamTypeitem.clear()
            examArea.text = mExaminationitem.get(p1)
            mExamPos = 0
            cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(
                mExaminationitemPos
            )?.price?.forEach {
                ExamTypeitem.add(it.examType)
            }
            examType.setText(ExamTypeitem[0])
            Classtypeitem.clear()
            mClassPos = 0
            cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(
                mExaminationitemPos
            )?.price?.get(mExamPos)?.classType?.forEach {
                Classtypeitem.add(it.name)
            }
            classtype.text = Classtypeitem.get(0)
            setPrice()
        }
        singleDialog?.show()
    }

    /**
     * Picking an exam type keeps the center, resets the class type to 0 and rebuilds its cache
     * from the new exam type.
     */
    fun getExamTypeDialog() {

        if (singleDialog == null) singleDialog = AlertDialog.Builder(activity);
        singleDialog?.setTitle("类型")
        singleDialog?.setItems(
            ExamTypeitem.toTypedArray()
        ) { p0, p1 ->


            mExamPos = p1
            examType.text = ExamTypeitem.get(p1)
            Classtypeitem.clear()
            mClassPos = 0
            cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(
                mExaminationitemPos
            )?.price?.get(mExamPos)?.classType?.forEach {
                Logger.getDefaultLogger().e(it.name)
                Classtypeitem.add(it.name)
            }
            classtype.text = Classtypeitem.get(0)
            setPrice()
        }
        singleDialog?.show()
    }

    /**
     * Runs after every position change. It renders the center's data1 as HTML into the tip, copies
     * the province and city names, shows the old-certificate row when isIsNeedOldCrad is set and
     * prints the price with a ¥ prefix.
     */
    fun setPrice() {
        tvCommonTip.setText(
            Html.fromHtml(
                cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName
                    ?.get(mExaminationitemPos)?.data1
            )
        )
        mProvince = cityDataBean?.data?.get(mProvincePos)?.province
        mCity = cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.city
        if (cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(
                mExaminationitemPos
            )?.price?.get(mExamPos)?.isIsNeedOldCrad!!
        ) {
            ll_old_certificate.setVisibility(View.VISIBLE)
        } else {
            ll_old_certificate.setVisibility(View.GONE)
        }
        tvPrice.setText(
            "￥" + cityDataBean?.data?.get(mProvincePos)?.citys?.get(mCityPos)?.examCenterName?.get(
                mExaminationitemPos
            )?.price?.get(mExamPos)?.classType?.get(mClassPos)?.price
        )
    }


    /**
     * The chosen label is written to userNation and later sent verbatim as userNation.
     */
    private fun getUserNationDialog() {

        val mUserNationList = arrayOf<CharSequence>(
            "汉族",
            "蒙古族",
            "回族",
            "藏族",
            "维吾尔族",
            "苗族",
            "彝族",
            "壮族",
            "布依族",
            "朝鲜族",
            "侗族",
            "瑶族",
            "白族",
            "土家族",
            "哈尼族",
            "哈萨克族",
            "傣族",
            "黎族",
            "傈傈族",
            "佤族",
            "畲族",
            "高山族",
            "拉祜族",
            "水族",
            "东乡族",
            "纳西族",
            "景颇族",
            "柯尔克孜族",
            "土族",
            "达斡尔族",
            "仫佬族",
            "羌族",
            "布朗族",
            "撒拉族",
            "毛难族",
            "仡佬族",
            "锡伯族",
            "阿昌族",
            "普米族",
            "塔吉克族",
            "怒族",
            "乌孜别克族",
            "俄罗斯族",
            "鄂温克族",
            "崩龙族",
            "保安族",
            "裕固族",
            "京族",
            "塔塔尔族",
            "独龙族",
            "鄂伦春族",
            "赫哲族",
            "门巴族",
            "珞巴族",
            "基诺族",
            "满族",
            "其他",
            "外国血统中国籍人士"
        )

        if (singleDialog == null) singleDialog = AlertDialog.Builder(activity);
        singleDialog?.setTitle("民族")
        singleDialog?.setItems(
            mUserNationList
        ) { p0, p1 ->
            userNation.text = mUserNationList.get(p1)
        }
        singleDialog?.show()
    }

    /**
     * The chosen label is sent verbatim as userSex.
     */
    private fun getUserSexDialog() {
        val mUserSexList = arrayOf<CharSequence>("男", "女")
        if (singleDialog == null) singleDialog = AlertDialog.Builder(activity);
        singleDialog?.setTitle("性别")
        singleDialog?.setItems(
            mUserSexList
        ) { p0, p1 ->
            userSex.text = mUserSexList.get(p1)
        }
        singleDialog?.show()
    }

    /**
     * The chosen label is sent verbatim as education.
     */
    private fun getUserEducationDialog() {

        val mUserEducationList = arrayOf<CharSequence>(
            "初中",
            "高中或同等学历",
            "中专或同等学历",
            "专科或同等学历",
            "本科或同等学历",
            "其他"
        )
        if (singleDialog == null) singleDialog = AlertDialog.Builder(activity);
        singleDialog?.setTitle("学历选择")
        singleDialog?.setItems(
            mUserEducationList
        ) { p0, p1 ->
            userEducation.text = mUserEducationList.get(p1)
        }
        singleDialog?.show()

    }

    /**
     * Inflated once on the first getPopupWindow; the popup and its three click listeners are then
     * reused for every image slot.
     */
    private var bottomView: View? = null

    var photoWindow: PopupWindow? = null
    private fun getPopupWindow() {
        if (bottomView == null) {
            bottomView = View.inflate(activity, R.layout.popup_sex, null)
            val addPic = bottomView?.findViewById<TextView>(R.id.tv01)!!
            val addAlbum = bottomView?.findViewById<TextView>(R.id.tv02)!!
            addPic.text = "拍照"

            addAlbum.text = "相册"
            photoWindow = CommonDialog.getPopupWindow(bottomView, R.style.bottomPopup, Gravity.BOTTOM)

            addPic.setOnClickListener {

                // With camera permission already granted, the camera opens; otherwise a
                // CommonDialog explains the request and hands its buttons to
                // OneApplyCameraButtonClick.
                if (checkPermissions(arrayOf(Manifest.permission.CAMERA))) {
                    openCamera()
                    photoWindow?.dismiss()
                } else {
                    CommonDialog.getDialog(
                        activity, "权限获取提示", "考证宝典将访问您的相机用于身份证照片拍摄、头像拍摄等其他报名资料获取，是否同意获取相机权限？", "取消", "同意", OneApplyCameraButtonClick(this)
                    )
                }
            }
            addAlbum.setOnClickListener {

                // The gallery needs both storage permissions; otherwise a CommonDialog hands its
                // buttons to OneApplyStorageButtonClick.
                if (checkPermissions(arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ))
                ) {
                    openPhoto()
                    photoWindow?.dismiss()
                } else {
                    CommonDialog.getDialog(
                        activity, "权限获取提示", "考证宝典将访问您的设备照片用于获取身份证照片、头像等报名资料，是否同意获取相应权限？", "取消", "同意", OneApplyStorageButtonClick(this)
                    )
                }
            }

            val addCancel = bottomView?.findViewById<View>(R.id.tv00)
            addCancel?.setOnClickListener {
                photoWindow?.dismiss()
            }

        }
        // Shows the popup only when it is not already visible.
        if (!photoWindow?.isShowing!!) {

            photoWindow?.showAtLocation(bottomView, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * Asks for storage and camera permissions with request code 19, which
     * onRequestPermissionsResult does not handle. When already granted, mediaType 2 opens the
     * gallery; otherwise type 3 opens TakePhotoActivity and other types go to
     * CameraActivity.toCameraActivity, whose results onActivityResult reads under request 17.
     */
    private fun requestPermission(mediaType: Int) {
        if (PermissionUtils.checkPermissionFirst(
                this.activity!!, 19,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
            )
        ) {
            if (mediaType == 2) {
                openPhoto()
            } else {
                if (type == 3) {
                    openCamera()
                } else {
                    CameraActivity.toCameraActivity(activity, type)
                }
            }
        }
        photoWindow!!.dismiss()
    }

    /**
     * Started through the activity, not the fragment, so request 601 arrives in the host's
     * onActivityResult. This fragment sees it only if the host forwards it.
     */
    fun openCamera() {
        fileType = "camera"
        val intent = Intent(activity, TakePhotoActivity::class.java)
        this.activity!!.startActivityForResult(intent, 601)
        Logger.getDefaultLogger().e("点击拍照：601")
    }

    fun openPhoto() {
        fileType = "photo"
        // ACTION_PICK over external images is started only if some app resolves it; otherwise
        // nothing happens.
        val getPic = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        if (getPic.resolveActivity(activity!!.packageManager) != null) {
            this.activity!!.startActivityForResult(getPic, 601)
        }
    }

    /**
     * Only RESULT_OK results are handled; cancelled or failed results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                601 -> {
                    if (data != null) {
                        if ("camera" == fileType) {
                            var file = File(data.getStringExtra("filePath"))
                            if (file.exists()) {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    outputFileUri = Uri.fromFile(file)
                                } else {
                                    outputFileUri =
                                        FileProvider.getUriForFile(
                                            activity,
                                            "cyvetix.com.fileprovider",
                                            file
                                        )
                                }
                            }
                        } else {
                            outputFileUri = data.data
                        }

                        // Starts a rectangular crop with guidelines and rotation; the cropper's
                        // result returns as request 203 below.
                        CropImage.activity(outputFileUri!!)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setCropShape(CropImageView.CropShape.RECTANGLE)
                            .setActivityTitle("裁剪图片")
                            .setAllowRotation(true)
                            .start(activity!!)

                    }
                }
                // Request 200 closes the host with RESULT_OK.
                200 -> {
                    activity!!.setResult(Activity.RESULT_OK)
                    activity!!.finish()
                }
                //拍照
                17 -> {

                    // A CameraActivity capture skips cropping and goes straight to compression and
                    // upload.
                    var path = CameraActivity.getImagePath(data)
                    compressorFile(path, File(path).name)

                }
                //裁剪
                203 -> {
                    // The crop result URI is converted to a local path with ExtraUtil, and the
                    // file keeps its own name for the upload.
                    val result = CropImage.getActivityResult(data)
                    val path = ExtraUtil.getLocalPath(activity!!, result.uri)
                    compressorFile(path, File(path).name)
                }
            }
        }
    }

    /**
     * 压缩文件
     *
     * @param imagePath 图片路径
     * @param fileName  文件名称
     */
    private fun compressorFile(imagePath: String, fileName: String) {
        val file = File(imagePath)
        // Compression runs on the io scheduler. The upload starts on the main thread, and
        // OneApplyCompressorCallback receives the original imagePath.
        Compressor(activity)
            .compressToFileAsFlowable(file)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ compressedFile -> uploadFile(file, fileName, OneApplyCompressorCallback(this, imagePath)) }) { throwable -> ToastUtil.show("图片压缩失败：" + throwable.message) }
    }

    // 封装上传文件的方法
    private fun uploadFile(file: File, fileName: String, callBack: CommonCallBack) {
        (activity as ApplyActivity).loadDialog.show()

        // Sends the image as multipart field "file". State "ok" passes the response's message
        // field to callBack.success as the remote path; any other state, and network errors, end
        // in callBack.fail. The loading dialog is dismissed in both cases.
        OkHttpUtils.post()
            .addFile("file", fileName, file)
            .url(ApiKit.getInstance().uploadImage())
            .build()
            .execute(object : StringCallback() {

                override fun onError(call: Call, e: Exception, i: Int) {
                    (activity as ApplyActivity).loadDialog.dismiss()
                    ToastUtil.show(R.string.summit_fail)
                    callBack.fail(i, "上传出错")

                }

                override fun onResponse(s: String, i: Int) {
                    (activity as ApplyActivity).loadDialog.dismiss()
                    Log.e("TAG", "uploadFile: " + s)
                    val jsonObject = JSONObject(s)
                    if (jsonObject.getString("state") == "ok") {
                        val path = jsonObject.getString("message")
                        callBack.fail(i, "上传成功:$path")
                        // 成功后再回调请求
                        callBack.success(path)
                    } else {
                        callBack.fail(i, "上传出错")
                    }
                }
            })
    }


    /**
     * Null or empty paths are ignored. Otherwise the local path goes to the slot chosen by type
     * and is shown rounded, with radius 50 for the three document images and 10 for the head
     * photo.
     */
    fun setImagePath(path: String?) {
        compressState = false//清除压缩标记

        if (!TextUtils.isEmpty(path)) {

            when (type) {
                1 -> {
                    cardUpPath = path!!
                    CommonUtil.loadRoundImage(
                        cardPositive,
                        path,
                        R.mipmap.shenfenzheng_zhengmian,
                        50
                    )

                }
                2 -> {
                    cardDownPath = path!!
                    CommonUtil.loadRoundImage(
                        cardNegative,
                        path,
                        R.mipmap.shenfenzheng_fanmian,
                        50
                    )
                }
                4 -> {
                    certificatePath = path!!
                    CommonUtil.loadRoundImage(
                        old_certificate,
                        path,
                        R.mipmap.yuanzhengjianzp,
                        50
                    )
                }


                else -> {
                    headPath = path!!
                    CommonUtil.loadRoundImage(userHead, path, R.mipmap.dianjishangchuan, 10)
                }
            }
        }
    }

    /**
     * Any visibility change restarts the timer, including a change to hidden.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        show = isVisibleToUser
        enterTime = DateUtil.getStringDate()//获取当前时间
    }

    /**
     * On hiding, a stay report covering enterTime to now is sent only if the page was visible.
     * Showing restarts the timer.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {//当前页面隐藏
            if (show) {//fragment被显示了
                //此处上传用户离开此fragment时间
                ChannelDeviceUtil.uploadOAID(
                    PreferenceUtil.getString("device"),
                    "页面停留",
                    javaClass.name,
                    enterTime,
                    DateUtil.getStringDate()
                )
            }
            show = false
        } else {//当前页面显示
            show = true
            enterTime = DateUtil.getStringDate()//获取当前时间
        }
    }

    /**
     * Sends the same stay report when the fragment stops while visible.
     */
    override fun onStop() {
        if (show) {//fragment内容被显示了
            //此处上传用户离开此fragment时间
            ChannelDeviceUtil.uploadOAID(
                PreferenceUtil.getString("device"),
                "页面停留",
                javaClass.name,
                enterTime,
                DateUtil.getStringDate()
            )
        }
        super.onStop()
    }

    //权限申请处理
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first result is checked. Request 1 reopens the gallery and 3 reopens the
        // camera; other codes, including 19, only fall through to dismissing topPopup.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            when (requestCode) {
                1 -> {
                    openPhoto()
                }
                3 -> {
                    openCamera()
                }
            }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        topPopup.dismissPopup()
    }

    override fun onDestroy() {
        super.onDestroy()
        topPopup.dismissPopup()
    }

}
