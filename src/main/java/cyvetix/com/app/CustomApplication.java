/*
 * Sets the process up once at launch: multidex, the shared helper library, LitePal, a shared
 * OkHttp client with persistent cookies, crash reporting, layout scaling, optional push, analytics
 * and share SDKs, the update checker and the security hooks. The static context and mapAnswer
 * fields let other code reach the app context and a shared answer map without an instance. Order
 * matters: the HTTP client is configured before any saved crash report is posted.
 */
package cyvetix.com.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

import com.belrovio.CommonApplication;
import com.belrovio.logger.Logger;
import com.belrovio.util.PreferenceUtil;
import com.cretin.www.cretinautoupdatelibrary.model.UpdateConfig;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.mob.MobSDK;
import com.yc.toollib.crash.CrashHandler;
import com.yc.toollib.crash.CrashListener;
import com.yc.toollib.crash.CrashToolUtils;
import com.zhy.autolayout.config.AutoLayoutConifg;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import cyvetix.com.R;
import cyvetix.com.activity.MainActivity;
import cyvetix.com.newkzbd.utlis.AntiHijackingUtils;
import cyvetix.com.newkzbd.utlis.DebuggerUtils;
import cyvetix.com.task.UserTask;
import cyvetix.com.utils.ApiKit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.litepal.LitePal;

import alleren.com.util.ExamUtil;

public class CustomApplication extends Application {

    /**
     * Set in onCreate, so it is null until the application has been created.
     */
    public  static Context context;
    public static Map<String,String> mapAnswer;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing multidex here, before onCreate, makes classes in secondary dex files loadable
        // by the time onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        CommonApplication.initialize(this); //初始化
        LitePal.initialize(this, String.valueOf(ExamUtil.getInstance().getSubjectId()));
        // Sets the key LitePal uses for fields marked for AES encryption; it must be set before
        // such fields are saved or read.
        LitePal.aesKey("YOUR_SQLITE_AES_KEY");

        // Must run before the crash upload below, because OkHttpUtils.post uses the client
        // installed here.
        initHttp();

        Logger.setDebug(false);

        if (PreferenceUtil.getString("CrashFile", null) != null) {
            // Crash upload needs a logged-in user; the rest of the startup must still run
            if (UserTask.getInstance().isLogin()) {
                // Sends the saved crash text with the user's phone number.
                OkHttpUtils.post()
                        .url(ApiKit.getInstance().exceptionCatch())
                        .addParams("phone", UserTask.getInstance().getUser().getUser_phone())
                        .addParams("context", PreferenceUtil.getString("CrashFile", "Crash"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }
                            @Override
                            public void onResponse(String response, int id) {
                                // "CrashFile" is cleared only after a response arrives; on error
                                // it stays, so the upload is tried again on the next launch.
                                PreferenceUtil.clearPreference("CrashFile");
                            }
                        });
            }
        }

        //只有上传错误日志，需要用户的登录信息，才需要在登陆之后再调用，不影响程序异常捕捉
        if (UserTask.getInstance().getUser() != null) {
            // The handler is tied to the stored user's phone number. On a crash, againStartApp
            // restarts the app into MainActivity.
            CrashHandler.getInstance().init(this, UserTask.getInstance().getUser().getUser_phone(), new CrashListener() {
                @Override
                public void againStartApp() {
                    CrashToolUtils.reStartApp2(CustomApplication.this,100L, MainActivity.class);
                }

                @Override
                public void recordException(Throwable e) {

                }
            });
        }

        AutoLayoutConifg.getInstance().useDeviceSize();

        // The push, analytics, share and OAID SDKs start only when the "isYES" preference is true,
        // and it defaults to false.
        if (PreferenceUtil.getBoolean("isYES", false)) {
            /*极光初始化*/
            JPushInterface.setDebugMode(false);
            JPushInterface.init(this);
            JAnalyticsInterface.init(CustomApplication.this);
            /*shareSDK初始化*/
            MobSDK.init(CustomApplication.this);
            /*OAID初始化*/
            DeviceIdentifier.register(CustomApplication.this);
        }

        Update();

        securityCheck();



    }

    public void Update() {
        // The update checker runs with debug output and download notifications on, background
        // auto-download off and the MD5 check on the file off.
        AppUpdateUtils.init(this,
                new UpdateConfig()
                        .setDebug(true)//Debug开关
                        .setDataSourceType(12)//配置新的升级数据源
                        .setShowNotification(true)//是否显示下载通知
                        .setAutoDownloadBackground(false)//是否自动后台下载Apk
                        .setUiThemeType(307)//安装Dialog样式
                        .setNotificationIconRes(R.mipmap.logo)
                        .setNeedFileMD5Check(false));
    }




    private void initHttp() {
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(getApplicationContext()));
        // Connect and read each time out after 10 seconds; cookies are kept in a persistent store,
        // so sessions survive restarts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .cookieJar(cookieJar)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }


    private void securityCheck() {
        DebuggerUtils.checkDebuggableInNotDebugModel(this);
        // Checks whether the app is debuggable outside debug mode, then hooks every activity's
        // resume and pause.
        registerActivityLifecycleCallbacks(mSecurityLifecycleCallbacks); // 注册处理证劫持的trick
    }

    Application.ActivityLifecycleCallbacks mSecurityLifecycleCallbacks
            = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Every activity's resume is reported to AntiHijackingUtils.
            AntiHijackingUtils.getInstance().onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Every activity's pause is reported to AntiHijackingUtils together with that
            // activity.
            AntiHijackingUtils.getInstance().onPause(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };
}
