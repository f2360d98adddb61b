/*
 * Hosts LoginFragment in flContent and forwards activity results to it. Screens started on the
 * fragment's behalf therefore reach its onActivityResult.
 */
package cyvetix.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belrovio.ui.activity.BaseActivity;

import cyvetix.com.R;
import cyvetix.com.fragment.LoginFragment;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

    private LoginFragment loginFragment;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_fl;
    }

    @Override
    protected void initView() {
        // Creates a new LoginFragment on each initView. replace ensures only that one is left in
        // flContent.
        loginFragment = new LoginFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, loginFragment).commit();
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
        // Forwards the result only when the fragment field has been set.
        if (loginFragment != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onClick(View view) {

    }
}
