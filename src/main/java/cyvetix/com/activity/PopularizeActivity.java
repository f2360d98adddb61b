/*
 * Hosts the share fragment in flContent under a white status bar, reusing a fragment the fragment
 * manager restored rather than adding a new one; getData and setData do nothing.
 */
package cyvetix.com.activity;

import android.os.Bundle;

import com.belrovio.ui.activity.BaseActivity;

import cyvetix.com.R;
import cyvetix.com.fragment.ShareFragment;

/**
 * 我的-我要推广
 */
public class PopularizeActivity extends BaseActivity {
    private ShareFragment fragment;

    @Override
    protected void initView() {
        ImmersionBar(true, "#ffffff");
        fragment = (ShareFragment) getSupportFragmentManager().findFragmentById(R.id.flContent);
        if (fragment == null) {
            fragment = new ShareFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.flContent, fragment).commit();
        }
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {

    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_fl;
    }
}
