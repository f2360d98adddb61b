/*
 * Runs the app's one-time SDK setup on an IntentService worker thread. start() sends an intent
 * with a private action, and onHandleIntent matches it and calls performInit. performInit
 * configures and initialises the push, analytics and Mob SDKs, then obtains a device identifier.
 * getOAID uses OAID when the device supports it and IMEI otherwise. uploadOAID saves that value
 * under the "device" preference and reports it with a GET to the channel endpoint from ApiKit.
 */
package cyvetix.com.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.belrovio.callback.JSONCallback;
import com.belrovio.util.PreferenceUtil;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;
import com.mob.MobSDK;
import com.zhy.http.okhttp.OkHttpUtils;

import cyvetix.com.bean.RetStringResult;
import cyvetix.com.utils.ApiKit;

import okhttp3.Call;

public class InitializeService extends IntentService {

    private static String TAG = "InitializeService";
    /**
     * Only intents carrying this action trigger initialisation, and start() is where it is set.
     */
    private static final String ACTION_INIT_WHEN_APP_CREATE = "com.app.start";

    /**
     * Android creates services through this public no-argument constructor, and TAG also names the
     * worker thread.
     */
    public InitializeService() {
        super(TAG);
    }

    public InitializeService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Any other or missing action is ignored, and the IntentService stops itself once this
            // method returns.
            if (ACTION_INIT_WHEN_APP_CREATE.equals(action)) {
                performInit();
            }
        }
    }

    /**
     * The three setting calls come before JPushInterface.init, so the SDK starts with debug mode,
     * auto-wakeup and smart push already turned off.
     */
    private void performInit() {
        // 关闭 SDK 调试模式
        JPushInterface.setDebugMode(false);
        // 关闭极光推送自启动功能
        JCollectionAuth.enableAutoWakeup(this, false);
        JPushInterface.setSmartPushEnable(this, false);
        // 初始化极光推送
        JPushInterface.init(this);
        // 初始化极光统计分析 SDK
        JAnalyticsInterface.init(this);
        //数据统计授权
        JCollectionAuth.setAuth(this, true);
        // 传入 True，表示用户准许

        // 初始化 MobSDK
        MobSDK.init(this);

        //记录用户隐私同意状态
        MobSDK.submitPolicyGrantResult(true);

        // Registered before getOAID, whose IMEI fallback reads through DeviceIdentifier.
        DeviceIdentifier.register(getApplication());
        getOAID();
    }

    /**
     * 启动Service初始化应用
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT_WHEN_APP_CREATE);
        context.startService(intent);
    }


    /**
     * 获取OAID，不支持时改用IMEI
     */
    public void getOAID() {
        Log.e("supportedOAID", DeviceID.supportedOAID(this) + "");
        if (DeviceID.supportedOAID(this)) {
            DeviceID.getOAID(this, new IGetter() {
                @Override
                public void onOAIDGetComplete(String oaid) {
                    uploadOAID(oaid);
                }

                // If the lookup fails, this handler does nothing, so no identifier is saved or
                // sent.
                @Override
                public void onOAIDGetError(Exception exception) {
                }
            });
        } else {
             uploadOAID(DeviceIdentifier.getIMEI(this));
        }
    }

    public void uploadOAID(String oaId) {
        // Saved before the request, so the preference holds the identifier even when the upload
        // fails. Both callbacks ignore the outcome.
        PreferenceUtil.putString("device", oaId);
        OkHttpUtils.get()
                .url(ApiKit.getInstance().channel())
                .addParams("device", oaId)
                .addParams("channel", "xiaomi")
                .addParams("phone", "")
                .build()
                .execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(RetStringResult response, int id) {
                    }
                });
    }
}
