/*
 * Drives a home screen made of an image carousel, a vertical announcement banner, a paged product
 * list and a two-level category popup. lazyLoad wires the views and starts every network load.
 * Three tabs (complex, sales, sort) set navpos, and the pull-down and load-more callbacks read
 * navpos to choose between getData with type "0" or "1" and getSubjectData. page and countpage are
 * shared paging state: page moves on load-more, and countpage comes from the first response after
 * switchNav resets it. Location fixes are stored in preferences for iniPhones, and a local
 * "read_success" broadcast starts a refresh.
 */
package cyvetix.com.newkzbd.fragment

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
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.common.CommonRefreshLayout
import com.common.RefreshListenerAdapter
import com.common.utils.DensityUtil
import com.belrovio.logger.Logger
import com.belrovio.ui.fragment.BaseFragment
import com.belrovio.util.JsonUtil
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.reflect.TypeToken
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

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
import cyvetix.com.task.CommonTask
import cyvetix.com.task.GlideImageLoader
import cyvetix.com.task.IntentTask
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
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
 * The view properties are resolved lazily through findView, so they can only be touched after the
 * layout from setContentView has been inflated, which is why all wiring happens in lazyLoad and
 * later.
 */
class HomeNewFragment_bck : BaseFragment(), View.OnClickListener {
    private val mMallList : RecyclerView by lazy { findView<RecyclerView>(R.id.mall) }
    private val mCommonRefreshLayout: CommonRefreshLayout by lazy { findView<CommonRefreshLayout>(R.id.xRefreshView) }
    private val mComplex: TextView by lazy { findView<TextView>(R.id.complex) }
    private val mSales: TextView by lazy { findView<TextView>(R.id.sales) }
    private val mSort: TextView by lazy { findView<TextView>(R.id.sort) }
    private val mSerach: TextView by lazy { findView<TextView>(R.id.serach) }
    private val mTip: TextView by lazy { findView<TextView>(R.id.tip) }
    private val mAppBar: AppBarLayout by lazy { findView<AppBarLayout>(R.id.appbar) }
    private val mMessage: ImageView by lazy { findView<ImageView>(R.id.message) }
    private val mTabLayout: SmartTabLayout by lazy { findView<SmartTabLayout>(R.id.viewpagertab) }
    private val mViewPager: ViewPager by lazy { findView<ViewPager>(R.id.viewpager) }
    /**
     * Bound to the message icon in lazyLoad; its number is updated from the push count of every
     * successful getData response.
     */
    var qBadgeView: QBadgeView? = null
    /**
     * Popup content inflated in lazyLoad from sort_view; it holds the two category lists and the
     * close button, and must exist before levelData and setmSortBar run.
     */
    private var mSortView: View? = null
    /**
     * Zero means the total is not known yet, and the page guards in getData and getSubjectData are
     * skipped while it is zero. Example: the first response reports totalPage 3, so countpage
     * becomes 3 and a load-more to page 4 is stopped by the guard.
     */
    var countpage = 0
    /**
     * Top-level categories, shown in a horizontal row.
     */
    private var level : RecyclerView? = null
    /**
     * Children of the selected top-level category, shown in a two-column grid.
     */
    private var level1 : RecyclerView? = null
    var mSortAdapter : SortAdapter? = null
    var mSortAdapter1 : SortAdapter? = null
    /**
     * Popup anchored under the nav bar; it stays null if mSortView was not inflated.
     */
    private var mSortBar : DialogLayer? = null
    var mMallAdapter: MallAdapter? = null
    /**
     * Flat category list from the classify request, kept so a parent click can refilter its
     * children without a new request.
     */
    var mSubjectBeanData : List<SubjectBean.DataDTO>?= null


