/*
 * Shows the application list as three tabs in a ViewPager. Each tab is an ApplyListFragment built
 * with a status number, and the adapter also supplies the tab titles.
 */
package cyvetix.com.newkzbd.activity

import android.os.Bundle
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.belrovio.ui.activity.BaseActivity
import com.google.android.material.tabs.TabLayout

import cyvetix.com.R
import cyvetix.com.newkzbd.adapter.ApplyListPagerAdapter
import cyvetix.com.newkzbd.fragment.ApplyListFragment

class ApplyListActivity : BaseActivity() {


    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_apply_list
    }

    private val fragments = ArrayList<Fragment>()
    /**
     * Paired by position with the fragments added in init: 1 with 全部, 2 with 待付款, 3 with 已付款.
     */
    private val titles  = arrayOf("全部", "待付款", "已付款")

    override fun initView() {
        ImmersionBar(true, "#ffffff")
    }

    override fun getData() {
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
    }

    override fun setData() {
        init()
    }

    private fun init() {
        fragments.add(ApplyListFragment(1))
        fragments.add(ApplyListFragment(2))
        fragments.add(ApplyListFragment(3))
        findViewById<ViewPager>(R.id.viewPager).adapter = ApplyListPagerAdapter(supportFragmentManager, titles, fragments)
        // With false, the TabLayout does not rebuild its tabs when the adapter reports changes.
        // The tabs are read from the adapter once here.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager), false)
    }

}
