/*
 * Logs users in through the backend by phone or WeChat, keeps the logged-in user in preferences,
 * and updates the user's profile. Both login paths post form parameters with OkHttpUtils, decrypt
 * the returned data into a User, register that user with ModelUserUtil, and store the
 * still-encrypted data under "user" along with a login type and an encrypted user id. They then
 * report through the CommonCallBack. getUser and isLogin read the same "user" preference back, so
 * any branch that removes it logs the user out.
 */
package cyvetix.com.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.PlatformDb;

import com.belrovio.callback.JSONCallback;
import com.belrovio.interfaces.CommonBack;
import com.belrovio.logger.Logger;
import com.belrovio.util.CountDownTimer;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.SafeUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import cyvetix.com.activity.CommonFragmentActivity;
import cyvetix.com.activity.UserLoginActivity;
import cyvetix.com.bean.ConstantsBean;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.User;
import cyvetix.com.interfaces.CommonCallBack;
import cyvetix.com.utils.PreferenceUtil;
import com.belrovio.util.ToastUtil;

import okhttp3.Call;

import alleren.com.ModelUserUtil;

public class UserTask {

    private UserTask(){}

    /**
     * Class initialization runs once, so every getInstance call returns the same UserTask, created
     * on first use.
     */
    private static class UserHolder{
        private final static UserTask USER_TASK = new UserTask();
    }

    public static UserTask getInstance(){
        return UserHolder.USER_TASK;
    }

    /**
     * 用户登录
     */
    public void postLogin(final Context context, String phone, String password, final String type, final CommonCallBack callBack){
        // The registration id is encrypted for the request, but the next line logs it in plain
        // form.
        String pushId = SafeUtil.rsaEncrypt(JPushInterface.getRegistrationID(context),3);
        Logger.getDefaultLogger().e("pushId:" + JPushInterface.getRegistrationID(context));
        // Phone and password go as given; only the push id is encrypted. The type goes under the
        // ConstantsBean.REQUEST_TYPE key.
        Map<String,String> params = new HashMap<>();
        params.put("key1",phone);
        params.put("key2",password);
        params.put("key3",pushId);
        params.put(ConstantsBean.REQUEST_TYPE,type);
        OkHttpUtils.post()
                .url("https://www.api-host.example/kzbd/user/login")
                .params(params)
                .build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network or parse error passes e.getMessage() with the request id and leaves
                // any stored user in place.
                callBack.fail(id,e.getMessage());
            }

