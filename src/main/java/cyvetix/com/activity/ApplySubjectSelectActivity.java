package cyvetix.com.activity;

import android.os.Bundle;

import com.belrovio.ui.activity.BaseActivity;

import cyvetix.com.R;
import cyvetix.com.fragment.apply.ApplySubjectSelectFragment;

public class ApplySubjectSelectActivity extends BaseActivity {
    private ApplySubjectSelectFragment fragment;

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

    /**
     * Hosts ApplySubjectSelectFragment as the screen's only content, added into flContent of
     * activity_fl when the view is set up.
     */
    @Override
    protected void initView() {
        fragment = (ApplySubjectSelectFragment) getSupportFragmentManager().findFragmentById(R.id.flContent);
        if (fragment == null) {
            fragment = new ApplySubjectSelectFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.flContent, fragment).commit();
        }
    }
}
