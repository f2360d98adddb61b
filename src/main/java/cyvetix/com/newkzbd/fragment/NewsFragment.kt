/*
 * Hosts three NewItemFragment tabs in a ViewPager linked to a SmartTabLayout strip. Each tab gets
 * its own "data" code, "3", "2" and "1" in tab order, which selects the category it lists.
 */
package cyvetix.com.newkzbd.fragment

import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import com.belrovio.ui.fragment.BaseFragment
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.pay.ui.R

class NewsFragment : BaseFragment() {


    override fun setContentView(): Int {
        return cyvetix.com.R.layout.news_layout
    }

    override fun lazyLoad() {

        ImmersionBarHight(findView(R.id.start))
        val adapter = FragmentPagerItemAdapter(
                childFragmentManager, FragmentPagerItems.with(activity)
                .add("动态", NewItemFragment::class.java, getBundle("3"))
                .add("新闻", NewItemFragment::class.java, getBundle("2"))
                .add("公告", NewItemFragment::class.java, getBundle("1"))
                .create())
        val view: ViewPager = findView(com.belrovio.R.id.viewPager)
        // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // recreate a list and reload it.
        view.offscreenPageLimit = 3
        view.adapter = adapter

        val viewPagerTab = findView<SmartTabLayout>(cyvetix.com.R.id.viewpagertab)
        viewPagerTab.setViewPager(view)

    }

    /**
     * Puts the category code under the key "data", which NewItemFragment.lazyLoad reads.
     */
    fun getBundle(data: String): Bundle {
        val bundle = Bundle()
        bundle.putString("data", data)
        return bundle
    }

}
