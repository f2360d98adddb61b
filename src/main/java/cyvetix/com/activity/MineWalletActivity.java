/*
 * Shows the wallet screen by placing a MineWalletFragment in the shared single-container layout,
 * and the fragment handles the screen's content.
 */
package cyvetix.com.activity;

import android.os.Bundle;

import com.belrovio.ui.activity.BaseActivity;

import cyvetix.com.R;
import cyvetix.com.fragment.MineWalletFragment;

public class MineWalletActivity extends BaseActivity {
    private MineWalletFragment walletFragment;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_fl;
    }

    @Override
    protected void initView() {
        // Looks for a restored fragment first, so that recreating the activity reuses that one
        // instead of stacking a second copy.
        walletFragment = (MineWalletFragment) getSupportFragmentManager().findFragmentById(R.id.flContent);
        if (walletFragment == null) {
            walletFragment = new MineWalletFragment();
            // Added in initView unless one was restored. getData and setData stay empty because
            // the fragment does the loading.
            getSupportFragmentManager().beginTransaction().add(R.id.flContent, walletFragment).commit();
        }
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {

    }
}