    /**
     * Order matters: navs is filled before any switchNav call can restyle it, and mSortView is
     * inflated before levelData and setmSortBar read it.
     */
    override fun lazyLoad() {
        setBanner("default")
        // Unregistered in onDestroy; a "read_success" broadcast calls startRefresh, which ends up
        // in onRefresh below.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver,IntentFilter("read_success"))
        mMallList.layoutManager = LinearLayoutManager(activity)
        mMallList.addItemDecoration(VerticalItemDecoration(10,10,10,10))
        mMallAdapter = MallAdapter()
        mMallList.adapter = mMallAdapter
        navs.add(mComplex)
        navs.add(mSales)
        navs.add(mSort)
        mComplex.setOnClickListener(this)
        mSales.setOnClickListener(this)
        mSort.setOnClickListener(this)
        ImmersionBarHight(findView(R.id.start))
        var inflater = LayoutInflater.from(activity)
        mSortView = inflater.inflate(R.layout.sort_view, null)
        mSortView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        level = mSortView?.findViewById<RecyclerView>(R.id.level1)
        level1 = mSortView?.findViewById<RecyclerView>(R.id.level2)
        levelData()
        setmSortBar()
        // Type "0" matches the default navpos of R.id.complex.
        getData("0")
        qBadgeView = QBadgeView(activity)
        qBadgeView?.bindTarget(mMessage)
        qBadgeView?.setBadgeGravity(Gravity.END or Gravity.TOP)

        // Pull-down sets page to 1 so the response replaces the list through setData. countpage is
        // kept, so the known total still caps later load-more calls.
        mCommonRefreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: CommonRefreshLayout) {
                if (navpos == R.id.complex){
                    page = 1
                    getData("0")
                }else if (navpos == R.id.sales){
                    page = 1
                    getData("1")
                }else if (navpos == R.id.sort){
                    page = 1
                    getSubjectData()
                }else{
                    mCommonRefreshLayout.finishRefreshing()
                }
            }

