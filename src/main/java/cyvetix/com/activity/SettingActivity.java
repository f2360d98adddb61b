/*
 * Hosts SettingFragment in flContent under a white immersive status bar and passes every activity
 * result on to that fragment.
 */
package cyvetix.com.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belrovio.ui.activity.BaseActivity;

import cyvetix.com.R;
import cyvetix.com.fragment.SettingFragment;

public class SettingActivity extends BaseActivity {
    private SettingFragment fragment;
    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_fl;
    }

    @Override
    protected void initView() {
        ImmersionBar(true,"#ffffff"); //初始化沉浸式
        // Reuses the fragment restored into flContent after recreation, otherwise adds a new one;
        // either way the fragment field is set, so the forwarding in onActivityResult has a
        // target.
        if (getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof SettingFragment) {
            fragment = (SettingFragment) getSupportFragmentManager().findFragmentById(R.id.flContent);
        } else {
            fragment = new SettingFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.flContent,fragment).commit();
        }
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
        // Each result is handed to the fragment with its request code unchanged, after the base
        // class has seen it; this relies on initView having assigned fragment.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
