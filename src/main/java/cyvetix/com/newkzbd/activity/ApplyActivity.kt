/*
 * Runs a three-step application flow with one fragment per step. All three fragments are added
 * once into flContent and switched by visibility. navcount is the one shared state: the next and
 * previous buttons and OneNext change it, and iniNav then syncs the indicators, shown fragment,
 * title and bottom buttons from it. Entering step 2 needs step two's checkState to pass, and
 * carries step one's data into step three.
 */
package cyvetix.com.newkzbd.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.belrovio.ui.activity.BaseActivity
import com.belrovio.util.PreferenceUtil

import cyvetix.com.R
import cyvetix.com.newkzbd.bean.DetailBean
import cyvetix.com.newkzbd.fragment.OneApplyFragment
import cyvetix.com.newkzbd.fragment.ThreeApplyFragment
import cyvetix.com.newkzbd.fragment.TwoApplyFragment
import cyvetix.com.utils.ChannelDeviceUtil
import cyvetix.com.utils.DateUtil
import com.belrovio.util.ToastUtil

/**
 * 报考流程
 */
class ApplyActivity : BaseActivity() {
    /**
     * Current step, kept within 0..2 by every method that changes it. It indexes checkedTextViews
     * and picks the branch in iniFragment.
     */
    var navcount: Int = 0
    lateinit var detailBean: DetailBean
    var fragmentManager: FragmentManager? = null
    var oneApplyFragment: OneApplyFragment? = null
    var twoApplyFragment: TwoApplyFragment? = null
    var threeApplyFragment: ThreeApplyFragment? = null
    var json: String = ""
    var enterTime: String = ""
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.fragment_apply_main_new
    }

    /**
     * Step indicators in nav01, nav02, nav03 order, so the list index equals navcount.
     */
    val checkedTextViews = arrayListOf<CheckedTextView>()
    override fun initView() {
        ImmersionBar(true, "#ffffff")
        oneApplyFragment = OneApplyFragment()
        // The "data" extra is required, since a missing one throws here. It goes, with the subject
        // and location extras, into step one's arguments.
        json = intent.getStringExtra("data")!!
        val bundle = Bundle()
        bundle.putString("data", json)
        bundle.putString("SubjectId", getIntent().getStringExtra("SubjectId"))
        bundle.putString("mLCity", getIntent().getStringExtra("mLCity"))
        bundle.putString("mLProvince",getIntent().getStringExtra("mLProvince"))
        oneApplyFragment?.arguments = bundle
        twoApplyFragment = TwoApplyFragment()
        threeApplyFragment = ThreeApplyFragment()
        checkedTextViews.add(findViewById<CheckedTextView>(R.id.nav01))
        checkedTextViews.add(findViewById<CheckedTextView>(R.id.nav02))
        checkedTextViews.add(findViewById<CheckedTextView>(R.id.nav03))
        rightButton().visibility = View.GONE
        backClick().setOnClickListener {
            finish()
        }
        setCenterTitle("信息填报")

    }

    override fun getData() {
        fragmentManager = supportFragmentManager

        // Adds all three fragments once and shows only step one. Later steps only toggle
        // visibility, so hidden fragments keep their state. This relies on the fragments created
        // in initView.
        fragmentManager?.apply {
            beginTransaction()?.
                    add(R.id.flContent, oneApplyFragment!!)?.
                    add(R.id.flContent, twoApplyFragment!!)?.add(R.id.flContent, threeApplyFragment!!)
                    ?.hide(twoApplyFragment!!)?.hide(threeApplyFragment!!)?.show(oneApplyFragment!!)?.commit()
        }
    }

    override fun setData() {
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            if (navcount == 0) {
                // On step one the button does not advance by itself: when isInfoEmpty returns true
                // it only calls PreView.
                if (oneApplyFragment?.isInfoEmpty()!!) {
                    oneApplyFragment?.PreView()
                }
            } else {
                navcount++
                if (navcount > 2) {
                    navcount = 2
                }

                // Example: from step 1, navcount becomes 2. If checkState fails it is put back to
                // 1 and only a toast appears, so step 1 stays shown.
                if (navcount == 2) {
                    if (twoApplyFragment?.checkState()!!) {
                        threeApplyFragment?.apply {
                            // Step three gets step one's data just before it is shown.
                            val list = oneApplyFragment?.getInfoData()
                            setArryList(list!!)
                        }
                        threeApplyFragment?.iniData()
                        iniNav()

                    } else {
                        navcount--
                        ToastUtil.show("请勾选同意以上协议")
                    }
                } else {
                    iniNav()
                }
            }
        }
        findViewById<TextView>(R.id.tv_previous).setOnClickListener {
            navcount--
            if (navcount < 0) {
                navcount = 0
            }
            iniNav()
        }
    }

    /**
     * Advances one step, capped at 2, without the checks the next button makes.
     */
    fun OneNext() {
        navcount++
        if (navcount > 2) {
            navcount = 2
        }

        iniNav()
    }

    fun iniFragment() {
        when (navcount) {
            0 -> {
                setCenterTitle("信息填报")
                fragmentManager?.apply {
                    beginTransaction()?.hide(twoApplyFragment!!)?.hide(threeApplyFragment!!)?.show(oneApplyFragment!!)?.commit()
                }

            }
            1 -> {
                setCenterTitle("健康以及学历承诺")
                fragmentManager?.apply {
                    beginTransaction()?.hide(oneApplyFragment!!)?.hide(threeApplyFragment!!)?.show(twoApplyFragment!!)?.commit()
                }
            }
            2 -> {
                setCenterTitle("确认交费")
                fragmentManager?.apply {
                    beginTransaction()?.hide(oneApplyFragment!!)?.hide(twoApplyFragment!!)?.show(threeApplyFragment!!)?.commit()
                }
            }
        }

    }

    /**
     * Leaves exactly one indicator checked, then shows the matching fragment. It hides the bottom
     * tab on the last step and shows the previous button only on step 1.
     */
    fun iniNav() {
        checkedTextViews.forEach {
            if (it.isChecked) {
                it.isChecked = false
            }
        }
        checkedTextViews[navcount].isChecked = true
        iniFragment()
        findViewById<LinearLayout>(R.id.bottom_tab).visibility = if (navcount == 2) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_previous).visibility = if (navcount == 1) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results reach step one's fragment only while it is the current step.
        if (navcount == 0) {
            oneApplyFragment?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()
        enterTime = DateUtil.getStringDate()
    }

    override fun onDestroy() {
        // Reports the stay from the latest resume until now, tagged with the stored device value
        // and this class name.
        ChannelDeviceUtil.uploadOAID(PreferenceUtil.getString("device"), "页面停留", javaClass.name, enterTime, DateUtil.getStringDate());
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        oneApplyFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
