/*
 * Singleton that collects shared helpers: loading banner data from the splash-list endpoint,
 * storing a device id through UserTask, and logging out. The holder class creates the single
 * instance on the first getInstance call, and JVM class initialization makes that thread-safe.
 * Network results come back through CommonCallBack, with success carrying the raw data string.
 */
package cyvetix.com.task;

import android.app.Activity;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.belrovio.callback.JSONCallback;
import com.belrovio.logger.Logger;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.SafeUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import cyvetix.com.R;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.interfaces.CommonCallBack;
import cyvetix.com.utils.CommonUtil;
import cyvetix.com.utils.PreferenceUtil;

import okhttp3.Call;

/**
 * 说明：通用任务类
 */
public class CommonTask {

    private CommonTask() {
    }

    private static class CommonHolder {
        private final static CommonTask commonTask = new CommonTask();
    }

    public static CommonTask getInstance() {
        return CommonHolder.commonTask;
    }

    /**
     * 说明：加载轮播图
     */
    public void loadBanner(final Context context, String channelId, String token, int index, final CommonCallBack callBack) {
        // The capacity hint of 4 is exceeded by the five or six entries added below, so the map
        // simply resizes.
        Map<String, String> params = new HashMap<>(4);
        params.put("key1", token);
        params.put("key2", channelId);
        params.put("key3", "1");
        params.put("int1", "1");
        params.put("int2", String.valueOf(index));
        // The literal token "default" means no logged-in user; any other token is also sent,
        // encrypted, as userId.
        if (!"default".equals(token)) {
            params.put("userId", SafeUtil.rsaEncrypt(token, 3));
        }
        OkHttpUtils.post().url("https://api.exam-app.example/app/splash/list").params(params).build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both failure paths pass OkHttp's request id as the code, not an HTTP status.
                callBack.fail(id, context.getString(R.string.submit_fail_message));
            }

            @Override
            public void onResponse(RetStringResult response, int id) {
                if (response != null) {
                    if ("ok".equals(response.getState())) {
                        // Only the raw data string is handed on; the caller does the parsing.
                        callBack.success(response.getData());
                    } else {
                        callBack.fail(id, response.getMessage());
                    }
                } else {
                    callBack.fail(id, context.getString(R.string.tip_parse_error));
                }
            }
        });
    }

    /**
     * 说明：更新imie信息
     */
    public void updateImie(final String currentImie) {
        // Sends the stored "userId" preference with the field name "user_device_num". The outcome
        // is only logged and never reported to a caller.
        UserTask.getInstance().updateUserInfo(PreferenceUtil.getString("userId"), "user_device_num", currentImie, new CommonCallBack() {

            @Override
            public void success(String... args) {
                Logger.getDefaultLogger().e(currentImie);
            }

            @Override
            public void fail(int code, String msg) {
                Logger.getDefaultLogger().e(msg);
            }
        });
    }

    public void appExit(Activity context, boolean isExit) {
        // Uses the stored push counter, read under the key_push_number string resource, minus one
        // as the alias sequence number.
        JPushInterface.deleteAlias(context, PreferenceUtil.getInt(context.getString(R.string.key_push_number)) - 1);
        CommonUtil.removeCookie(context);
        // These preferences are overwritten with empty strings rather than removed, so later reads
        // see "" after logout.
        PreferenceUtil.putString("userPassword", "");
        PreferenceUtil.putString("userId", "");
        PreferenceUtil.putString("userPhone", "");
        PreferenceUtil.putString("userImage", "");
        // With isExit false, only the session data is cleared and the app keeps running. With
        // true, ActivityManager closes the activities and System.exit(0) then ends the process.
        if (isExit) {
            ActivityManager.getActivityManager().appExit(context);
            System.exit(0);
        }
    }
}
