/*
 * Hosts a RedBagDetailFragment in the flContent container of a plain layout and leaves all screen
 * logic to that fragment.
 */
package cyvetix.com.activity;

import android.os.Bundle;

import com.belrovio.ui.activity.BaseActivity;

import cyvetix.com.R;
import cyvetix.com.fragment.RedBagDetailFragment;

/**
 * 福利详情
 */
public class RedBagDetailActivity extends BaseActivity {

    private RedBagDetailFragment fragment;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_fl;
    }

    @Override
    protected void initView() {
        // After recreation the framework restores the fragment into flContent, so an existing
        // instance is reused instead of adding a second one; instanceof is also false when the
        // container is empty, which leads to a fresh add.
        if (getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof RedBagDetailFragment) {
            fragment = (RedBagDetailFragment) getSupportFragmentManager().findFragmentById(R.id.flContent);
        } else {
            fragment = new RedBagDetailFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.flContent,fragment).commit();
        }
    }

    /**
     * Nothing is loaded or bound here; the fragment does both.
     */
    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {

    }

}