            // page is raised before the request, and the guard in getData or getSubjectData may
            // pull it back. Example: on page 3 with countpage 3, page becomes 4, the guard shows a
            // toast, sets page to 3 and returns.
            override fun onLoadMore(refreshLayout: CommonRefreshLayout) {
                if (navpos == R.id.complex){
                    page++
                    getData("0")
                }else if (navpos == R.id.sales){
                    page++
                    getData("1")
                }else if (navpos == R.id.sort){
                    page++
                    getSubjectData()
                }else{
                    mCommonRefreshLayout.finishRefreshing()
                }
            }

        })

        mSerach.setOnClickListener {
            startActivity(Intent(activity,SearchActivity::class.java))
        }
        mMessage.setOnClickListener {
            IntentTask.getInstance().jumpActivity(activity,MessagesActivity::class.java)
        }

        // setupLocation runs again on every onResume, so registration is repeated there.
        setupLocation()
        Barrage()
        iniPhones()
    }

    /**
     * This sends the user's phone, or an empty string when nobody is logged in, with whatever
     * coordinates iniLocation stored last. ApiKit.phones is set only when HttpJsonUtlis.isOk
     * returns true.
     */
    private fun iniPhones() {
        // Stays empty when no user is logged in.
        var phone = ""
        val userAndPass = UserTask.getInstance().user
        if(userAndPass!= null)
        {
            phone = userAndPass.getUser_phone()
        }
        OkHttpUtils
            .get()
            .url(ApiKit.getInstance().supportHotLine())
            .addParams("phone",phone)
            .addParams("latitude", PreferenceUtil.getString("latitude"))
            .addParams("longitude",PreferenceUtil.getString("longitude"))
            .build()
            .execute(object : StringCallback() {

                override fun onError(
                    call: Call?,
                    e: Exception?, id: Int
                ) {
                    // On failure only a toast is shown, and ApiKit.phones keeps whatever it held
                    // before.
                    ToastUtil.show("数据获取失败" + e?.message)
                }

                override fun onResponse(response: String?, id: Int) {
                    Log.e("TAG", "onResponse: $response")
                    if (HttpJsonUtlis.isOk(response)) {
                        val phoneBean = ServicePhoneBean.objectFromData(response)
                        ApiKit.phones = phoneBean.data
                    }
                }
            })
    }

    /**
     * Posts to the message display endpoint with no parameters and uses the response to fill the
     * vertical banner under R.id.applybanner.
     */
    fun Barrage() {
        OkHttpUtils
            .post()
            .url(ApiKit.getInstance().messagDisplay())
            .build()
            .execute(object : StringCallback() {
                override fun onError(
                    call: Call?,
                    e: Exception?, id: Int
                ) {
                    // On failure the banner is left unfilled and not started.
                    ToastUtil.show("数据获取失败" + e?.message)
                }

                override fun onResponse(response: String?, id: Int) {
                    if(HttpJsonUtlis.isOk(response)){
                        var bean = BarrageBean.objectFromData(response)
                        // The vertical banner is filled and started only when HttpJsonUtlis.isOk
                        // returns true.
                        view?.findViewById<VerticalBannerView>(R.id.applybanner)!!.setAdapter(TalenBannerAdapter(bean.data))
                        view?.findViewById<VerticalBannerView>(R.id.applybanner)!!.start()
                    }
                }

            })
    }

    /**
     * The call icon opens ApiKit.PhoneDialog. It is wired here, after the activity is created, so
     * the click handler is set once per created view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val call = view?.findViewById<View>(R.id.call) as ImageView
        call.setOnClickListener {
            ApiKit.PhoneDialog(activity)
        }
    }

    /**
     * Loads one page of the product list for the complex tab (type "0") or the sales tab (type
     * "1"), and shares page, countpage and mMallAdapter with getSubjectData.
     */
    fun getData(type:String){
        // The guard only applies once the total is known. It clamps page back to the last page and
        // stops both spinners, so the refresh layout does not stay busy.
        if (page > countpage && countpage != 0){
            ToastUtil.show("到底了")
            page = countpage
            mCommonRefreshLayout.finishRefreshing()
            mCommonRefreshLayout.finishLoadmore()
            return
        }

        // The user id is sent as an empty string when no user is logged in.
        var userid = ""
        if (UserTask.getInstance().user != null){
            userid =  UserTask.getInstance().user.user_id.toString()
        }
        OkHttpUtils
            .post()
            .url(ApiKit.getInstance().subjectListByType() + "?userId=${userid}" + "&type=$type" + "&pageNum=${page}" )
            .build()
            .execute(object : StringCallback() {
                override fun onError(
                    call: Call?,
                    e: Exception?, id: Int
                ) {
                    Logger.getDefaultLogger().e(e?.message)
                    e?.printStackTrace()
                    mCommonRefreshLayout.finishRefreshing()
                    mCommonRefreshLayout.finishLoadmore()
                    ToastUtil.show("数据获取失败" + e?.message)
                }

                override fun onResponse(response: String?, id: Int) {
                    // Both spinners are stopped on every response, because this callback cannot
                    // tell whether a pull-down or a load-more started it.
                    mCommonRefreshLayout.finishRefreshing()
                    mCommonRefreshLayout.finishLoadmore()
                    val jsonObject = JSONObject(response)
                    // A "fail" state empties the list and shows the mTip hint, and countpage stays
                    // unchanged.
                    if (jsonObject.getString("state") == "fail") {
                        mMallAdapter?.clear()
                        mTip.visibility = View.VISIBLE
                        return
                    }
                    val bean = MalllistBean.objectFromData(response)
                    qBadgeView?.setBadgeNumber(bean.getPushCount())
                    mTip.visibility = View.GONE
                    // countpage is only taken while it is zero, so later pages never overwrite it;
                    // switchNav sets it back to zero.
                    if (countpage == 0){
                        countpage = bean.data.totalPage
                    }
                    // Pages after the first are appended. Example: page 2 adds its items below
                    // those of page 1, while page 1 replaces the whole list.
                    if (page > 1) {
                        mMallAdapter?.addData(MalllistBean.objectFromData(response).data.list)
                    } else {
                        mMallAdapter?.setData(MalllistBean.objectFromData(response).data.list)
                    }
                }

            })
    }



    /**
     * Loads one page of items for the category stored in subjectId, which is set by the child
     * category click. It uses the same paging guard and append-or-replace rule as getData.
     */
    fun getSubjectData(){
        if (page > countpage && countpage != 0){
            ToastUtil.show("到底了")
            page = countpage
            mCommonRefreshLayout.finishRefreshing()
            mCommonRefreshLayout.finishLoadmore()
            return
        }
        OkHttpUtils
            .post()
            .url(ApiKit.getInstance().applySubjectById())
            .addParams("pageNum",page.toString())
            .addParams("subjectId",subjectId)
            .build()
            .execute(object : StringCallback() {
                override fun onError(
                    call: Call?,
                    e: Exception?, id: Int
                ) {
                    mCommonRefreshLayout.finishRefreshing()
                    mCommonRefreshLayout.finishLoadmore()
                    ToastUtil.show("数据获取失败" + e?.message)
                }

                override fun onResponse(response: String?, id: Int) {
                    mCommonRefreshLayout.finishRefreshing()
                    mCommonRefreshLayout.finishLoadmore()
                    // The "fail" check here reads the parsed bean, while getData reads the raw
                    // JSONObject; in both cases the list is cleared and mTip shown.
                    val bean = MalllistBean.objectFromData(response)
                    if (bean.state.equals("fail")) {
                        mMallAdapter?.clear()
                        mTip.visibility = View.VISIBLE
                        return
                    }
                    mTip.visibility = View.GONE
                    if (countpage == 0){
                        countpage = bean.data.totalPage
                    }
                    if (page > 1) {
                        mMallAdapter?.addData(bean.data.list)
                    } else {
                        mMallAdapter?.setData(bean.data.list)
                    }
                }

            })
    }

    /**
     * Tells the next run of r which animation to play.
     */
    var isShow = false
    // Alternately fades a random sign-up line in and out
    var r = object : Runnable{
        override fun run() {
            var ran =  (Math.random() * mBarrage.size - 1).toInt()
            view?.findViewById<TextView>(R.id.tvLook)!!.setText("用户${mBarrage[ran]} 报名成功")
            // After a fade-in the next run comes 3000 ms later, and after a fade-out 1000 ms
            // later, so each line stays visible three seconds out of a four-second cycle.
            if (isShow){
                AnimatorHelper.createBottomAlphaInAnim(view?.findViewById<View>(R.id.tvLook)).start()
                mHandler.postDelayed(this,3000)
                isShow = false
            }else{
                isShow = true
                AnimatorHelper.createTopAlphaOutAnim(view?.findViewById<View>(R.id.tvLook)).start()
                mHandler.postDelayed(this,1000)
            }
        }

    }
    val mBarrage = ArrayList<String>()
    /**
     * Handler() binds to the looper of the thread that builds the fragment; r reposts itself
     * through it.
     */
    val mHandler: Handler = Handler()


    /**
     * Builds both category lists, requests the full category tree and wires the clicks. A parent
     * click refilters the child grid, and a child click loads items.
     */
    private fun levelData(){
        level?.layoutManager =LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false)
        var sortList = ArrayList<SubjectBean.DataDTO>()
        var list1 = ArrayList<SubjectBean.DataDTO>()
        mSortAdapter = SortAdapter(sortList,R.drawable.roundbg,16,16,5,5,0)
        mSortAdapter1 = SortAdapter(list1,R.drawable.roundbg1,12,12,5,5,1)
        level?.adapter = mSortAdapter
        level1?.adapter =  mSortAdapter1

        level?.addItemDecoration(HorizontalItemDecoration(0,DensityUtil.px2Dip(activity,25),0,0))
        level1?.layoutManager = GridLayoutManager(activity,2)
        level1?.addItemDecoration(GridSpaceItemDecoration(2,DensityUtil.px2Dip(activity,10),DensityUtil.px2Dip(activity,15)))
        // The response fills sortList and list1 in place; these are the same list objects handed
        // to the two adapters above.
        OkHttpUtils.post().url(ApiKit.getInstance().subjectClassify()).build().execute(object :StringCallback(){
            override fun onError(call: Call?, e: Exception?, id: Int) {
                ToastUtil.show("数据获取失败" + e?.message)
            }

            override fun onResponse(response: String?, id: Int) {
                val bean = SubjectBean.objectFromData(response)
                if (bean.state.equals("fail")){
                    ToastUtil.show("数据获取失败")
                    return
                }
                mSubjectBeanData = SubjectBean.objectFromData(response).data
                mSubjectBeanData?.forEach {
                    // Top-level items have parentId 0, and children of the first top-level item go
                    // into list1. Example: items (id 1, parent 0), (id 2, parent 0), (id 3, parent
                    // 1) give sortList [1, 2] and list1 [3].
                    if (it.parentId == 0){
                        sortList?.add(it)
                    }
                    if (it.parentId == sortList[0]?.subjectId){
                        list1?.add(it)
                    }
                }
            }

        })

        // A parent click only acts on type 0: it marks the chosen parent, then rebuilds list1 from
        // mSubjectBeanData with that parent's children.
        mSortAdapter?.setItemClickListener(object : SortAdapter.ItemClickListener{
            override fun OnClick(sub: SubjectBean.DataDTO, pos: Int,type: Int) {
                if (type == 0){
                    mSortAdapter?.selectItem(pos)
                    // list1 is cleared and refilled in place before being passed to setNewData.
                    list1?.clear()
                    mSubjectBeanData?.forEach {
                        if (it.parentId == sortList[pos]?.subjectId){
                            list1?.add(it)
                        }
                    }
                    mSortAdapter1?.setNewData(list1)
                }
            }
        })

        // A child click only acts on type 1. switchNav(R.id.sort) resets paging and scrolls to the
        // top without loading anything, because sort matches neither of its branches; the load
        // happens here instead.
        mSortAdapter1?.setItemClickListener(object : SortAdapter.ItemClickListener{
            override fun OnClick(sub: SubjectBean.DataDTO, pos: Int,type:Int) {
                if (type == 1){
                    switchNav(R.id.sort)
                    mSortBar?.dismiss()

                    // subjectId has to be set before getSubjectData, which sends it; later refresh
                    // and load-more on the sort tab reuse it.
                    subjectId = sub?.subjectId.toString()
                    getSubjectData()
                }
            }

        })

    }

    /**
     * Waits for the app bar to collapse fully before showing the popup, then removes itself so
     * later collapses do not reopen it.
     */
    private fun addOnOffsetChangedListener() {
        mAppBar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                if (state == State.COLLAPSED) {
                    mSortBar?.show()
                    mAppBar.removeOnOffsetChangedListener(this)
                }
            }
        })
    }



    /**
     * Stays empty until a child category has been chosen.
     */
    var subjectId : String =""

    /**
     * Builds the popup once, below the nav bar with a dimmed background. It is shown only through
     * addOnOffsetChangedListener and closed by the close button, a child click or any tab click in
     * onClick.
     */
    private fun setmSortBar(){
        var nav = findView<LinearLayout>(R.id.nav)
        mSortBar = if (mSortView == null) null else AnyLayer.popup(nav)
            .align(
                PopupLayer.Align.Direction.VERTICAL,
                PopupLayer.Align.Horizontal.CENTER,
                PopupLayer.Align.Vertical.BELOW,
                true
            )
            .outsideInterceptTouchEvent(false)
            .backgroundDimDefault()
            .contentView(mSortView)
            .contentAnimator(object : Layer.AnimatorCreator {
                override fun createInAnimator(content: View): Animator? {
                    return AnimatorHelper.createTopInAnim(content)
                }

                override fun createOutAnimator(content: View): Animator? {
                    return AnimatorHelper.createTopOutAnim(content)
                }
            })
        mSortView?.findViewById<View>(R.id.close)?.setOnClickListener{
            mSortBar?.dismiss()
        }
    }

    /**
     * Resets paging for the chosen tab, scrolls the list to the top, and starts a load for complex
     * or sales; the sort tab waits for a child category. It then restyles every tab.
     */
    private fun switchNav(id:Int) {
        var layoutManager = view?.findViewById<RecyclerView>(R.id.mall)!!.getLayoutManager()
        layoutManager?.scrollToPosition(0)
        navpos= id
        page=1
        // Resetting countpage lets the next response set the total for the new tab, so the old
        // tab's page count does not cap it.
        countpage = 0
        if (id == R.id.complex){
            getData("0")
        }else if (id == R.id.sales){
            getData("1")
        }

        // The selected tab turns blue and bold with the navbottom drawable under its text, and the
        // others go grey and normal with no drawable.
        for (nav in navs){
            if (nav.id != id){
                nav.setTextColor(Color.parseColor("#333333"))
                nav.typeface = Typeface.defaultFromStyle( Typeface.NORMAL)
                nav.setCompoundDrawables(null,null,null,null)
            }else{
                nav.setTextColor(Color.parseColor("#268DFD"))
                val drawable = ContextCompat.getDrawable(activity, R.drawable.navbottom)
                // setBounds is required because setCompoundDrawables uses the drawable's current
                // bounds and does not apply its intrinsic size.
                drawable?.setBounds(
                    0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight()
                )
                nav.typeface = Typeface.defaultFromStyle( Typeface.BOLD)
                nav.setCompoundDrawables(null,null,null,drawable)
            }
        }
    }

    /**
     * One-based page number shared by every list load and reset to 1 by pull-down and switchNav.
     */
    var page = 1
    var receiver: BroadcastReceiver =object: BroadcastReceiver() {
       override fun onReceive(context:Context,intent: Intent) {
           mCommonRefreshLayout.startRefresh()
       }
    }
    /**
     * Asks CommonTask for carousel data. On success the first string is parsed as a JSON list of
     * SplashBean, and the carousel gets one image per bean.
     */
    private fun setBanner(paramString: String) {
        CommonTask.getInstance().loadBanner(
            activity,
            "MainFragmentNew",
            paramString,
            5,
            object: CommonCallBack {
                // Failures are ignored, so the carousel is left unconfigured.
                override fun fail(paramInt: Int, paramString: String) {}

                override fun success(paramArrayOfString: Array<String?>) {
                    val mImages: MutableList<String> = ArrayList()
                    val mTitles: MutableList<String> = ArrayList()
                    Log.e("TAG", "success: ${mImages.size}")
                    val listType = object: TypeToken<ArrayList<SplashBean?>?>() {}
                    println(paramArrayOfString[0])
                    val splashBeans = JsonUtil.fromJson(
                        paramArrayOfString[0],
                        listType
                    ) as List<SplashBean?>
                    for (splashBean in splashBeans) {
                        val splash_image_url = splashBean!!.splash_image_url
                        // Addresses starting with "http" are used as given; any other value,
                        // including an empty one, is appended to a fixed banner base address.
                        if (!TextUtils.isEmpty(splash_image_url)) {
                            if (splash_image_url.startsWith("http")) {
                                mImages.add(splash_image_url)
                            } else {
                                mImages.add("http://www.exam-app.example/files/images/banner$splash_image_url")
                            }
                        } else {
                            mImages.add("http://www.exam-app.example/files/images/banner$splash_image_url")
                        }
                    }
                    if (!ListUtils.isEmpty(mTitles as MutableList<String?>?)) {
                        view?.findViewById<Banner>(R.id.banner)!!.setBannerStyle(5)
                        view?.findViewById<Banner>(R.id.banner)!!.setBannerTitles(mTitles)
                    } else {
                        view?.findViewById<Banner>(R.id.banner)!!.setBannerStyle(1)
                    }
                    view?.findViewById<Banner>(R.id.banner)!!.setImageLoader(GlideImageLoader())
                    view?.findViewById<Banner>(R.id.banner)!!.setImages(mImages)
                    view?.findViewById<Banner>(R.id.banner)!!.setBannerAnimation(Transformer.Default)
                    view?.findViewById<Banner>(R.id.banner)!!.isAutoPlay(true)
                    view?.findViewById<Banner>(R.id.banner)!!.setDelayTime(5000)
                    view?.findViewById<Banner>(R.id.banner)!!.setIndicatorGravity(6)
                    view?.findViewById<Banner>(R.id.banner)!!.setOffscreenPageLimit(5)
                    // position indexes splashBeans and mImages together, and they line up because
                    // the loop adds exactly one image for each bean.
                    view?.findViewById<Banner>(R.id.banner)!!.setOnBannerListener { position ->
                        Logger.getDefaultLogger().e("轮播位置：$position")
                        val splashBean: SplashBean = splashBeans[position]!!
                        val splash_web_url = splashBean.splash_web_url
                        // An empty web address opens the image viewer on that picture. An address
                        // containing "http" opens the web activity, and anything else is passed on
                        // as a subjectId.
                        if (TextUtils.isEmpty(splash_web_url)) {
                            val imageurl = mImages[position]
                            IntentTask.getInstance().jumpImageActivity(
                                activity,
                                imageurl,
                                0
                            )
                        } else {
                            if (splash_web_url.contains("http")) {
                                IntentTask.getInstance()
                                    .jumpUserWebActivity(activity, splash_web_url, "", true)
                            } else {
                                val intent = Intent(activity, MalldetailsActivity::class.java)
                                // Example: a web value of "42" opens MalldetailsActivity with the
                                // subjectId extra "42".
                                intent.putExtra("subjectId", splash_web_url)
                                activity.startActivity(intent)
                            }
                        }
                    }
                    view?.findViewById<Banner>(R.id.banner)!!.start()
                }
            })
    }

    /**
     * The three tab views that switchNav restyles; filled in lazyLoad.
     */
    val navs = ArrayList<TextView>()
    /**
     * Read by the refresh callbacks to decide which request a pull-down or load-more repeats.
     */
    var navpos = R.id.complex
    override fun setContentView(): Int {
        return R.layout.home_layout_bck
    }

    /**
     * Unregisters the broadcast receiver and the location listener so neither outlives the
     * fragment.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver)
        LocationTool.unRegisterLocation()
        super.onDestroy()
    }
    /**
     * Complex and sales go through switchNav right away. Sort only collapses the app bar and shows
     * the popup once it is collapsed, and the tab is committed only when a child category is
     * picked.
     */
    override fun onClick(v: View?) {
        if (v?.id != R.id.sort){
            switchNav(v?.id!!)
        }
        // Any popup still open is dismissed before the new choice is handled.
        if (mSortBar?.isShown!!){
            mSortBar?.dismiss()
        }

        if (v?.id == R.id.sort){
            mAppBar.setExpanded(false)
            addOnOffsetChangedListener()
        }else{
            mAppBar.setExpanded(false)
        }
    }

    /**
     * The coordinates are stored as strings, which iniPhones reads back as request parameters.
     */
    private fun iniLocation(location: Location){
        PreferenceUtil.putString("latitude",location.latitude.toString())
        PreferenceUtil.putString("longitude",location.longitude.toString())
    }

    /**
     * Registers location again each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        setupLocation()
    }
    private fun setupLocation() {
        // Both a new fix and the last known location go to iniLocation, so a cached position can
        // fill the preferences before a fresh one arrives.
        LocationTool.registerLocation(getActivity()!!, 500, 200, object : LocationTool.OnLocationChangeListener {
            override fun onLocationChanged(location: Location) {
                iniLocation(location)
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {

            }

            override fun getLastKnownLocation(location: Location) {
                iniLocation(location)
            }
        })
    }

}
