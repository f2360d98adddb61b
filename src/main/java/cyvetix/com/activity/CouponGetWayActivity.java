package cyvetix.com.activity;

import android.os.Bundle;

import com.belrovio.ui.activity.BaseActivity;

import cyvetix.com.R;
import cyvetix.com.fragment.CouponGetWayFragment;

public class CouponGetWayActivity extends BaseActivity {

    private CouponGetWayFragment fragment;

    @Override
    protected void initView() {
        fragment = (CouponGetWayFragment) getSupportFragmentManager().findFragmentById(R.id.flContent);
        // Adds a new CouponGetWayFragment to the flContent container of activity_fl only when
        // no fragment is already there, e.g. one restored after the activity is recreated.
        if (fragment == null) {
            fragment = new CouponGetWayFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.flContent,fragment).commit();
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