            @Override
            public void onResponse(RetStringResult result, int id) {
                Log.e("TAG", "onResponse: AAAA" + JsonUtil.toJson(result) );
                if(null != result){
                    if("ok".equals(result.getState())){
                        if(!TextUtils.isEmpty(result.getData())){
                            // The data field holds encrypted JSON, so it is decrypted before it is
                            // parsed into a User.
                            User user = JsonUtil.fromJson(SafeUtil.decryptData(result.getData()),User.class);
                            // Registration with ModelUserUtil only logs its result; it does not
                            // gate callBack.success below.
                            ModelUserUtil.getInstance().registerUser("3",String.valueOf(user.getUser_id()),user.getUser_nick(),user.getUser_head(), new CommonBack() {
                                @Override
                                public void success(String... values) {
                                    Logger.getDefaultLogger().e("公共注册:" + values[0]);
                                }

                                @Override
                                public void fail(String message) {
                                    Logger.getDefaultLogger().e("公共注册:" + message);
                                }
                            });

                            // The encrypted payload is stored rather than the decrypted JSON,
                            // because getUser decrypts on read.
                            PreferenceUtil.putString("user", result.getData());
                            PreferenceUtil.putString("loginType", "phone");
                            PreferenceUtil.putString(ConstantsBean.AES_USER_ID, SafeUtil.encryptData(String.valueOf(user.getUser_id())));
                            callBack.success();

                        }else{
                            // A state of "ok" with empty data still counts as a failure and clears
                            // the stored user.
                            callBack.fail(id,"获取用户信息失败，请重试");
                            PreferenceUtil.removeVal("user");
                        }
                    }else{
                        callBack.fail(id,result.getMessage());
                        // A "signed in elsewhere" message keeps the stored user and instead
                        // broadcasts that message once the countdown ends. Every other failure
                        // message clears the user.
                        if("异地登录".equals(result.getMessage())){
                            // onTick does nothing; only onFinish, after 3500 ms, has an effect.
                            CountDownTimer countDownTimer = new CountDownTimer(3500,1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    // Only receivers registered for this action with
                                    // LocalBroadcastManager in this app get the broadcast.
                                    Intent intent = new Intent("cyvetix.com.MESSAGE_RECEIVED_ACTION");
                                    intent.putExtra("message", "异地登录");
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                }
                            };
                            countDownTimer.start();
                        }else {
                            PreferenceUtil.removeVal("user");
                        }
                    }
                }else{
                    // A null result is treated as a failed login and clears the stored user.
                    callBack.fail(id,"登录失败，请重试");
                    PreferenceUtil.removeVal("user");
                }
            }
        });

    }


    /**
     * 微信登录
     * @param loginType 为 "0" 时直接回调成功并打开绑定手机页面
     */
    public void wxPostLogin(final Context context, final PlatformDb platformDb, final String loginType, final CommonCallBack callBack){
        // The profile comes from the WeChat PlatformDb; "unionid", "openid", "city" and "province"
        // are read by key.
        String uid = platformDb.getUserId();
        final String userName = platformDb.getUserName();
        final String userSex = platformDb.getUserGender();
        final String userImage = platformDb.getUserIcon();
        String unionId = platformDb.get("unionid");
        String openId = platformDb.get("openid");
        final String city = platformDb.get("city");
        final String province = platformDb.get("province");

        Logger.getDefaultLogger().e("微信登录成功：" + openId + "/" + uid + "/" + userName + "/" + unionId + "/" + province + "/" + city);
        Map<String,String> params = new HashMap<>();
        // Only the union id is encrypted; the name, province, city and image go in plain form.
        params.put("key1", SafeUtil.rsaEncrypt(unionId,3));
        params.put("key2",userName);
        params.put("key3",province);
        params.put("key4",city);
        if(!TextUtils.isEmpty(userSex) && userSex.equals("m")){
            params.put("key5","男");
        }else{
            params.put("key5","女");
        }
        params.put("key6",userImage);
        params.put("loginType",loginType);
        params.put("registrationId",SafeUtil.rsaEncrypt(JPushInterface.getRegistrationID(context),3));

        OkHttpUtils.post()
                .url("https://www.api-host.example/kzbd/user/wxLogin")
                .params(params)
                .build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // e.toString() is used here instead of getMessage, so the failure text includes
                // the exception class.
                callBack.fail(id,e.toString());
            }
            @Override
            public void onResponse(RetStringResult result, int id) {
                // The success path is the same as in postLogin except that it stores loginType
                // "wx" and shows a toast.
                if("ok".equals(result.getState())){
                    if(!TextUtils.isEmpty(result.getData())){
                        User user = JsonUtil.fromJson(SafeUtil.decryptData(result.getData()),User.class);
                        ModelUserUtil.getInstance().registerUser("3",String.valueOf(user.getUser_id()),user.getUser_nick(),user.getUser_head(), new CommonBack() {
                            @Override
                            public void success(String... values) {
                                Logger.getDefaultLogger().e("公共注册:" + values[0]);
                            }

                            @Override
                            public void fail(String message) {
                                Logger.getDefaultLogger().e("公共注册:" + message);
                            }
                        });
                        PreferenceUtil.putString("user", result.getData());
                        PreferenceUtil.putString("loginType", "wx");
                        PreferenceUtil.putString(ConstantsBean.AES_USER_ID, SafeUtil.encryptData(String.valueOf(user.getUser_id())));
                        callBack.success();
                        ToastUtil.show("登录成功");
                    }else{
                        callBack.fail(id,"获取用户信息失败，请重试");
                        PreferenceUtil.removeVal("user");
                    }
                }else if("异地登录".equals(result.getMessage())){
                    callBack.fail(id,result.getMessage());
                    CountDownTimer countDownTimer = new CountDownTimer(3500,1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            Intent intent = new Intent("cyvetix.com.MESSAGE_RECEIVED_ACTION");
                            intent.putExtra("message", "异地登录");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    };
                    countDownTimer.start();
                }else{
                    // Any other non-ok reply leads to phone binding. A User is built from the
                    // WeChat profile and passed as a Parcelable to CommonFragmentActivity, which
                    // shows BindPhoneFragment.
                    PreferenceUtil.removeVal("user");
                    Bundle bundle = new Bundle();
                    User user = new User();
                    user.setUser_nick(userName);
                    user.setUser_head(userImage);
                    user.setUser_sex("m".equals(userSex) ? "男" : "女");
                    user.setUser_city(city);
                    user.setUser_province(province);
                    user.setUser_wx(unionId);
                    bundle.putParcelable("user",user);
                    bundle.putString("title","绑定手机");
                    bundle.putString("type","微信绑定");
                    bundle.putString("fragmentName","BindPhoneFragment");
                    Intent intent = new Intent(context,CommonFragmentActivity.class);
                    intent.putExtra("bundle",bundle);
                    // With loginType "0" the caller gets success and the activity starts with no
                    // extra flags. Otherwise NEW_TASK and CLEAR_TOP are set, the caller gets a
                    // "绑定手机" failure, and the activity starts. Either way the bind page opens.
                    if("0".equals(loginType)){
                        callBack.success();
                    }else{
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        callBack.fail(id,"绑定手机");
                        PreferenceUtil.removeVal("user");
                    }
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 用户是否已经登录
     */
    public boolean isLogin(){
        // True whenever the stored value decrypts and parses into a non-null User; the server is
        // not asked.
        return getUser() != null;
    }

    /**
     * 获取用户对象
     */
    public User getUser(){
        // This reverses what the login paths store: it decrypts the "user" preference and parses
        // it. What a missing key yields depends on PreferenceUtil, SafeUtil and JsonUtil.
        return JsonUtil.fromJson(SafeUtil.decryptData(PreferenceUtil.getString("user")),User.class);
    }

    /**
     * 跳转到用户登录页面
     */
    public void jumpLoginActivity(Activity baseActivity){
        baseActivity.startActivity(new Intent(baseActivity, UserLoginActivity.class));
    }

    /**
     * The id is the request code, so the login result returns to baseActivity's onActivityResult.
     */
    public void jumpLoginActivity(Activity baseActivity,int id){
        baseActivity.startActivityForResult(new Intent(baseActivity, UserLoginActivity.class),id);
    }
    /**
     *  @param complete 完善资料 更换昵称
     *  @param sex  更改性别
     *  @param head 上传头像
     *
     */
    public void updateUserInfo(final String complete, final String sex, final String head, final CommonCallBack infoCallBack) {
        // The keys follow a different order from the parameters: key2 carries the head and key3
        // the sex. All three values are encrypted.
        Map<String, String> maps = new HashMap<>();
        maps.put("key1", SafeUtil.rsaEncrypt(complete,3));//昵称
        maps.put("key2",SafeUtil.rsaEncrypt(head,3));//头像
        maps.put("key3", SafeUtil.rsaEncrypt(sex,3));//性别
        OkHttpUtils.post()
                .url("https://www.api-host.example/kzbd/user/update")
                .params(maps)
                .build()
                .execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The exception is dropped, and callers always get the same fixed message.
                        infoCallBack.fail(id, "服务异常，请稍候重试");
                    }

                    @Override
                    public void onResponse(RetStringResult result, int id) {
                        if("ok".equals(result.getState())){
                            // On success the server's message is passed as the callback value.
                            infoCallBack.success(result.getMessage());

                        }else{
                            infoCallBack.fail(id,result.getMessage());
                        }
                    }
                });
    }

}
