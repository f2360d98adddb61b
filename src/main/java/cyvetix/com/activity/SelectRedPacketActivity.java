/*
 * Hosts a SelectRedPacketFragment in flContent and adds one only when the container does not
 * already hold one.
 */
package cyvetix.com.activity;

import android.os.Bundle;

import com.belrovio.ui.activity.BaseActivity;

import cyvetix.com.R;
import cyvetix.com.fragment.SelectRedPacketFragment;

public class SelectRedPacketActivity extends BaseActivity {
    private SelectRedPacketFragment fragment;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_fl;
    }

    @Override
    protected void initView() {
        // The cast expects the container to hold either nothing or this fragment type; null means
        // first creation, so a new fragment is added and committed.
        fragment = (SelectRedPacketFragment) getSupportFragmentManager().findFragmentById(R.id.flContent);
        if (fragment == null) {
            fragment = new SelectRedPacketFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.flContent,fragment).commit();
        }
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {

    }
}
