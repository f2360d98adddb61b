/*
 * Hosts the about-us screen: a white immersive bar over the activity_fl layout, with an
 * AboutUsFragment placed in its flContent container.
 */
package cyvetix.com.activity;

import android.os.Bundle;

import com.belrovio.ui.activity.BaseActivity;

import cyvetix.com.R;
import cyvetix.com.fragment.AboutUsFragment;

public class AboutUsActivity extends BaseActivity {

    private AboutUsFragment fragment;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_fl;
    }

    @Override
    protected void initView() {
        ImmersionBar(true, "#ffffff");

        fragment = (AboutUsFragment) getSupportFragmentManager().findFragmentById(R.id.flContent);
        // After recreation the fragment manager has already restored the fragment, so a new one is
        // added only when the lookup finds none, which avoids a duplicate.
        if (fragment == null) {
            fragment = new AboutUsFragment();

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.flContent, fragment)
                    .commit();
        }
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {

    }
}
