/*
 * Hosts the personal-info fragment in flContent and forwards activity results and permission
 * results to it before passing them to super. Any fragment already in the container is reused only
 * when it is a PersonInfoFragment; otherwise a new one is added.
 */
package cyvetix.com.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belrovio.ui.activity.BaseActivity;

import cyvetix.com.R;
import cyvetix.com.fragment.PersonInfoFragment;

/**
 * 我的-个人资料
 */
public class PersonInfoActivity extends BaseActivity {
    private PersonInfoFragment fragment;

    @Override
    protected void initView() {
        // instanceof covers both an empty container and a fragment of another type, so the cast
        // below cannot fail.
        if (getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof PersonInfoFragment) {
            fragment = (PersonInfoFragment) getSupportFragmentManager().findFragmentById(R.id.flContent);
            return;
        }
        fragment = new PersonInfoFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.flContent, fragment).commit();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Relies on initView having set fragment; the fragment gets the result before the
        // activity's own handling.
        fragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
