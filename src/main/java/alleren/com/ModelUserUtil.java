/*
 * Registers a user with a form POST and, once a response arrives, stores the rsaEncrypt'd user and
 * app ids and the nickname in preferences. rsaUserId, rsaAppId and userNick read those stored
 * values back, so they reflect the last registration that got a response. They do not reflect the
 * last call made. Before any such response they return whatever PreferenceUtil.getString gives for
 * a missing key.
 */
package alleren.com;

import android.text.TextUtils;

import com.belrovio.interfaces.CommonBack;
import com.belrovio.util.PreferenceUtil;
import com.belrovio.util.SafeUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ModelUserUtil {
    private ModelUserUtil() {
    }

    public static ModelUserUtil getInstance() {
        return ModelUserHolder.MODEL_USER_UTIL;
    }

    /**
     * Empty appId or userId throws before sending; a null or empty nick is sent as "", and userImg
     * is left out of the form when empty.
     */
    public void registerUser(final String appId, final String userId, final String userNick, String userImg,
                             final CommonBack commonBack) {
        if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("appId is not null");
        }
        if (TextUtils.isEmpty(userId)) {
            throw new RuntimeException("userId is not null");
        }
        final String finalUserNick = TextUtils.isEmpty(userNick) ? "" : userNick;
        Map<String, String> paramsMap = new HashMap<>();
        // Unlike CommentUtil, both ids are sent through rsaEncrypt here.
        paramsMap.put("userPublic.appId", SafeUtil.rsaEncrypt(appId, 2));
        paramsMap.put("userPublic.userId", SafeUtil.rsaEncrypt(userId, 2));
        paramsMap.put("userPublic.userNick", finalUserNick);
        if (!TextUtils.isEmpty(userImg)) {
            paramsMap.put("userPublic.userImg", userImg);
        }
        ((PostFormBuilder) OkHttpUtils.post().url(registerUrl())).
                params(paramsMap).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        commonBack.fail(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Written only on a response, so a failed request keeps the earlier stored
                        // values; the stored ids are the rsaEncrypt'd forms, not the raw
                        // arguments.
                        PreferenceUtil.putString("public_user_id", SafeUtil.rsaEncrypt(userId, 2));
                        PreferenceUtil.putString("public_user_nick", finalUserNick);
                        PreferenceUtil.putString("public_app_id", SafeUtil.rsaEncrypt(appId, 2));
                        commonBack.success(response);
                    }
                });
    }

    /**
     * Returns the rsaEncrypt'd id stored by registerUser, not the raw userId.
     */
    public String rsaUserId() {
        return PreferenceUtil.getString("public_user_id");
    }

    public String rsaAppId() {
        return PreferenceUtil.getString("public_app_id");
    }

    public String userNick() {
        return PreferenceUtil.getString("public_user_nick");
    }

    private String registerUrl() {
        return "https://www.api-host.example/wx/pu/register";
    }

    private static class ModelUserHolder {
        private static final ModelUserUtil MODEL_USER_UTIL = new ModelUserUtil();
    }
}
