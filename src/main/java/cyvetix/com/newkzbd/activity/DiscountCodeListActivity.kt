/*
 * Shows discount codes on three tabs in a ViewPager, using the same layout as the apply list. Each
 * page is a DiscountCodeListFragment built with index 0, 1 or 2. initView sets the title, getData
 * wires the back button and setData builds the pages.
 */
package cyvetix.com.newkzbd.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.belrovio.ui.activity.BaseActivity

import cyvetix.com.R
import cyvetix.com.newkzbd.adapter.ApplyListPagerAdapter
import cyvetix.com.newkzbd.fragment.DiscountCodeListFragment

import kotlinx.android.synthetic.main.activity_apply_list.*

class DiscountCodeListActivity  : BaseActivity(){
    private val fragments = ArrayList<Fragment>()
    // Order must match the fragments added in init, since the adapter pairs titles and pages by
    // position.
    private val titles = arrayOf("未使用","已使用","已过期")

    override fun initView() {
        ImmersionBar(true, "#ffffff")
        title_bar.text="红包卡券"
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_apply_list
    }

    override fun getData() {
        back.setOnClickListener {
            finish()
        }
    }

    override fun setData() {
        init()
    }

    private fun init(){
        fragments.add(DiscountCodeListFragment(0))
        fragments.add(DiscountCodeListFragment(1))
        fragments.add(DiscountCodeListFragment(2))
        viewPager.adapter = ApplyListPagerAdapter(supportFragmentManager, titles, fragments)
        // Passing false means the tabs are not rebuilt when the adapter reports a data change.
        tabLayout.setupWithViewPager(viewPager, false)
    }

}
