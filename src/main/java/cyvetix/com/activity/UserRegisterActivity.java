/*
 * Hosts UserRegisterFragment in flContent after calling ImmersionBar with true and "#ffffff". It
 * adds a fragment only when the fragment manager has not already restored one.
 */
package cyvetix.com.activity;

import android.os.Bundle;

import com.belrovio.ui.activity.BaseActivity;

import cyvetix.com.R;
import cyvetix.com.fragment.UserRegisterFragment;

public class UserRegisterActivity extends BaseActivity {


    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_fl;
    }

    @Override
    protected void initView() {

        ImmersionBar(true,"#ffffff");
        // A null result means no fragment has been placed or restored yet. Adding only in that
        // case keeps duplicate register screens from stacking after recreation.
        UserRegisterFragment fragment = (UserRegisterFragment) getSupportFragmentManager().findFragmentById(R.id.flContent);
        if (fragment == null) {
            fragment=new UserRegisterFragment();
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
