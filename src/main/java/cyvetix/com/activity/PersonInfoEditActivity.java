/*
 * Hosts the profile-edit fragment in flContent under a white status bar, reusing a fragment the
 * fragment manager restored rather than adding a second one; getData and setData do nothing.
 */
package cyvetix.com.activity;

import android.os.Bundle;

import com.belrovio.ui.activity.BaseActivity;

import cyvetix.com.R;
import cyvetix.com.fragment.PersonInfoEditFragment;

/**
 * 我的-个人资料修改
 */
public class PersonInfoEditActivity extends BaseActivity {
    private PersonInfoEditFragment fragment;

    @Override
    protected void initView() {
        ImmersionBar(true, "#ffffff");
        fragment = (PersonInfoEditFragment) getSupportFragmentManager().findFragmentById(R.id.flContent);
        if (fragment == null) {
            fragment = new PersonInfoEditFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.flContent, fragment).commit();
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
