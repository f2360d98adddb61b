/*
 * The activity lets a user pick a city, choose subjects and head counts, see a discounted total
 * and submit a group application. Location fixes are saved to preferences and trigger getData,
 * which posts the stored coordinates, fills the province and city name lists and the
 * recommended-city row, then loads the first city's subjects through getSubjectList. Picking a
 * city from the recommended row or the spinner dialog calls getSubjectList again, which resets the
 * price fields. Subject changes ask the server for the group reduction and set money, totalNum and
 * group_discount, which the pay button sends before opening GroupPayActivity.
 */
package cyvetix.com.newkzbd.newgroup.activity

import android.Manifest
import android.animation.Animator
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belrovio.http.HttpUtils
import com.belrovio.ui.activity.BaseActivity
import com.belrovio.util.JsonUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import cyvetix.com.R
import cyvetix.com.newkzbd.newgroup.adapter.RecommendCityApdapter
import cyvetix.com.newkzbd.newgroup.adapter.SubjectListApdapter
import cyvetix.com.newkzbd.newgroup.bean.GroupApplyBean
import cyvetix.com.newkzbd.newgroup.bean.SubjectListBean
import cyvetix.com.newkzbd.utlis.HttpJsonUtlis
import cyvetix.com.newkzbd.utlis.LocationTool
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import cyvetix.com.utils.PreferenceUtil
import com.belrovio.util.ToastUtil

import okhttp3.Call

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import per.goweii.anylayer.utils.AnimatorHelper

/**
 * 班级报名
 */
class GroupApplyActivity : BaseActivity(), AdapterView.OnItemSelectedListener {
    /**
     * Created once and reused each time the city dialog opens; every call to getCityDialog gives
     * it a freshly inflated view.
     */
    private var mDialog: AlertDialog.Builder? = null
    var citySpinner: Spinner? = null
    var groupApplyBean: GroupApplyBean? = null
    /**
     * Both positions index into groupApplyBean's data and that province's city list.
     * onItemSelected writes them and the dialog's confirm button reads them, so they survive
     * between dialog openings.
     */
    var mCityPos = 0 // 市 选择位置
    var mProvincePos = 0 // 省 选择位置
    var provinceSpinner: Spinner? = null
    val recommendCityApdapter = RecommendCityApdapter()
    val subjectListApdapter = SubjectListApdapter()
    /**
     * Head count reported by the subject adapter and sent with the pay request; reset to 0
     * whenever subjects reload or the selection becomes empty.
     */
    var totalNum = 0
    /**
     * Set only by getSubjectList and sent as cityId when paying, so it always names the city whose
     * subjects are shown.
     */
    var cityId: String = ""
    /**
     * Discounted total as an integer string; empty while nothing is priced.
     */
    var money: String = ""
    /**
     * Set only when the amount request succeeds, and passed unchanged to the payment screen.
     */
    var group_discount: String = "" //优惠几元
    /**
     * Guards iniLocation so later location fixes do not reload the page once data is present.
     */
    private var located = false
    /**
     * Sources for the two spinners. Positions match indexes in groupApplyBean's data, and citytmp
     * holds the cities of the currently chosen province.
     */
    val provincetmp: ArrayList<String> = ArrayList<String>()
    val citytmp: ArrayList<String> = ArrayList<String>()

    /**
     * Sets up both lists, the recommended row horizontal and the subject list vertical, then may
     * ask for location when no coordinates are stored.
     */
    override fun initView() {
        ImmersionBar(true, "#ffffff")

        findViewById<RecyclerView>(R.id.recommend).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recommend).adapter = recommendCityApdapter

