/*
 * Exposes methods that JavaScript in a WebView can call: reading the logged-in user id, opening an
 * Activity by class name, paying for shop goods, dialing a number, and forwarding an image URL to
 * ShopFragment's handler. None of these methods holds an Activity; each one that needs a screen
 * takes the current activity from ActivityManager at call time. shopPay posts to the same pay-info
 * endpoint as AliPayTask and then branches on the payMethod text: "支付宝" runs
 * AliPayTask.AliPayStartTask, and "微信" parses the reply into a WXPayBean for WxPayTask. When no
 * user is logged in, the methods that need one send the app to UserLoginActivity instead.
 */
package cyvetix.com.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belrovio.callback.JSONCallback;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.SafeUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import cyvetix.com.activity.ApplyListActivity;
import cyvetix.com.activity.UserLoginActivity;
import cyvetix.com.app.CustomApplication;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.User;
import cyvetix.com.bean.WXPayBean;
import cyvetix.com.fragment.ShopFragment;
import cyvetix.com.interfaces.CommonCallBack;
import com.belrovio.util.ToastUtil;

import okhttp3.Call;

public class AndroidJsInterface {

    @JavascriptInterface
    public String getUserId() {
        // Returns an empty string, never null, when logged out and shows a login toast as a side
        // effect, so the page should treat "" as logged out.
        if (UserTask.getInstance().getUser() == null) {
            ToastUtil.show("请先登录");
            return "";
        } else {
            return String.valueOf(UserTask.getInstance().getUser().getUser_id());
        }
    }

    @JavascriptInterface
    public void startActivity(String name) {//activity全限定名
        // name must be a fully qualified class name. The login check runs first, so an unknown
        // name is reported by the toast below only when a user is logged in.
        try {
            if (UserTask.getInstance().getUser() != null) {
                IntentUtil.getInstance().jumpActivity(ActivityManager.getActivityManager().currentActivity(), Class.forName(name), false);
            } else {
                IntentTask.getInstance().jumpActivity(ActivityManager.getActivityManager().currentActivity(), UserLoginActivity.class);
            }
        } catch (ClassNotFoundException e) {
            ToastUtil.show("跳转发生错误");
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void shopPay(String payMethod, String price, String payUrl, String couponIds, String cutId, String goodsId) {
        //开始支付
        Map<String, String> map = new HashMap<>();
        // The cast requires the current activity to be a FragmentActivity. It is resolved before
        // the login check because both branches use it.
        final FragmentActivity activity = (FragmentActivity) ActivityManager.getActivityManager().currentActivity();
        final User user = UserTask.getInstance().getUser();
        if (user != null) {
            map.put("data1", SafeUtil.rsaEncrypt(user.getUser_id() + "", 3));
            map.put("data2", SafeUtil.rsaEncrypt(price, 3));
            // data3 and data4 carry the same fixed order title, one encrypted and one plain. data5
            // and data6 are the page-supplied payUrl and pay method text.
            map.put("data3", SafeUtil.rsaEncrypt("考证宝典app商城报名", 3));
            map.put("data4", "考证宝典app商城报名");
            map.put("data5", payUrl);
            map.put("data6", payMethod);//支付方式
            map.put("couponIds", couponIds);
            map.put("cutId", cutId);
            map.put("goodsId", goodsId);
            // Nothing is returned to the page; every outcome surfaces only as a toast, a screen
            // change or a local broadcast.
            OkHttpUtils.post().url("https://api.exam-app.example/app/aliPay/info").params(map).build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.show("服务连接异常，请稍后重试");
                }

                @Override
                public void onResponse(RetStringResult response, int id) {
                    if ("ok".equals(response.getState())) {
                        final String payid = SafeUtil.decryptData(response.getMessage());
                        String payinfo = SafeUtil.decryptData(response.getData());
                        if (!TextUtils.isEmpty(payinfo)) {
                            // A null payMethod throws NullPointerException in this switch. Any
                            // text other than the two cases falls through with no effect and no
                            // message.
                            switch (payMethod) {
                                case "支付宝":
                                    new AliPayTask.AliPayStartTask(activity, payid, payinfo, new CommonCallBack() {
                                        @Override
                                        public void success(String... args) {
                                            // On success this opens ApplyListActivity and then
                                            // sends "apply_pay_success" and "pay_success" (with
                                            // type=true) through LocalBroadcastManager, so only
                                            // receivers registered in this process get them.
                                            IntentUtil.getInstance().jumpActivity(activity, ApplyListActivity.class, true);
                                            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("apply_pay_success"));
                                            Intent intent = new Intent("pay_success");
                                            intent.putExtra("type", true);
                                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                                        }

                                        @Override
                                        public void fail(int code, String msg) {
                                            ToastUtil.show(msg);
                                        }
                                    }).execute();
                                    break;
                                case "微信":
                                    // The install check comes first; a null result from
                                    // JsonUtil.fromJson means payinfo did not parse into a
                                    // WXPayBean.
                                    if (WxPayTask.isInstallWX(activity)) {
                                        WXPayBean wxPayBean = JsonUtil.fromJson(payinfo, WXPayBean.class);
                                        if (wxPayBean != null) WxPayTask.registerWX(wxPayBean);
                                        else ToastUtil.show("获取微信签名信息失败，请重试");
                                    } else ToastUtil.show("请先安装微信客户端");
                                    break;
                            }
                        } else {
                            ToastUtil.show("获取签名信息失败，请重试");
                        }
                    } else {
                        ToastUtil.show(response.getMessage());
                    }
                }
            });
        } else {
            // When no user is logged in, no request is sent at all.
            IntentTask.getInstance().jumpActivity(activity, UserLoginActivity.class);
        }
    }

    @JavascriptInterface
    public void callPhone(String phone) {
        // Passes the application context, which is why IntentTask.callPhone adds
        // FLAG_ACTIVITY_NEW_TASK.
        IntentTask.getInstance().callPhone(CustomApplication.context, phone);
    }

    @JavascriptInterface
    public void getPopupWindow(String payUrl) {
        // what=1, with the URL under "imgUrl", is what ShopFragment.handler receives. That static
        // handler has to be set before the page calls this method.
        android.os.Message msg = new android.os.Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", payUrl);
        msg.setData(bundle);
        ShopFragment.handler.sendMessage(msg);
    }
}
