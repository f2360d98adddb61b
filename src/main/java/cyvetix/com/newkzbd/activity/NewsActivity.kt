/*
 * Hosts a single NewsFragment in the flContent container. The fragment is added only when the
 * container is empty. After the activity is recreated, the FragmentManager restores the earlier
 * fragment, and adding another would stack a duplicate.
 */
package cyvetix.com.newkzbd.activity

import android.os.Bundle

import com.belrovio.ui.activity.BaseActivity

import cyvetix.com.R
import cyvetix.com.newkzbd.fragment.NewsFragment

class NewsActivity : BaseActivity() {

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_news
    }
    override fun getData() {
    }


    override fun initView() {
        ImmersionBar(false)
        val fm = supportFragmentManager
        if (fm.findFragmentById(R.id.flContent) == null) {
            val signapplyFragment = NewsFragment()
            fm.beginTransaction()?.add(R.id.flContent, signapplyFragment)?.show(signapplyFragment)?.commit()
        }
    }

    override fun setData() {

    }
}
