/*
 * Reports a device identifier to the channel endpoint as a fire-and-forget GET, after storing it
 * under the "device" preference key. One overload takes the phone from the caller, and the other
 * reads it from UserTask's current user and adds page-visit fields. Both tag the request with the
 * channel "xiaomi" and ignore both the response and any error.
 */
package cyvetix.com.utils;

import android.util.Log;

import com.belrovio.callback.JSONCallback;
import com.belrovio.util.PreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.User;
import cyvetix.com.task.UserTask;

import okhttp3.Call;

public class ChannelDeviceUtil {
    public static void uploadOAID(String OAID, String phone) {
        PreferenceUtil.putString("device", OAID);
        // A null phone becomes an empty string, so the phone parameter is still sent.
        if (phone == null) {
            phone = "";
        }
        OkHttpUtils.get().url(ApiKit.getInstance().channel())
                .addParams("device", OAID)
                .addParams("channel", "xiaomi")
                .addParams("phone", phone)
                .build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
            // Errors are swallowed, so callers get no feedback either way.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(RetStringResult response, int id) {
            }
        });
    }

    public static void uploadOAID(String OAID, String type, String enterPage, String enterTime, String leaveTime) {
        // The three visit fields are logged at error level before the request is sent.
        Log.e("enterTime", enterTime);
        Log.e("leaveTime", leaveTime);
        Log.e("pageName", enterPage);
        PreferenceUtil.putString("device", OAID);
        String phone = "";
        User user = UserTask.getInstance().getUser();
        // The phone stays empty when UserTask has no user.
        if (user != null) {
            phone = user.getUser_phone();
        }
        OkHttpUtils.get().url(ApiKit.getInstance().channel())
                .addParams("device", OAID)
                .addParams("channel", "xiaomi")
                .addParams("phone", phone)
                .addParams("type", type)
                .addParams("pageName", enterPage)
                .addParams("enterTime", enterTime)
                .addParams("leaveTime", leaveTime)
                .build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(RetStringResult response, int id) {

            }
        });
    }
}
