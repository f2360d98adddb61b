/*
 * Drives a home screen that lists items from the server in a paged RecyclerView, alongside a
 * banner carousel, a vertical sign-up ticker, a two-level category bar and a city picker. The
 * overridden lazyLoad wires the views and listeners. levelData then fetches the categories, and
 * its first top-level entry becomes sectionId, which triggers the first getData. The three nav
 * tabs, pull-to-refresh and load-more all branch on navpos to getData (type "0" or "1") or to
 * getSubjectData, sharing the page, countpage, sectionId and subjectId fields as paging and filter
 * state. Location permission, the chosen city and stored coordinates pass through PreferenceUtil
 * into iniPhones, while the visibility callbacks keep show and enterTime so leaving the screen
 * uploads a dwell record.
 */
package cyvetix.com.newkzbd.fragment

import android.Manifest
import android.animation.Animator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.common.CommonRefreshLayout
import com.common.RefreshListenerAdapter
import com.common.utils.DensityUtil
import com.belrovio.logger.Logger
import com.belrovio.ui.fragment.BaseFragment
import com.belrovio.util.JsonUtil
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.reflect.TypeToken
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.LocatedCity
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import java.util.Date

import cyvetix.com.R
import cyvetix.com.bean.ServicePhoneBean
import cyvetix.com.bean.SplashBean
import cyvetix.com.interfaces.CommonCallBack
import cyvetix.com.newkzbd.activity.MalldetailsActivity
import cyvetix.com.newkzbd.activity.MessagesActivity
import cyvetix.com.newkzbd.activity.SearchActivity
import cyvetix.com.newkzbd.adapter.MallAdapter
import cyvetix.com.newkzbd.adapter.SortAdapter
import cyvetix.com.newkzbd.bean.BarrageBean
import cyvetix.com.newkzbd.bean.MalllistBean
import cyvetix.com.newkzbd.bean.PhoneBean
import cyvetix.com.newkzbd.bean.SubjectBean
import cyvetix.com.newkzbd.listener.AppBarStateChangeListener
import cyvetix.com.newkzbd.talent.adapter.TalenBannerAdapter
import cyvetix.com.newkzbd.talent.banner.base.VerticalBannerView
import cyvetix.com.newkzbd.utlis.HttpJsonUtlis
import cyvetix.com.newkzbd.utlis.LocationTool
import cyvetix.com.newkzbd.widget.GridSpaceItemDecoration
import cyvetix.com.newkzbd.widget.HorizontalItemDecoration
import cyvetix.com.newkzbd.widget.VerticalItemDecoration
import cyvetix.com.popup.TopPopup
import cyvetix.com.task.CommonTask
import cyvetix.com.task.GlideImageLoader
import cyvetix.com.task.IntentTask
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import cyvetix.com.utils.ChannelDeviceUtil
import cyvetix.com.utils.DateUtil
import com.belrovio.util.ListUtils
import cyvetix.com.utils.PreferenceUtil
import com.belrovio.util.ToastUtil

import okhttp3.Call

import org.json.JSONObject

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import per.goweii.anylayer.dialog.DialogLayer
import per.goweii.anylayer.popup.PopupLayer
import per.goweii.anylayer.utils.AnimatorHelper

import q.rorbin.badgeview.QBadgeView

/**
 * All screen state lives in fields of this fragment, and the overridden lazyLoad performs the
 * one-time setup that every other method relies on, such as the adapters, the nav list and the
 * popup.
 */
class HomeNewFragment : BaseFragment(), View.OnClickListener {

    /**
     * True while the screen counts as visible. lazyLoad, setUserVisibleHint, onHiddenChanged and
     * onStart set it, and onHiddenChanged and onStop read it to decide whether to upload a dwell
     * record running from enterTime to the current time.
     */
    private var show = false

    /**
     * 获取用户定位权限
     */
    private var topPopup = TopPopup("示例应用正在获取您的地理位置权限，用于最近考点查询")

    /**
     * Each lazy view property looks its view up by id on first access and then caches it, so the
     * first read must come after the layout from setContentView is inflated, and the cached
     * reference stays tied to that first inflated view.
     */
    private val mMallList by lazy {
        findView<RecyclerView>(R.id.mallList)
    }
    private val mCommonRefreshLayout by lazy {
        findView<CommonRefreshLayout>(R.id.xRefreshView)
    }
    private val mComplex by lazy {
        findView<TextView>(R.id.complex)
    }
    private val mSales by lazy {
        findView<TextView>(R.id.sales)
    }
    private val mSort by lazy {
        findView<TextView>(R.id.sort)
    }
    private val mSerach by lazy {
        findView<TextView>(R.id.serach)
    }
    private val mTip by lazy {
        findView<TextView>(R.id.tip)
    }
    private val mAppBar by lazy {
        findView<AppBarLayout>(R.id.appbar)
    }
    private val mMessage by lazy {
        findView<ImageView>(R.id.message)
    }
    private val city by lazy {
        findView<TextView>(R.id.city)
    }

