package cyvetix.com.activity;

import android.os.Bundle;

import com.belrovio.ui.activity.BaseActivity;

import cyvetix.com.R;
import cyvetix.com.fragment.MineTestCardFragment;

/**
 * 准考证页面
 *
 * @see MineTestCardFragment
 */
public class MineTestCardActivity extends BaseActivity {
    /**
     * Hosts the admission ticket fragment in the shared single-container layout.
     */
    private MineTestCardFragment fragment;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_fl;
    }

    @Override
    protected void initView() {
        fragment = (MineTestCardFragment) getSupportFragmentManager().findFragmentById(R.id.flContent);
        if (fragment == null) {
            fragment = new MineTestCardFragment();
            // Added in initView unless one was restored. This screen has no data step of its own,
            // and the fragment loads its own content.
            getSupportFragmentManager().beginTransaction().add(R.id.flContent, fragment).commit();
        }
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {

    }
}
