/*
 * Blocking screen shown after logout. setData deletes the saved user preference, and the screen
 * cannot be dismissed with back or by touching outside. The user either quits the app or goes to
 * login. Once a user is present again on resume, the screen closes itself.
 */
package cyvetix.com.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.belrovio.ui.activity.BaseActivity;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.ActivityUtil;

import cyvetix.com.R;
import cyvetix.com.task.UserTask;
import cyvetix.com.utils.PreferenceUtil;

public class UserExitLoginActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        // Called from getLayoutId, so the setting applies before the layout is set up. A touch
        // outside the window does not finish this screen.
        setFinishOnTouchOutside(false);
        return R.layout.activity_logout;
    }

    @Override
    protected void initView() {
        findView(R.id.btnQuit).setOnClickListener(this);
        findView(R.id.btnLogin).setOnClickListener(this);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {
        PreferenceUtil.removeVal("user");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnQuit) {
            // Clears tracked activities, runs the app exit routine, then calls System.exit so the
            // process itself ends.
            ActivityUtil.getInstance().removeAll();
            ActivityManager.getActivityManager().appExit(activity);
            System.exit(0);
        } else if (view.getId() == R.id.btnLogin) {
            UserTask.getInstance().jumpLoginActivity(activity);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen. Coming back from login with a user set closes this
        // screen.
        if (UserTask.getInstance().getUser() != null) {
            finish();
        }
    }

    //Android 返回键禁用
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so this screen can be left only through its
        // buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
