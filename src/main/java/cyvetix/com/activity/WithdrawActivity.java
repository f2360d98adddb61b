/*
 * Hosts a single WithdrawFragment in flContent and does nothing else.
 */
package cyvetix.com.activity;

import android.os.Bundle;

import com.belrovio.ui.activity.BaseActivity;

import cyvetix.com.R;
import cyvetix.com.fragment.WithdrawFragment;

public class WithdrawActivity extends BaseActivity {

    private WithdrawFragment withdrawFragment;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_fl;
    }

    @Override
    protected void initView() {
        // Looking up the existing fragment first reuses the one the FragmentManager restores after
        // recreation, so a second copy is not stacked on top of it on rotation.
        withdrawFragment = (WithdrawFragment) getSupportFragmentManager().findFragmentById(R.id.flContent);
        if (withdrawFragment == null) {
            withdrawFragment = new WithdrawFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContent,withdrawFragment)
                    .commit();
        }
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void getData() {

    }
}
