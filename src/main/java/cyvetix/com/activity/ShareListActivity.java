/*
 * Hosts the invite list by placing a new ShareListFragment into flContent on every initView.
 * Because it uses replace, a fragment restored after recreation is swapped for the new one instead
 * of being stacked beneath it.
 */
package cyvetix.com.activity;

import android.os.Bundle;

import com.belrovio.ui.activity.BaseActivity;

import cyvetix.com.R;
import cyvetix.com.fragment.ShareListFragment;

//我的邀请
public class ShareListActivity extends BaseActivity {
    private ShareListFragment fragment;


    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_fl;
    }

    @Override
    protected void initView() {
        fragment = new ShareListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void setData() {

    }

}
