/*
 * Hosts a CardBuyFragment in flContent, reusing one the fragment manager has already restored. It
 * also forwards every activity result to that fragment.
 */
package cyvetix.com.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belrovio.ui.activity.BaseActivity;

import cyvetix.com.R;
import cyvetix.com.fragment.CardBuyFragment;

public class TestCardBuyActivity extends BaseActivity {

    private CardBuyFragment fragment;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_fl;
    }

    @Override
    protected void initView() {
        // The cast assumes anything in flContent is a CardBuyFragment. Null means nothing has been
        // added yet, so a new one is created.
        fragment = (CardBuyFragment) getSupportFragmentManager().findFragmentById(R.id.flContent);
        if (fragment == null) {
            fragment = new CardBuyFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.flContent, fragment).commit();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on after super has handled it, so the fragment also gets results
        // for requests started by the activity itself.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
