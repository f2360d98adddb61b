/*
 * Performs a background automatic login when started. The stored loginType preference chooses
 * between two paths: a phone login using the phone and password passed as extras, or a WeChat
 * login using the stored data of ShareSDK's WeChat platform. Either callback records a login event
 * with its outcome and stops the service.
 */
package cyvetix.com.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.belrovio.util.JEventUtils;

import cyvetix.com.app.CustomApplication;
import cyvetix.com.interfaces.CommonCallBack;
import cyvetix.com.task.UserTask;
import cyvetix.com.utils.CommonUtil;
import cyvetix.com.utils.PreferenceUtil;

public class LoginService extends Service {


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null) {
            // These extras are read even on the WeChat path, where they are not used.
            final String userPhone = intent.getStringExtra("userPhone");

            final String userPassword = intent.getStringExtra("userPassword");

            String loginType = PreferenceUtil.getString("loginType");
            // Any value other than phone, including a missing one, takes the WeChat branch.
            if ("phone".equals(loginType)) {
                UserTask.getInstance().postLogin(getApplicationContext(), userPhone, userPassword,"1", new CommonCallBack() {
                    @Override
                    public void success(String... msg) {
                        JEventUtils.onLoginEvent(CustomApplication.context,"手机号自动登录",true,null);
                        stopSelf();
                    }

                    @Override
                    public void fail(int errCode, String msg) {
                        JEventUtils.onLoginEvent(CustomApplication.context,"手机号自动登录",false,null);

                        stopSelf();
                    }
                });


            } else {
                // Cookies are cleared before the WeChat login request is sent.
                CommonUtil.removeCookie(getApplicationContext());
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                UserTask.getInstance().wxPostLogin(getApplicationContext(), wechat.getDb(),"1", new CommonCallBack() {
                    @Override
                    public void success(String... msg) {
                        JEventUtils.onLoginEvent(CustomApplication.context,"微信号自动登录",true,null);

                        stopSelf();
                    }

                    @Override
                    public void fail(int errCode, String msg) {
                        JEventUtils.onLoginEvent(CustomApplication.context,"微信自动登录",false,null);

                        stopSelf();
                    }
                });
            }
        }

        // Returns at once; the login finishes later in the callbacks, which stop the service.
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
