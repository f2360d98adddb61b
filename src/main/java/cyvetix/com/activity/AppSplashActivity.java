/*
 * Splash screen that runs a three-second countdown before opening MainActivity. Meanwhile it
 * starts LoginService with the stored user's credentials and fetches a purchase-display flag into
 * preferences. The timer is created in initView and cancelled in onDestroy. The login and the flag
 * request are fired from getData and are not awaited, so MainActivity may open before either
 * finishes.
 */
package cyvetix.com.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.belrovio.logger.Logger;
import com.belrovio.ui.activity.BaseActivity;
import com.belrovio.util.CountDownTimer;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.PreferenceUtil;
import com.belrovio.util.SafeUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import cyvetix.com.R;
import cyvetix.com.bean.User;
import cyvetix.com.service.LoginService;
import cyvetix.com.task.UserTask;

import okhttp3.Call;

public class AppSplashActivity extends BaseActivity {

    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        fullScreen();
        ImmersionBar(true);
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        // 3000 ms in total with a tick every 1000 ms; onTick only prints the remaining
        // milliseconds, and the jump happens once, in onFinish.
        countDownTimer = new CountDownTimer(3000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                System.out.println(millisUntilFinished + "秒");
            }

            @Override
            public void onFinish() {
                jumpMainActivity();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onFinish from opening MainActivity after this screen has already been
        // left or destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
    /**
     * 跳转
     */
    private void jumpMainActivity() {
        IntentUtil.getInstance()
                .jumpActivity(this, MainActivity.class, true);
    }

    @Override
    protected void getData() {
        autoLogin();
        getAppShow();
    }

    @Override
    protected void setData() {

    }

    private void autoLogin() {
        // 自动登录
        User u = UserTask.getInstance().getUser();
        Logger.getDefaultLogger().e("自动登录用户信息：" + (u != null));
        // Without a stored user no LoginService is started; phone and password reach the service
        // through SafeUtil.rsaEncrypt, while the WeChat field is passed as stored.
        if (u != null) {
            Intent loginIntent = new Intent(activity, LoginService.class);
            loginIntent.putExtra("userPhone", SafeUtil.rsaEncrypt(u.getUser_phone(), 3));
            loginIntent.putExtra("userPassword", SafeUtil.rsaEncrypt(u.getUser_password(), 3));
            loginIntent.putExtra("wx", u.getUser_wx());
            startService(loginIntent);
        }
    }

    private void getAppShow() {
        OkHttpUtils
                .post()
                .url("https://www.examprep.example/kzbd/constant/isBuyCourse")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response's value field is written under isBuyCourse; on error
                        // nothing is written, so any earlier stored value stays in effect.
                        String applyShow = JSONObject.parseObject(response).getString("value");
                        PreferenceUtil.putString("isBuyCourse", applyShow);
                        System.out.println("applyShow：" + applyShow);
                    }
                });
    }
}
