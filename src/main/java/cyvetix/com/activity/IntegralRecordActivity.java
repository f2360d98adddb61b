/*
 * Hosts IntegralRecordFragment inside the flContent container of the activity_fl layout. initView
 * reuses a fragment the manager already holds there, so recreating the activity does not stack a
 * second copy; getData and setData do nothing.
 */
package cyvetix.com.activity;

import android.os.Bundle;

import com.belrovio.ui.activity.BaseActivity;

import cyvetix.com.R;
import cyvetix.com.fragment.IntegralRecordFragment;

public class IntegralRecordActivity extends BaseActivity {

    private IntegralRecordFragment fragment;

    @Override
    protected void initView() {
        // Looking up by container id finds a fragment the manager restored after recreation.
        fragment = (IntegralRecordFragment) getSupportFragmentManager().findFragmentById(R.id.flContent);
        if (fragment == null) {
            fragment = new IntegralRecordFragment();
            // Adds a new IntegralRecordFragment to the flContent container of activity_fl when
            // no restored one is already present.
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
