/*
 * Settings screen with one switch for push messages. Its state comes from the "pushSwitch"
 * preference, which defaults to on, and each toggle saves the new value, resumes or stops JPush,
 * and turns smart push on or off to match.
 */
package cyvetix.com.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import cn.jpush.android.api.JPushInterface;

import com.belrovio.ui.activity.BaseActivity;
import com.belrovio.util.PreferenceUtil;
import com.belrovio.util.ToastUtil;

import cyvetix.com.R;

/**
 * 消息推送设置界面
 */

public class PushSettingActivity extends BaseActivity {

    @Override
    protected void initView() {
        Switch pushSwitch = (Switch) findView(R.id.push_switch);

        // The stored state is applied before the listener is attached, so opening the screen does
        // not trigger the listener, save the preference or show a toast.
        pushSwitch.setChecked(PreferenceUtil.getBoolean("pushSwitch", true));
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferenceUtil.putBoolean("pushSwitch", true);
                    // Both branches keep the preference, the JPush service and smart push in step,
                    // so the switch shows the real state next time the screen opens.
                    JPushInterface.resumePush(getApplicationContext());
                    JPushInterface.setSmartPushEnable(activity, true);
                    ToastUtil.show("推送开启成功");
                } else {
                    PreferenceUtil.putBoolean("pushSwitch", false);
                    JPushInterface.stopPush(getApplicationContext());
                    JPushInterface.setSmartPushEnable(activity, false);
                    ToastUtil.show("推送功能已关闭");
                }
            }
        });

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {
        backClick();
        setCenterTitle("消息设置");
        rightButton().setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_push_setting;
    }

}
