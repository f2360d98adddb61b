/*
 * Hosts the card-bag fragment in the single flContent container, reusing one the fragment manager
 * restored instead of adding a duplicate; getData and setData do nothing.
 */
package cyvetix.com.activity;

import android.os.Bundle;

import com.belrovio.ui.activity.BaseActivity;

import cyvetix.com.R;
import cyvetix.com.fragment.MineCardBagFragment;

/**
 * 我的-优惠券
 */
public class PersonCouponActivity extends BaseActivity {
    private MineCardBagFragment fragment;

    @Override
    protected void initView() {
        fragment = (MineCardBagFragment) getSupportFragmentManager().findFragmentById(R.id.flContent);
        if (fragment == null) {
            fragment = new MineCardBagFragment();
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
