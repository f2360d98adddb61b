/*
 * Hosts a single WithdrawResultFragment in flContent to show the withdrawal result, and does
 * nothing else.
 */
package cyvetix.com.activity;

import android.os.Bundle;

import com.belrovio.ui.activity.BaseActivity;

import cyvetix.com.R;
import cyvetix.com.fragment.WithdrawResultFragment;

public class WithdrawResultActivity extends BaseActivity{

    /**
     * 功能描述：提现结果
     */

    private WithdrawResultFragment resultFragment;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_fl;
    }

    @Override
    protected void initView() {
        // Reuses a fragment restored after recreation and adds a new one only when none exists, so
        // the container never holds two copies.
        resultFragment = (WithdrawResultFragment) getSupportFragmentManager().findFragmentById(R.id.flContent);
        if (resultFragment == null) {
            resultFragment = new WithdrawResultFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContent,resultFragment)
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