        findViewById<RecyclerView>(R.id.subjectList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.subjectList).adapter = subjectListApdapter
        // Kotlin's infix `or` does not short-circuit, so both preferences are read; either blank
        // coordinate leads to the permission path.
        if ((PreferenceUtil.getString("longitude").isNullOrBlank() or
                    PreferenceUtil.getString("latitude").isNullOrBlank())
        ) {
            // Runtime permission prompts exist from API 23, so older devices skip the prompt here.
            if (Build.VERSION.SDK_INT > 22) {
                requestPermission()
            }
        }
    }

    /**
     * Posts whatever coordinates are stored, possibly blank before the first fix, and fills the
     * page from the reply.
     */
    override fun getData() {
        val url = ApiKit.getInstance().cityGetSubject()
        OkHttpUtils.post().url(url)
            .addParams("longitude", PreferenceUtil.getString("longitude"))
            .addParams("latitude", PreferenceUtil.getString("latitude"))
            .build()
            .execute(object : StringCallback() {
                override fun onResponse(response: String, id: Int) {
                    // Here the true branch of HttpUtils.isOk is the one that parses and shows
                    // the data. The other branch only toasts the message.
                    if (HttpUtils.isOk(response)) {
                        groupApplyBean = JsonUtil.fromJson(response, GroupApplyBean::class.java) as GroupApplyBean
                        // a repeated load replaces the previous lists
                        provincetmp.clear()
                        citytmp.clear()
                        // Province names are added in server order, so a spinner position equals
                        // the index into getData() that onItemSelected and the confirm button use.
                        for (data in groupApplyBean!!.getData()) {
                            provincetmp.add(data.getProvince())
                        }
                        // The city list starts from the first province, matching the default
                        // mProvincePos of 0.
                        for (city in groupApplyBean!!.getData().get(0).getCity()) {
                            citytmp.add(city.getName())
                        }
                        recommendCityApdapter.addData(groupApplyBean!!.getRecommend())
                        findViewById<TextView>(R.id.city).text = groupApplyBean!!.getData().get(0).getCity().get(0).getName()
                        // The first city of the first province is shown and its subjects are
                        // loaded without any user action.
                        getSubjectList(groupApplyBean!!.getData().get(0).getCity().get(0).getCityId())
                    } else {
                        com.belrovio.util.ToastUtil.show(HttpUtils.getMsg(response)!!)
                    }
                }

                // The toast shows the endpoint path with the fixed host prefix removed, followed
                // by the exception message.
                override fun onError(call: Call?, e: Exception, id: Int) {
                    com.belrovio.util.ToastUtil.show(
                        "接口：" + url.replace("http://www.exam-guide.example/app", "")
                                + "\n服务连接失败" + e.message
                    )
                }
            })
    }

    /**
     * After location permission is granted, registers for updates with the values 10 * 60 * 1000 =
     * 600000 and 200; both the last known fix and later fixes go to iniLocation. onDestroy undoes
     * the registration.
     */
    override fun permissionSuccess(requestCode: Int) {
        super.permissionSuccess(requestCode)
        LocationTool.registerLocation(activity, (10 * 60 * 1000).toLong(), 200, object : LocationTool.OnLocationChangeListener {
            override fun getLastKnownLocation(location: Location) {
                iniLocation(location)
            }

            override fun onLocationChanged(location: Location) {
                iniLocation(location)
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        })
    }

    /**
     * Stores coordinates as decimal strings and the locality name looked up from them, so later
     * getData calls post them.
     */
    private fun iniLocation(location: Location) {
        PreferenceUtil.putString("latitude", java.lang.String.valueOf(location.latitude))
        PreferenceUtil.putString("longitude", java.lang.String.valueOf(location.longitude))
        PreferenceUtil.putString("city", LocationTool.getLocality(activity, location.latitude, location.longitude))
        // Every location fix stores the coordinates. The first fix, or one while no page data has
        // loaded, reloads it; that clears and rebuilds the province and city lists.
        if (!located || groupApplyBean == null) {
            located = true
            getData()
        }
    }

    /**
     * Clears the summary, money and totalNum before requesting, so a price from the previous city
     * cannot be sent with the new cityId.
     */
    fun getSubjectList(cityId: String) {
        this.cityId = cityId
        findViewById<TextView>(R.id.select).text = ""
        findViewById<TextView>(R.id.total).text = ""
        findViewById<TextView>(R.id.discount).text = ""
        money=""
        totalNum=0
        loadDialog!!.show()
        OkHttpUtils.get().url(ApiKit.getInstance().getSubject())
            .addParams("cityId", cityId)
            .build()
            .execute(object : StringCallback() {
                override fun onResponse(response: String, id: Int) {
                    if (HttpUtils.isOk(response)) {
                        var subjectList = JsonUtil.fromJson(response, SubjectListBean::class.java) as SubjectListBean
                        loadDialog!!.dismiss()
                        // The tip view stays hidden while the city has subjects and is shown for
                        // an empty list, a failed reply or a connection error.
                        if (subjectList.message.isNotEmpty()) {
                            findViewById<TextView>(R.id.tip).visibility = View.GONE
                        }else{
                            findViewById<TextView>(R.id.tip).visibility = View.VISIBLE
                        }
                        subjectListApdapter.addData(subjectList.message)
                    }else{
                        loadDialog!!.dismiss()
                        // On a server-side failure the old subjects are cleared, so the list never
                        // shows another city's entries.
                        subjectListApdapter.clear()
                        findViewById<TextView>(R.id.tip).visibility = View.VISIBLE
                        ToastUtil.show(HttpUtils.getMsg(response)!!)
                    }
                }

                override fun onError(call: Call?, e: Exception, id: Int) {
                    loadDialog!!.dismiss()
                    findViewById<TextView>(R.id.tip).visibility = View.VISIBLE
                    ToastUtil.show(
                        "接口：getSubjectList()\n服务连接失败" + e.message
                    )
                }
            })
    }

    /**
     * All click and item listeners are wired here, once per activity.
     */
    override fun setData() {
        iniListener()
    }

    fun iniListener() {
        // Opens the discount notice layer, whose close button dismisses it, and loads the notice
        // page into its WebView.
        findViewById<ImageView>(R.id.wen).setOnClickListener {
            var layer = AnyLayer.dialog(activity)
                .contentView(R.layout.group_dicount_notice)
                    .backgroundDimDefault()
                    .onClickToDismiss(R.id.btnClose)
            layer.show()
            // Setting a plain WebViewClient keeps link navigation inside the view instead of
            // handing it to a browser; the page loads only when the view exists.
            if(layer.getView<WebView>(R.id.webView).also { it?.webViewClient = WebViewClient() } as? WebView != null){
                var webView = layer.getView<WebView>(R.id.webView)
                webView?.settings?.javaScriptEnabled = true
                webView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
                // A text zoom of 100 keeps the system font size setting from rescaling the page.
                webView?.settings?.textZoom = 100
                var url = "http://exam-guide.example/files/details/groupdiscount.html"
                webView?.loadUrl(url)
            }
        }
        // Paying needs a logged-in user; otherwise the login screen opens and nothing is sent.
        findViewById<TextView>(R.id.pay).setOnClickListener {
            //支付
            if (UserTask.getInstance().isLogin) {
                val url = ApiKit.getInstance().applyTeamList()
                OkHttpUtils.post().url(url)
                    .addParams("subjectId", JsonUtil.toJson(subjectListApdapter.mPriceList))
                    .addParams("cityId", cityId)
                    .addParams("totalNum", totalNum.toString())
                    .addParams("money", money)
                    .addParams("phone", UserTask.getInstance().user.user_phone)
                    .addParams("userId", UserTask.getInstance().user.user_id.toString())
                    .build()
                    .execute(object : StringCallback() {
                        override fun onResponse(response: String, id: Int) {
                            // Two checks apply: HttpUtils for the outer reply and HttpJsonUtlis
                            // for the result inside it. Each failure toasts its own message.
                            if (HttpUtils.isOk(response)) {
                                if(HttpJsonUtlis.isOk(response)){
                                    // The payment screen receives the discount, the money, the
                                    // applyId from the reply and the price list as parcelables.
                                    var intent = Intent(activity, GroupPayActivity::class.java)
                                    intent.putExtra("group_discount", group_discount)
                                    intent.putExtra("money", money)
                                    intent.putExtra("applyId", HttpJsonUtlis.getApplyId(response))
                                    intent.putParcelableArrayListExtra("data", subjectListApdapter.mPriceList)
                                    startActivity(intent)
                                }else{
                                    ToastUtil.show(HttpJsonUtlis.getMessage(response))
                                }
                            } else {
                                com.belrovio.util.ToastUtil.show(HttpUtils.getMsg(response)!!)
                            }
                        }

                        override fun onError(call: Call?, e: Exception, id: Int) {
                            com.belrovio.util.ToastUtil.show(
                                "接口：" + url.replace("http://www.exam-guide.example/app", "")
                                        + "\n服务连接失败" + e.message
                            )
                        }
                    })
            } else {
                UserTask.getInstance().jumpLoginActivity(activity)
            }
        }
        findViewById<TextView>(R.id.city).setOnClickListener {
            getCityDialog()
        }
        // A recommended city reloads subjects by its id.
        recommendCityApdapter.setOnItemClickListener { cityId ->
            getSubjectList(cityId)
        }
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        // The adapter reports subject count, head count and full price. When both counts are 0
        // nothing is selected, so the summary is cleared and no amount request is made.
        subjectListApdapter.setOnItemClickListener { totalSubjects, totalCount, totalPrice ->
            if(totalSubjects==0&&totalCount==0){
                findViewById<TextView>(R.id.select).text = ""
                findViewById<TextView>(R.id.total).text = ""
                findViewById<TextView>(R.id.discount).text = ""
                money=""
                totalNum=0
                return@setOnItemClickListener
            }
            totalNum=totalCount
            findViewById<TextView>(R.id.select).text = "${totalSubjects}个科目\n${totalCount}人报名"
            val url = ApiKit.getInstance().teamAmount()
            OkHttpUtils.post().url(url)
                .addParams("person", totalCount.toString())
                .build()
                .execute(object : StringCallback() {
                    override fun onResponse(response: String, id: Int) {
                        if (HttpUtils.isOk(response)) {
                            if (HttpJsonUtlis.isOk(response)){
                                // The reduction is parsed as string, then Double, then Int, so
                                // "50.0" becomes 50 and 12.9 truncates to 12.
                                var price=HttpJsonUtlis.getData(response).toString().toDouble().toInt()
                                // Example: a full price of 300 and a reduction of 50 give total
                                // 250, stored as money "250".
                                var total = totalPrice.toInt() - price.toInt()
                                money=total.toString()
                                var spanableStr =
                                    SpannableString("合计：￥${total.toString()} ${totalPrice.toString()}");
                                // The label before the yen sign is three characters, so index 3 is
                                // the yen sign. For total 250 the span ends at 3 + 4 = 7 and
                                // covers "￥250", which gets 16dp text and red.
                                spanableStr.setSpan(
                                    AbsoluteSizeSpan(16, true),
                                    3, total.toString().length + 4,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                );
                                spanableStr.setSpan(
                                    ForegroundColorSpan(Color.RED),
                                    3, total.toString().length + 4,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                // The full price starts after the total and one space, at 250's
                                // length plus 5 = 8, and is struck through to the end.
                                spanableStr.setSpan(
                                    StrikethroughSpan(),
                                    total.toString().length + 5, spanableStr.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                findViewById<TextView>(R.id.total).text = spanableStr
                                group_discount=price.toString()
                                findViewById<TextView>(R.id.discount).text = "优惠：￥${price}"
                            }else{
                                findViewById<TextView>(R.id.discount).text = ""
                                findViewById<TextView>(R.id.total).text = ""
                                money=""
                                findViewById<TextView>(R.id.select).text = HttpJsonUtlis.getMessage(response)
                            }
                        } else {
                            com.belrovio.util.ToastUtil.show(HttpUtils.getMsg(response)!!)
                        }
                    }

                    override fun onError(call: Call?, e: Exception, id: Int) {
                        com.belrovio.util.ToastUtil.show(
                            "接口：" + url.replace("http://www.exam-guide.example/app", "")
                                    + "\n服务连接失败" + e.message
                        )
                    }
                })
        }
    }

    /**
     * Each call builds a new dialog from the shared builder, fills both spinners from the current
     * lists and restores the saved positions.
     */
    fun getCityDialog() {
        if (mDialog == null) {
            mDialog = AlertDialog.Builder(activity)
        }
        val localLayoutInflater = LayoutInflater.from(activity)
        var dialog: AlertDialog? = null
        val view: View = localLayoutInflater.inflate(R.layout.dialog_city, null)
        mDialog!!.setTitle("城市选择")
        mDialog!!.setView(view)
        provinceSpinner = view.findViewById<Spinner>(R.id.province)
        if (provinceSpinner != null) {
            val province = provincetmp.toTypedArray()
            provinceSpinner!!.setAdapter(adapter(province))
        }
        provinceSpinner?.setSelection(mProvincePos, true)
        citySpinner = view.findViewById<Spinner>(R.id.city_select)
        if (citySpinner != null) {
            val city = citytmp.toTypedArray()
            citySpinner!!.setAdapter(adapter(city))
        }
        citySpinner?.setSelection(mCityPos, true)
        if (provinceSpinner != null) {
            provinceSpinner!!.setOnItemSelectedListener(this)
        }
        if (citySpinner != null) {
            citySpinner!!.setOnItemSelectedListener(this)
        }
        dialog = mDialog!!.create()
        // Touches outside do not close the dialog; the confirm button dismisses it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val finalDialog: AlertDialog = dialog
        view.findViewById<TextView>(R.id.define)
            .setOnClickListener(View.OnClickListener {
                finalDialog?.dismiss()
                // Without loaded data the confirm button only closes the dialog. Otherwise the
                // label and the subjects follow the saved province and city positions.
                if (groupApplyBean == null) return@OnClickListener
                findViewById<TextView>(R.id.city).text = groupApplyBean!!.data?.get(mProvincePos)?.city!!.get(mCityPos)?.name
                getSubjectList(groupApplyBean!!.data?.get(mProvincePos)?.city!!.get(mCityPos)?.cityId!!)
            })
    }

    /**
     * Wraps names in an ArrayAdapter that uses the platform's dropdown item layout; both spinners
     * use it.
     */
    private fun adapter(items: Array<String>): ArrayAdapter<String> {
        val adapter: ArrayAdapter<String> = ArrayAdapter(
            activity,
            android.R.layout.simple_spinner_dropdown_item,
            items
        )
        return adapter
    }

    /**
     * Told apart by parent id. A province change rebuilds citytmp and the city spinner, and a city
     * change only records its position.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent?.getId()) {
            R.id.province -> {
                citytmp.clear()
                for (city in groupApplyBean!!.data?.get(position)?.city ?: emptyList()) {
                    citytmp.add(city.name)
                    // The reset runs inside the loop, so it happens only when the new province has
                    // cities. For example, going from province 0, city 3 to province 2 resets the
                    // city to 0, while choosing province 0 again keeps 3.
                    if (mProvincePos != position) {
                        mCityPos = 0
                    }
                }
                // Updated after the comparison above, which needs the old value.
                mProvincePos = position
                if (citySpinner != null) {
                    val city = citytmp.toTypedArray()
                    citySpinner!!.adapter = adapter(city)
                }
                // The city spinner gets a new adapter each time, so the selection must be set
                // again.
                citySpinner?.setSelection(mCityPos, true)
            }
            R.id.city_select -> {
                mCityPos = position
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
    /**
     * The location listener is removed before the base teardown, so no fix reaches a destroyed
     * activity.
     */
    override fun onDestroy() {
        LocationTool.unRegisterLocation()
        super.onDestroy()
    }
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.group_apply_activity;
    }

    /**
     * When fine location is already granted, this method does nothing. Otherwise an explanation
     * layer slides in from the bottom before the system prompt.
     */
    fun requestPermission() {
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val  thLayer= AnyLayer.dialog(activity)
                .contentView(R.layout.request_permission)
                .backgroundDimAmount(0.5f)
                .gravity(Gravity.CENTER_VERTICAL)
                .contentAnimator(object : Layer.AnimatorCreator {
                    override fun createInAnimator(view: View): Animator? {
                        return AnimatorHelper.createBottomInAnim(view)
                    }

                    override fun createOutAnimator(view: View): Animator? {
                        return AnimatorHelper.createBottomOutAnim(view)
                    }
                })
            thLayer.show()
            thLayer?.let { it1 ->
                it1.contentView!!.apply {
                    findViewById<TextView>(R.id.content).text = "平台申请获取您的地理位置，用于最近考点查询，如您不同意提供，为保证正常使用我们的产品，我们将城市默认为空，您可在本页上方自行选择城市。"
                    findViewById<View>(R.id.yes).setOnClickListener {
                        // The system request runs with code 137 only after the user agrees; the
                        // layer closes either way.
                        requestPermission(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 137)
                        it1.dismiss()
                    }
                    findViewById<View>(R.id.no).setOnClickListener {
                        // Declining only closes the layer, so no coordinates are stored and the
                        // user picks a city manually.
                        it1.dismiss()
                    }
                }
            }
        }
    }
}
