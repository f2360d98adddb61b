package cyvetix.com.activity;

import android.os.Bundle;

import com.belrovio.ui.activity.BaseActivity;

import cyvetix.com.R;
import cyvetix.com.fragment.CommentListFragment;

/**
 * Hosts CommentListFragment as the screen's only content, added into flContent of activity_fl when
 * the view is set up.
 */
public class CommentListActivity extends BaseActivity {
    private CommentListFragment fragment;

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

    @Override
    protected void initView() {
        fragment = (CommentListFragment) getSupportFragmentManager().findFragmentById(R.id.flContent);
        if (fragment == null) {
            fragment = new CommentListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.flContent, fragment).commit();
        }
    }
}