    /**
     * Null until lazyLoad creates it, which is why every use below checks for null first.
     */
    var mMallAdapter: MallAdapter? = null
    /**
     * Popup anchored below the nav bar that shows mSortView with the second-level categories. It
     * is built in setmSortBar and shown once the app bar collapses after a tap on the sort tab.
     */
    private var mSortBar: DialogLayer? = null
    private var mSortView: View? = null
    /**
     * level is the horizontal first-level category row in the fragment layout, and level1 is the
     * two-column grid of second-level categories inside mSortView.
     */
    private var level: RecyclerView? = null
    private var level1: RecyclerView? = null
    var mSortAdapter: SortAdapter? = null
    var mSortAdapter1: SortAdapter? = null
    var qBadgeView: QBadgeView? = null
    private var popupWindow: PopupWindow? = null

    /**
     * 广播接受者，监听阅读完成
     */
    var Receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            //执行相关操作
            mCommonRefreshLayout.startRefresh()
        }
    }

    /**
     * Layout inflated for this fragment, and the lazy view lookups above resolve their ids against
     * it.
     */
    override fun setContentView(): Int {
        return R.layout.home_layout
    }

    /**
     * Setup order matters here: navs has to be filled before any switchNav call, because switchNav
     * styles the tabs by walking navs, and mSortView has to be inflated before levelData, because
     * level1 is found inside it.
     */
    override fun lazyLoad() {
        show = true
        enterTime = DateUtil.getStringDate()
        /**
         * 刷新顶部广告图
         */
        setBanner("default")

        // activity!! throws if the fragment is detached at this point, and this registration pairs
        // with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(Receiver, IntentFilter("read_success"))

        mMallList.setLayoutManager(LinearLayoutManager(activity))
        mMallList.addItemDecoration(VerticalItemDecoration(10, 10, 10, 10))
        mMallAdapter = MallAdapter()
        mMallList.setAdapter(mMallAdapter)

        // switchNav iterates this list to highlight the tab whose id matches and reset the other
        // two.
        navs.add(mComplex)
        navs.add(mSales)
        navs.add(mSort)

        mComplex.setOnClickListener(this)
        mSales.setOnClickListener(this)
        mSort.setOnClickListener(this)

        city.setOnClickListener(this)

        ImmersionBarHight(findView(R.id.start))

        val inflater = LayoutInflater.from(activity)
        // The view is inflated without a parent, so layout params are set explicitly, where -1 is
        // MATCH_PARENT in both directions.
        mSortView = inflater.inflate(R.layout.sort_view, null)
        mSortView?.layoutParams = ViewGroup.LayoutParams(-1, -1)
        level = findView(R.id.tab_layout)
        // level1 lives in the popup content view, not in the fragment layout, so it is looked up
        // on mSortView.
        level1 = if (mSortView != null) mSortView!!.findViewById(R.id.level2) else null
        levelData()
        setmSortBar()

        // Badge on the message icon, whose count is set from pushCount on each successful getData
        // response.
        qBadgeView = QBadgeView(activity)
        qBadgeView?.bindTarget(mMessage)
        qBadgeView?.setBadgeGravity(Gravity.END or Gravity.TOP)

        //监听下拉
        mCommonRefreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            // A pull-to-refresh reloads page 1 of the active tab. For the sort tab it reuses the
            // last subjectId, and any other navpos only stops the spinner.
            override fun onRefresh(refreshLayout: CommonRefreshLayout?) {
                if (navpos == R.id.complex) {
                    page = 1
                    if (mMallAdapter != null) mMallAdapter!!.setType1("")
                    val type = "0"
                    getData(type)
                } else if (navpos == R.id.sales) {
                    page = 1
                    val type = "1"
                    getData(type)
                    if (mMallAdapter != null) mMallAdapter!!.setType1("")
                } else if (navpos == R.id.sort) {
                    page = 1
                    getSubjectData()
                } else {
                    mCommonRefreshLayout.finishRefreshing()
                }
            }

            // Load-more bumps page before fetching. With countpage 3 and page 3, page becomes 4,
            // the guard in getData shows "到底了", puts page back to 3 and stops both spinners, and a
            // failed request also steps page back by one.
            override fun onLoadMore(refreshLayout: CommonRefreshLayout?) {
                if (navpos == R.id.complex) {
                    page++
                    val type = "0"
                    getData(type)
                    if (mMallAdapter != null) mMallAdapter!!.setType1("")
                } else if (navpos == R.id.sales) {
                    page++
                    val type = "1"
                    getData(type)
                    if (mMallAdapter != null) mMallAdapter!!.setType1("")
                } else if (navpos == R.id.sort) {
                    page++
                    getSubjectData()
                } else {
                    mCommonRefreshLayout.finishRefreshing()
                    mCommonRefreshLayout.finishLoadmore()
                }
            }
        })

        mSerach.setOnClickListener { startActivity(Intent(activity, SearchActivity::class.java)) }
        mMessage.setOnClickListener { IntentTask.getInstance().jumpActivity(activity!!, MessagesActivity::class.java) }

        // Seeds sameDate with today's date on first launch so that the daily comparison below
        // always has a stored date to parse.
        if (TextUtils.isEmpty(PreferenceUtil.getString("sameDate"))) {
            PreferenceUtil.putString("sameDate", DateUtil.getStringDate())
        }
        // Only when the stored isYES flag is true, the permission dialog is offered again at most
        // once per calendar day. For example, a stored date from yesterday triggers
        // requestPermission and then overwrites sameDate with today's date.
        if (PreferenceUtil.getBoolean("isYES", false)) {
            if (!DateUtil.isSameDay(Date(), DateUtil.getCommonDate(PreferenceUtil.getString("sameDate")))) {
                requestPermission();
                PreferenceUtil.putString("sameDate", DateUtil.getStringDate())
            }
            if (!TextUtils.isEmpty(PreferenceUtil.getString("city"))) {
                city.setText(PreferenceUtil.getString("city").substring(0, PreferenceUtil.getString("city").length))
            }
        }

        Barrage()

        // Uses the saved city, which may be an empty string when the user has not picked or been
        // located yet.
        iniPhones(PreferenceUtil.getString("city"))
    }

    /**
     * Fires two independent GET requests. The first sends sectionId, the user's phone (empty when
     * nobody is logged in), the stored latitude and longitude, and the city, and stores the result
     * in ApiKit.phones. The second fetches course advisory numbers into ApiKit.coursephones.
     * Because the category request is asynchronous, sectionId may still be empty when lazyLoad
     * calls this, and a section tap, a location update or a city pick call it again with fresh
     * values.
     */
    private fun iniPhones(city: String) {
        val user = UserTask.getInstance().user
        var user_phone = ""
        if (user != null) {
            user_phone = user.user_phone
        }
        //客服电话
        OkHttpUtils.get()
                .url(ApiKit.getInstance().areaLine())
                .addParams("sectionId", sectionId)
                .addParams("phone", user_phone)
                .addParams("latitude", PreferenceUtil.getString("latitude"))
                .addParams("longitude", PreferenceUtil.getString("longitude"))
                .addParams("city",city)
                .build()
                .execute(object : StringCallback() {
                    // A failure only shows a toast, and any previously stored phone list is kept.
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        ToastUtil.show("数据获取失败" + e?.message)
                    }

                    // HttpJsonUtlis.isOk returning true is the condition under which the body is
                    // parsed. The numbers are kept in static ApiKit fields for use by other
                    // screens.
                    override fun onResponse(response: String?, id: Int) {
                        Logger.getDefaultLogger().e("客服电话：$response")
                        if (HttpJsonUtlis.isOk(response)) {
                            val serviceCallBean = ServicePhoneBean.objectFromData(response)
                            ApiKit.phones = serviceCallBean.data
                        }
                    }
                })
        //课程咨询电话
        OkHttpUtils.get().url(ApiKit.getInstance().courseAdvisoryPhone()).build().execute(object : StringCallback() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                Log.e("TAG", "onError: " + e?.message)
            }

            // Course advisory numbers are stored only when the response passes HttpJsonUtlis.isOk,
            // and errors are only logged.
            override fun onResponse(response: String?, id: Int) {
                if (HttpJsonUtlis.isOk(response)) {
                    val phoneBean = PhoneBean.objectFromData(response)
                    ApiKit.coursephones = phoneBean.data
                }
            }
        })
    }

    val mHandler = Handler()
    var r: Runnable = object : Runnable {
        override fun run() {
            val i = (Math.random() * mBarrage.size - 1).toInt()
            requireView().findViewById<TextView>(R.id.tvLook).text = "用户" + mBarrage.get(i) + " 报名成功"

            if (isShow) {
                AnimatorHelper.createBottomAlphaInAnim(requireView().findViewById(R.id.tvLook)).start()
                mHandler.postDelayed(this, 5000)
                isShow = false
            } else {
                isShow = true
                AnimatorHelper.createTopAlphaOutAnim(requireView().findViewById(R.id.tvLook)).start()
                mHandler.postDelayed(this, 1000)
            }

        }
    }
    var isShow = false

    val mBarrage = ArrayList<String>()
    /**
     * Fetches the sign-up messages and hands them to the applybanner vertical banner, then starts
     * it. The view?. calls mean a response that arrives after the view is gone changes nothing.
     */
    fun Barrage() {
        OkHttpUtils.post().url(ApiKit.getInstance().messagDisplay()).build().execute(object : StringCallback() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                ToastUtil.show("数据获取失败" + e?.message)
            }

            override fun onResponse(response: String?, id: Int) {
                if (HttpJsonUtlis.isOk(response)) {
                    val bean = BarrageBean.objectFromData(response)
                    view?.findViewById<VerticalBannerView>(R.id.applybanner)?.setAdapter(TalenBannerAdapter(bean.data))
                    view?.findViewById<VerticalBannerView>(R.id.applybanner)?.start()
                }
            }
        })
    }

    /**
     * Binds the contact button to ApiKit.PhoneDialog. requireView throws if the view does not
     * exist yet at this callback.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //联系我们
        requireView().findViewById<TextView>(R.id.call).setOnClickListener {
            ApiKit.PhoneDialog(activity)
        }
    }

    /**
     * countpage holds the total pages from the last page-1 response, and 0 means unknown, which
     * disables the end-of-list guard in getData and getSubjectData.
     */
    var countpage = 0
    /**
     * page is 1-based, and getData and getSubjectData share it, so whichever path runs next must
     * have it reset by the caller first.
     */
    var page = 1
    /**
     * sectionId is the selected first-level category id, set from the first category on load and
     * by taps in the top row. subjectId is the second-level id chosen in the popup and is used
     * only by getSubjectData.
     */
    var sectionId = ""
    var subjectId = ""
    /**
     * Flat list of every category from subjectClassify, kept so a section tap can rebuild the
     * second-level list without a new request.
     */
    var mSubjectBeanData:List<SubjectBean.DataDTO>? = null

    /**
     * Loads one page for the complex ("0") or sales ("1") tab with userId, type, pageNum and
     * sectionId in the query string. Page 1 replaces the list and later pages append to it, and
     * failures roll page back so the next load-more retries the same page.
     */
    fun getData(type: String) {
        // End-of-list guard: it is skipped while countpage is 0, and otherwise an over-advanced
        // page is clamped back to the last page without making a request.
        if (page > countpage && countpage != 0) {
            ToastUtil.show("到底了")
            page = countpage
            mCommonRefreshLayout.finishRefreshing()
            mCommonRefreshLayout.finishLoadmore()
            return
        }
        // userId stays empty for a guest, and the request still goes out with an empty value.
        var ID = ""
        if (UserTask.getInstance().user != null) {
            ID = UserTask.getInstance().user.user_id.toString() + ""
        }
        OkHttpUtils.post().url(ApiKit.getInstance().subjectListByType() + "?userId=" + ID + "&type=" + type + "&pageNum=" + page + "&sectionId=" + sectionId).build().execute(object : StringCallback() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                // Steps back only past page 1, so a failed first page leaves page at 1.
                if (page > 1) page--
                Logger.getDefaultLogger().e(e?.message)
                e?.printStackTrace()
                mCommonRefreshLayout.finishRefreshing()
                mCommonRefreshLayout.finishLoadmore()
                ToastUtil.show("数据获取失败" + e?.message)
            }

            override fun onResponse(response: String?, id: Int) {
                // Both spinners are stopped before parsing, so they also stop on a "fail" state.
                mCommonRefreshLayout.finishRefreshing()
                mCommonRefreshLayout.finishLoadmore()
                val `object` = JSONObject(response)
                // A "fail" state on page 1 empties the list and shows the tip view instead of keeping
                // stale items; a load-more steps back.
                if (`object`.getString("state") == "fail") {
                    if (page > 1) page-- else {
                        if (mMallAdapter != null) mMallAdapter!!.clear()
                        mTip.visibility = View.VISIBLE
                    }
                    return
                }
                val malllistBean = MalllistBean.objectFromData(response)
                // The unread badge is updated from every successful page, not only from page 1.
                qBadgeView?.setBadgeNumber(malllistBean.pushCount)
                mTip.visibility = View.GONE
                // The page total is taken from every page-1 response (switchNav, a section tap or a
                // pull-to-refresh) and whenever countpage is still 0.
                if (page == 1 || countpage == 0) {
                    countpage = malllistBean.data.totalPage
                }
                // Page 1 replaces the adapter contents and any higher page appends to them.
                if (page > 1) {
                    if (mMallAdapter != null) mMallAdapter!!.addData(MalllistBean.objectFromData(response).data.list)
                } else {
                    if (mMallAdapter != null) mMallAdapter!!.setData(MalllistBean.objectFromData(response).data.list)
                }
            }
        })
    }

    /**
     * Same paging rules as getData, but it lists the second-level subject in subjectId, sending
     * pageNum and subjectId as form parameters. It does not touch the badge. Popup taps call
     * switchNav(R.id.sort) first, which resets page and countpage so this starts at page 1.
     */
    fun getSubjectData() {
        if (page > countpage && countpage != 0) {
            ToastUtil.show("到底了")
            page = countpage
            mCommonRefreshLayout.finishRefreshing()
            mCommonRefreshLayout.finishLoadmore()
            return
        }
        OkHttpUtils.post().url(ApiKit.getInstance().applySubjectById())
                .addParams("pageNum", page.toString() + "")
                .addParams("subjectId", subjectId)
                .build().execute(object : StringCallback() {
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        if (page > 1) page--
                        mCommonRefreshLayout.finishRefreshing()
                        mCommonRefreshLayout.finishLoadmore()
                        ToastUtil.show("数据获取失败" + e?.message)
                    }

                    override fun onResponse(response: String?, id: Int) {
                        mCommonRefreshLayout.finishRefreshing()
                        mCommonRefreshLayout.finishLoadmore()
                        val bean = MalllistBean.objectFromData(response)
                        // On a "fail" state, a load-more only steps back, while page 1 clears the
                        // list and shows the tip view.
                        if (bean.state == "fail") {
                            if (page > 1) page-- else {
                                if (mMallAdapter != null) mMallAdapter!!.clear()
                                mTip.visibility = View.VISIBLE
                            }
                            return
                        }
                        mTip.visibility = View.GONE
                        if (page == 1 || countpage == 0) {
                            countpage = bean.data.totalPage
                        }
                        if (page > 1) {
                            if (mMallAdapter != null) mMallAdapter!!.addData(bean.data.list)
                        } else {
                            if (mMallAdapter != null) mMallAdapter!!.setData(bean.data.list)
                        }
                    }
                })
    }

    /**
     * Sets up both category lists with empty backing lists, then fills them from one
     * subjectClassify request. The two item click listeners below drive section and subject
     * selection.
     */
    private fun levelData() {
        level?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

        val mSortList = java.util.ArrayList<SubjectBean.DataDTO>()
        val mSortList1 = java.util.ArrayList<SubjectBean.DataDTO>()
        // The top-row listener acts only when i is 0 and the popup listener only when i is 1,
        // matching the last numeric argument each adapter is built with here.
        mSortAdapter = SortAdapter(mSortList, R.drawable.tab_item_bg, 16, 16, 5, 5, 0, Color.BLACK, Color.WHITE)
        mSortAdapter1 = SortAdapter(mSortList1, R.drawable.roundbg1, 12, 12, 5, 5, 1)
        level?.adapter = mSortAdapter
        level1?.adapter = mSortAdapter1

        level?.addItemDecoration(HorizontalItemDecoration(0, DensityUtil.px2Dip(activity, 15), 0, 0))

        // The popup shows second-level categories in two columns.
        level1?.layoutManager = GridLayoutManager(activity, 2)
        level1?.addItemDecoration(GridSpaceItemDecoration(2, DensityUtil.px2Dip(activity, 10), DensityUtil.px2Dip(activity, 15)))

        //一级菜单
        OkHttpUtils.post().url(ApiKit.getInstance().subjectClassify()).build().execute(object : StringCallback() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                ToastUtil.show("数据获取失败" + e?.message)
            }

            override fun onResponse(response: String?, id: Int) {
                if (SubjectBean.objectFromData(response).state == "fail") {
                    ToastUtil.show("数据获取失败")
                    return
                }
                // The full list is kept in mSubjectBeanData for later section taps. Items with
                // parentId 0 go to the top row, and children of the first top-level item go to the
                // popup grid. For example, [A(id 1, parent 0), a1(parent 1), B(id 2, parent 0),
                // b1(parent 2)] gives a top row of [A, B] and a popup of [a1]. A child that comes
                // before any top-level item in the response is not picked up.
                mSubjectBeanData = SubjectBean.objectFromData(response).data
                mSubjectBeanData?.forEach {
                    if (it.parentId == 0) {
                        mSortList?.add(it)
                        mSortAdapter?.notifyDataSetChanged()
                    }
                    val dto1: SubjectBean.DataDTO? = mSortList?.getOrNull(0)
                    if (mSortList != null && dto1 != null && it.parentId == dto1.subjectId) {
                        mSortList1?.add(it)
                        mSortAdapter1?.notifyDataSetChanged()
                    }
                }
                // The first top-level category becomes the initial section and triggers the first
                // list load, which matches the default navpos of complex.
                if (mSortList?.isEmpty() == false) {
                    sectionId = mSortList.get(0).subjectId.toString()
                    val type = "0"
                    getData(type)
                }
            }
        })
        mSortAdapter?.setItemClickListener(object : SortAdapter.ItemClickListener {
            // A section tap collapses the app bar and selects the new section. It resets paging
            // and returns to the complex tab, highlights the tapped item, and rebuilds the popup
            // grid from mSubjectBeanData with the children of the section at pos. Finally it
            // refreshes the phone numbers for the new sectionId.
            override fun OnClick(sub: SubjectBean.DataDTO, pos: Int, i: Int) {
                if (i == 0) {
                    mAppBar.setExpanded(false)
                    sectionId = sub.subjectId.toString()
                    page = 1
                    countpage = 0
                    val type = "0"
                    switchNav(R.id.complex)
                    getData(type)
                    mSortAdapter?.selectItem(pos)
                    mSortList1?.clear()

                    mSubjectBeanData?.forEach {
                        val dto: SubjectBean.DataDTO? = mSortList?.get(pos)
                        if (mSortList != null && dto != null && it.parentId == dto.subjectId) {
                            mSortList1?.add(it)
                        }
                    }
                    if (mSortList1 != null) mSortAdapter1?.setNewData(mSortList1)

                    iniPhones(PreferenceUtil.getString("city"))
                }
            }
        })
        mSortAdapter1?.setItemClickListener(object : SortAdapter.ItemClickListener {
            // A subject tap in the popup switches to the sort tab (which only resets paging and
            // restyles the tabs), closes the popup, labels the adapter with the subject name and
            // loads page 1 of that subject.
            override fun OnClick(sub: SubjectBean.DataDTO, pos: Int, i: Int) {
                Log.e("TAG", "OnClick: " + sub.subjectName + " " + i)
                if (i == 1) {
                    switchNav(R.id.sort)
                    if (mSortBar != null) {
                        mSortBar!!.dismiss()
                    }
                    subjectId = sub.subjectId.toString()
                    if (mMallAdapter != null) mMallAdapter!!.setType1(sub.subjectName)
                    getSubjectData()
                }
            }
        })
    }

    /**
     * One-shot listener that shows the sort popup once the app bar reports COLLAPSED and then
     * removes itself. Every tap on the sort tab adds a new one.
     */
    private fun addOnOffsetChangedListener() {
        mAppBar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: AppBarStateChangeListener.State?) {
                if (state === AppBarStateChangeListener.State.COLLAPSED) {
                    if (mSortBar != null) {
                        mSortBar!!.show()
                    }
                    //移除 监听器
                    mAppBar.removeOnOffsetChangedListener(this)
                }
            }
        })
    }

    /**
     * Builds the popup anchored to the nav bar, centred horizontally and placed below it, with
     * dimmed background and top slide animations. mSortBar stays null only if mSortView was never
     * inflated, and the hide view inside the popup dismisses it.
     */
    private fun setmSortBar() {
        val navView: View = findView(R.id.nav)
        mSortBar = if (mSortView != null) {
            AnyLayer.popup(navView)
                    .align(PopupLayer.Align.Direction.VERTICAL, PopupLayer.Align.Horizontal.CENTER, PopupLayer.Align.Vertical.BELOW, true)
                    .outsideInterceptTouchEvent(false)
                    .backgroundDimDefault()
                    .contentView(mSortView!!)
                    .contentAnimator(object : Layer.AnimatorCreator {
                        override fun createInAnimator(target: View): Animator? {
                            return AnimatorHelper.createTopInAnim(target)
                        }

                        override fun createOutAnimator(target: View): Animator? {
                            return AnimatorHelper.createTopOutAnim(target)
                        }
                    })
        } else {
            null
        }
        mSortView?.findViewById<View>(R.id.hide)?.setOnClickListener {
            if (mSortBar != null) {
                mSortBar!!.dismiss()
            }
        }
    }

    val navs = java.util.ArrayList<TextView>()
    /**
     * The selected tab id, which decides the branch taken in onRefresh and onLoadMore and defaults
     * to the complex tab.
     */
    var navpos = R.id.complex

    /**
     * 切换 导航条
     *
     * @param id 选中项的 id
     */
    private fun switchNav(id: Int) {
        mMallList.layoutManager?.scrollToPosition(0)
        navpos = id
        page = 1
        countpage = 0
        if (id == R.id.complex) {
            if (mMallAdapter != null) mMallAdapter!!.setType1("")
            val type = "0"
            getData(type)
        } else if (id == R.id.sales) {
            if (mMallAdapter != null) mMallAdapter!!.setType1("")
            val type = "1"
            getData(type)
        }
        for (view in navs) {
            if (view.id != id) {
                view.setTextColor(Color.parseColor("#333333"))
                view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                view.setCompoundDrawables(null, null, null,  /*对应的参数设置Drawable*/null)
            } else { //被选中的设置一个颜色，粗体，下横线
                view.setTextColor(Color.parseColor("#268DFD"))
                val drawable = ContextCompat.getDrawable(activity!!, R.drawable.navbottom)
                // setCompoundDrawables draws using the drawable's own bounds, so without setBounds
                // the underline would have zero size and not appear.
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                view.setCompoundDrawables(null, null, null,  /*对应的参数设置Drawable*/drawable)
            }
        }

    }

    /**
     * 设置顶部轮播数据
     */
    private fun setBanner(styleId: String) { //初始化数据
        // Requests banner data with the key "MainFragmentNew", the given style and 5. On success,
        // values[0] is parsed as a JSON array of SplashBean, one image URL is produced per bean,
        // and the carousel is configured and started.
        CommonTask.getInstance().loadBanner(this.activity, "MainFragmentNew", styleId, 5, object : CommonCallBack {
            override fun success(values: Array<String>) {
                // Returns if the callback arrives after the view is gone, so the requireView calls
                // below do not throw.
                view ?: return
                val images = ArrayList<String>() //图片地址
                val titles = ArrayList<String>() //图片标题
                Log.e("TAG", "success: " + images.size)
                val token = object : TypeToken<ArrayList<SplashBean>>() {}
                println(values[0])
                val splashBeanLis = JsonUtil.fromJson(values[0], token) as List<SplashBean?>
                for (i in splashBeanLis.indices) {
                    val bean = splashBeanLis[i]!!
                    var bannerURL = bean.splash_image_url
                    // An empty or non-http URL is treated as a relative path and appended to a
                    // fixed base path. For example, "a.png" becomes that base followed by "a.png".
                    if (TextUtils.isEmpty(bannerURL) || !bannerURL.startsWith("http")) {
                        bannerURL = "http://www.exam-app.example/files/images/banner" + bannerURL
                    }

                    //图片加载地址
                    images.add(bannerURL)
                }
                if (!ListUtils.isEmpty(titles)) {
                    requireView().findViewById<Banner>(R.id.banner).setBannerStyle(5)
                    requireView().findViewById<Banner>(R.id.banner).setBannerTitles(titles)
                } else {
                    requireView().findViewById<Banner>(R.id.banner).setBannerStyle(1)
                }
                requireView().findViewById<Banner>(R.id.banner).setImageLoader(GlideImageLoader())
                requireView().findViewById<Banner>(R.id.banner).setImages(images)
                requireView().findViewById<Banner>(R.id.banner).setBannerAnimation(Transformer.Default)
                requireView().findViewById<Banner>(R.id.banner).isAutoPlay(true)
                requireView().findViewById<Banner>(R.id.banner).setDelayTime(5000)
                requireView().findViewById<Banner>(R.id.banner).setIndicatorGravity(6)
                requireView().findViewById<Banner>(R.id.banner).setOffscreenPageLimit(5)
                // position indexes both images and splashBeanLis, since exactly one image is added
                // per bean in the same order.
                requireView().findViewById<Banner>(R.id.banner).setOnBannerListener { position ->
                    Logger.getDefaultLogger().e("轮播位置：$position")
                    val bean = splashBeanLis[position]!!
                    val tag = bean.splash_web_url

                    //                        跳转到招生简章详情
                    if (TextUtils.isEmpty(tag)) { //无配置的时候，跳转到图片预览
                        val imageUrl = images[position]
                        IntentTask.getInstance().jumpImageActivity(activity, imageUrl, 0)
                    } else if (tag.contains("http")) { //包含http的时候，直接跳转网页
                        IntentTask.getInstance().jumpUserWebActivity(activity, tag, "", false)
                    } else { //否则跳转到招生简章详情页
                        val mallIntent = Intent(activity, MalldetailsActivity::class.java)
                        mallIntent.putExtra("subjectId", tag)
                        activity.startActivity(mallIntent)
                    }
                }

                //启动轮播
                requireView().findViewById<Banner>(R.id.banner).start()
            }

            // A failure leaves the banner unconfigured.
            override fun fail(code: Int, message: String) {
            }
        })
    }

    /**
     * Restarts dwell timing whenever visibility to the user changes, so enterTime marks the latest
     * transition.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        show = isVisibleToUser
        enterTime = DateUtil.getStringDate()
    }

    var enterTime = ""

    /**
     * When the fragment is hidden while counted as visible, it uploads a dwell record spanning
     * enterTime to now under the label "页面停留" and this class name. When it is shown again, timing
     * restarts.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (show) {
                ChannelDeviceUtil.uploadOAID(PreferenceUtil.getString("device"), "页面停留", this.javaClass.name,
                        "" + enterTime,
                        "" + DateUtil.getStringDate())
            }
            show = false
        } else {
            show = true
            enterTime = DateUtil.getStringDate()
        }
    }

    /**
     * Resumes timing only if the fragment is both marked user-visible and not hidden, so time
     * spent on another tab is not counted.
     */
    override fun onStart() {
        super.onStart()
        if (userVisibleHint && !isHidden) {
            show = true
            enterTime = DateUtil.getStringDate()
        }
    }

    /**
     * Clearing show after the upload stops a following onHiddenChanged(true) from sending a second
     * record for the same span.
     */
    override fun onStop() {
        if (show) {
            ChannelDeviceUtil.uploadOAID(PreferenceUtil.getString("device"), "页面停留", this.javaClass.name,
                    "" + enterTime,
                    "" + DateUtil.getStringDate())
        }
        show = false
        super.onStop()
    }

    /**
     * Releases what lazyLoad and the permission flow set up: the broadcast receiver, the location
     * updates and the explanation popup.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(Receiver)
        LocationTool.unRegisterLocation()
        topPopup.dismissPopup()
        super.onDestroy()
    }

    /**
     * Saves the coordinates, province and locality for later iniPhones calls. If no city is saved
     * yet, the locality minus its last character becomes the city, so "深圳市" becomes "深圳".
     * Otherwise the saved city is shown, and the phone lookup runs with whichever name applies.
     */
    private fun iniLocation(location: Location) {
        PreferenceUtil.putString("latitude", location.latitude.toString())
        PreferenceUtil.putString("longitude", location.longitude.toString())
        PreferenceUtil.putString("province", LocationTool.getAdminName(activity, location.latitude, location.longitude))
        val locality = LocationTool.getLocality(activity, location.latitude, location.longitude)
        PreferenceUtil.putString("locationCity", locality)
        if (TextUtils.isEmpty(PreferenceUtil.getString("city"))) {
            PreferenceUtil.putString("city", locality.substring(0, locality.length - 1))
            city.text = PreferenceUtil.getString("locationCity").substring(0,
                    PreferenceUtil.getString("locationCity").length - 1)
            iniPhones(PreferenceUtil.getString("locationCity").substring(0, PreferenceUtil.getString("locationCity").length - 1))
        } else {
            city.text = PreferenceUtil.getString("city").substring(0, PreferenceUtil.getString("city").length)
            iniPhones(PreferenceUtil.getString("city").substring(0, PreferenceUtil.getString("city").length))
        }
    }

    /**
     * 获取位置信息
     */
    fun setupLocation() {
        if (PreferenceUtil.getBoolean("isYES", false)) {
            LocationTool.registerLocation(getActivity()!!, 10 * 60 * 1000.toLong(),
                    200.toLong(), object : LocationTool.OnLocationChangeListener {
                override fun getLastKnownLocation(location: Location) {
                    iniLocation(location)
                }

                override fun onLocationChanged(location: Location) {
                    iniLocation(location)
                }

                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            })
        }
    }

    /**
     * Set when the user declines the explanation dialog. After that, selectCity opens the picker
     * directly and does not ask again for the rest of the fragment's life.
     */
    private var isLocationNO = false
    /**
     * complex and sales switch tabs, while sort and city do not. Every click closes an open popup
     * and collapses the app bar. A sort tap also arms the one-shot listener so the popup appears
     * once the bar has collapsed, and a city tap opens the city flow.
     */
    override fun onClick(v: View?) {
        if (v?.id != R.id.sort && v?.id != R.id.city) {
            switchNav(v?.id!!)
        }
        if (mSortBar?.isShown!!) {
            mSortBar!!.dismiss()
        }
        if (v!!.id == R.id.sort) {
            mAppBar.setExpanded(false)
            addOnOffsetChangedListener()
        }else{
            mAppBar.setExpanded(false)
        }
        if (v.id == R.id.city) {
            selectCity()
        }
    }

    /**
     * With the permission granted, this starts location updates and opens the picker. Without it,
     * the picker opens only if the user already declined, and otherwise the explanation dialog is
     * shown.
     */
    private fun selectCity() {
        if (checkPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))) {
            setupLocation()
            cityPicker()
        } else {
            println("开始获取权限")
            if (isLocationNO) {
                cityPicker()
            } else {
                requestPermission()
            }
        }
    }

    /**
     * A pick shows the name, saves it as the city and refreshes the phone numbers. onLocate
     * answers after 3000 ms with the saved locationCity minus its last character, or with "定位失败"
     * when none is saved.
     */
    private fun cityPicker() {
        CityPicker.from(this) //activity或者fragment
                .enableAnimation(true) //启用动画效果
                .setAnimationStyle(R.style.DefaultCityPickerAnimation) //切换动画效果
                .setLocatedCity(null) //APP自身已定位的城市，传null会自动定位（默认）
                .setHotCities(null) //指定热门城市
                .setOnPickListener(object : OnPickListener {
                    override fun onPick(position: Int, data: City) {
                        city.setText(java.lang.String.format("%s", data.name))
                        PreferenceUtil.putString("city", data.name)
                        iniPhones(data.name)
                    }

                    override fun onCancel() {
                        ToastUtil.show("取消选择")
                    }

                    override fun onLocate() { //开始定位，这里用已保存的定位城市模拟一下定位
                        val string = PreferenceUtil.getString("locationCity")
                        Log.e("city", string)
                        if (!TextUtils.isEmpty(string)) {
                            Handler().postDelayed({
                                CityPicker.from(this@HomeNewFragment)
                                        .locateComplete(LocatedCity(string.substring(0, string.length - 1), "", ""), 132)
                            }, 3000)
                        } else {
                            Handler().postDelayed({
                                CityPicker.from(this@HomeNewFragment)
                                        .locateComplete(LocatedCity("定位失败", "", ""), 132)
                            }, 3000)
                        }
                    }
                })
                .show()
    }


    /**
     * Shows the explanation dialog only while fine location is not granted. "yes" requests the
     * permission with code 1 and shows topPopup, and "no" sets isLocationNO so later city taps go
     * straight to the picker.
     */
    fun requestPermission() {
        System.out.println("开始获取权限结果：" + checkPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)))
        if (!checkPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))) {
            val layer = AnyLayer.dialog(activity)
                    .contentView(R.layout.request_permission)
                    .backgroundDimAmount(0.5f)
                    .gravity(Gravity.CENTER_VERTICAL)
                    .contentAnimator(object : Layer.AnimatorCreator {
                        override fun createInAnimator(target: View): Animator? {
                            return AnimatorHelper.createBottomInAnim(target)
                        }

                        override fun createOutAnimator(target: View): Animator? {
                            return AnimatorHelper.createBottomOutAnim(target)
                        }
                    })
            layer.show()
            val holder = layer.contentView
            holder!!.findViewById<TextView>(R.id.content).setText("平台申请获取您的地理位置，用于最近考点查询，如您不同意提供，为保证正常使用我们的产品，我们将城市默认为空，您可在首页左上角自行选择城市。")
            holder!!.findViewById<View>(R.id.yes).setOnClickListener {
                requestPermission(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
                layer.dismiss()
                topPopup.showPopup(activity, 0)
            }

            holder.findViewById<View>(R.id.no).setOnClickListener {
                isLocationNO = true
                layer.dismiss()
            }
        }
    }

    /**
     * Code 200 re-enters selectCity, and any other code, including 1 from the dialog above, only
     * starts location updates.
     */
    override fun permissionSuccess(requestCode: Int) {
        super.permissionSuccess(requestCode)
        Logger.getDefaultLogger().e("requestCode:" + requestCode)
        if (requestCode == 200) {
            selectCity()
        } else {
            setupLocation()
        }
    }

    /**
     * Any permission result, granted or denied, removes the explanation banner shown when the
     * request started.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        topPopup.dismissPopup()
    }
}
