package cyvetix.com.activity;

import android.os.Bundle;

import com.belrovio.ui.activity.BaseActivity;

import cyvetix.com.R;
import cyvetix.com.fragment.CouponGetWayFragment;

public class CouponGetWayActivity extends BaseActivity {

    private CouponGetWayFragment fragment;

    @Override
    protected void initView() {
        fragment = new CouponGetWayFragment();
        // Adds a new CouponGetWayFragment to the flContent container of activity_fl every time
        // initView runs; no existing fragment is looked up first.
        getSupportFragmentManager().beginTransaction().add(R.id.flContent,fragment).commit();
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
