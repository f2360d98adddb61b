package cyvetix.com.activity;

import android.os.Bundle;

import com.belrovio.ui.activity.BaseActivity;

import cyvetix.com.R;
import cyvetix.com.fragment.CommentPublishFragment;

/**
 * Hosts CommentPublishFragment as the screen's only content, added into flContent of activity_fl
 * when the view is set up.
 */
public class CommentPublishActivity extends BaseActivity {
    private CommentPublishFragment fragment;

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
        fragment = (CommentPublishFragment) getSupportFragmentManager().findFragmentById(R.id.flContent);
        if (fragment == null) {
            fragment = new CommentPublishFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.flContent, fragment).commit();
        }
    }
}
