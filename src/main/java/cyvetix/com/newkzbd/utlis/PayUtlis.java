/*
 * Starts paid orders for several purchase flows, hands the server's signed reply to WeChat Pay or
 * Alipay, and reports the outcome through a PayCallBack. Each order method posts a form to
 * ApiKit's info() endpoint, with the user id and price among the fields passed through
 * SafeUtil.rsaEncrypt. It then decrypts the reply's message and data fields with
 * SafeUtil.decryptData, and the data field must decode to non-empty signing text. For WeChat, a
 * LocalBroadcastManager receiver on action "pay_success" is registered before the request and
 * carries the WeChat result back to the callback, so the error branches remove it through
 * unregisterWxPayResult. For Alipay, the result comes back through the CommonCallBack given to
 * AliPayTask.AliPayStartTask, and rePay starts from an already received response string instead of
 * making a request.
 */
package cyvetix.com.newkzbd.utlis;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belrovio.callback.JSONCallback;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.SafeUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import cyvetix.com.activity.UserLoginActivity;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.User;
import cyvetix.com.bean.WXPayBean;
import cyvetix.com.interfaces.CommonCallBack;
import cyvetix.com.newkzbd.callback.PayCallBack;
import cyvetix.com.task.AliPayTask;
import cyvetix.com.task.IntentTask;
import cyvetix.com.task.UserTask;
import cyvetix.com.task.WxPayTask;
import cyvetix.com.utils.ApiKit;
import com.belrovio.util.ToastUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 支付，工具类
 */
public class PayUtlis {


    /**
     * Creates an app enrollment order for the logged-in user and starts payment on the chosen
     * platform. pay_platform must be non-null, because pay_platform.equals runs first and would
     * throw a NullPointerException. Only "微信" and "支付宝" lead into a payment branch of the switch
     * below. When no user is logged in, the method opens UserLoginActivity instead and does not
     * call payCallBack.
     */
    public static void createPayRecord(final Activity activity, final String pay_platform, String price, String level_id, String level_name, final PayCallBack payCallBack) {
        // Declared final so the anonymous HTTP callback can capture it. It stays null for any
        // platform other than WeChat, and unregisterWxPayResult treats null as nothing to remove.
        final BroadcastReceiver wxPayResultBroadcast;
        if (pay_platform.equals("微信")) {
            // Receives the WeChat payment result as a local broadcast. Success and failure both
            // arrive on the one "pay_success" action, and the boolean extra "type" tells them
            // apart.
            wxPayResultBroadcast = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A broadcast without the "type" extra reads as false and is reported as an
                    // error.
                    if (intent.getBooleanExtra("type", false)) {
                        payCallBack.onSuccess();
                    } else {
                        payCallBack.onError();
                    }
                    // Removes itself after the first broadcast, so a later payment's broadcast
                    // cannot fire this payCallBack a second time.
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                }
            };
            // Registered before the order request, so it is already listening by the time WeChat
            // can report. LocalBroadcastManager.getInstance hands back one process-wide instance,
            // so removing it later through any Activity reaches the same registration.
            LocalBroadcastManager.getInstance(activity).registerReceiver(wxPayResultBroadcast, new IntentFilter("pay_success"));
        } else {
            wxPayResultBroadcast = null;
        }

        // Form fields posted as given. The other order methods use the same field names; the town
        // overload fills them in a different order.
        Map<String, String> params = new HashMap<>();
        // A null user means nobody is logged in; that case skips the request and goes to the login
        // screen at the end of the method.
        User manUser = UserTask.getInstance().getUser();
        if (manUser != null) {
            // Appending "" turns the id into text before encryption, e.g. an id of 1024 is
            // encrypted as "1024".
            params.put("data1", SafeUtil.rsaEncrypt(manUser.getUser_id() + "", 3));
            // 报名着名字
            params.put("data2", SafeUtil.rsaEncrypt(level_name, 3));
            // 报名费用
            params.put("data3", SafeUtil.rsaEncrypt(price, 3));
            // 备注[报名的班级id+班级名称]
            params.put("data4", "考证宝典app报名");
            // classId
            params.put("data5", level_id);
            // 支付方式(微信  支付宝 )
            params.put("data6", pay_platform);
            // 公钥加密
            params.put("key1", "");
            // The reply is parsed into RetStringResult. onError handles a failed request, while
            // onResponse receives every parsed reply, including ones where the server refuses the
            // order.
            OkHttpUtils.post().url(ApiKit.getInstance().info()).params(params).build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.show("服务连接异常，请稍后重试");
                    // No payment will start after a failed request, so no "pay_success" broadcast
                    // will come to remove the receiver; it has to be removed here.
                    unregisterWxPayResult(activity, wxPayResultBroadcast);
                    payCallBack.onError();
                }


                @Override
                public void onResponse(RetStringResult result, int id) {
                    // The constant comes first so that a null state takes the else branch instead
                    // of throwing.
                    if ("ok".equals(result.getState())) {
                        String resultStr;
                        String sign;
                        // message decodes to the order text, which only the Alipay task uses; data
                        // decodes to the signing text, which both platforms use.
                        resultStr = SafeUtil.decryptData(result.getMessage());
                        sign = SafeUtil.decryptData(result.getData());

                        // TextUtils.isEmpty is true for both null and "", so either outcome of
                        // decryption ends in the error branch below.
                        if (!TextUtils.isEmpty(sign)) {
                            switch (pay_platform) {
                                case "微信":
                                    // 微信支付
                                    if (WxPayTask.isInstallWX(activity)) {
                                        // On WeChat the signing text is read as JSON into
                                        // WXPayBean; a null result is treated as unusable signing
                                        // data.
                                        WXPayBean bean = JsonUtil.fromJson(sign, WXPayBean.class);
                                        if (bean != null) {
                                            // On this branch the receiver stays registered. It
                                            // removes itself when the "pay_success" broadcast
                                            // arrives.
                                            WxPayTask.registerWX(bean);
                                        } else {
                                            // Order matters only for the user: the receiver is
                                            // dropped and the caller told before the toast
                                            // appears.
                                            unregisterWxPayResult(activity, wxPayResultBroadcast);
                                            payCallBack.onError();
                                            ToastUtil.show("获取微信签名信息失败，请重试");
                                        }
                                    } else {
                                        // WeChat is not installed, so no payment can start and the
                                        // pending receiver is removed before the error is
                                        // reported.
                                        unregisterWxPayResult(activity, wxPayResultBroadcast);
                                        payCallBack.onError();
                                        ToastUtil.show("请先安装微信客户端");
                                    }
                                    break;
                                // The Alipay path never has a receiver, since wxPayResultBroadcast
                                // is null for this platform; its result arrives through the
                                // CommonCallBack instead of a broadcast.
                                case "支付宝":
                                    // 支付宝支付
                                    AliPayTask.AliPayStartTask aliPayStartTask = new AliPayTask.AliPayStartTask(activity, resultStr, sign, new CommonCallBack() {
                                        @Override
                                        public void success(String... params) {
                                            payCallBack.onSuccess();
                                        }

                                        @Override
                                        public void fail(int code, String message) {
                                            // The Alipay task's own failure text is shown as it
                                            // comes, then the error is reported.
                                            ToastUtil.show(message);
                                            payCallBack.onError();
                                        }
                                    });
                                    // execute() starts the task and returns at once; payCallBack
                                    // fires later from success or fail.
                                    aliPayStartTask.execute();
                                    break;
                            }
                        } else {
                            // Even with state "ok", empty signing data means no payment can be
                            // started, so this counts as a failure.
                            unregisterWxPayResult(activity, wxPayResultBroadcast);
                            payCallBack.onError();
                            ToastUtil.show("获取签名信息失败，请重试");
                        }
                    } else {
                        // The server refused the order, and its message field, not decrypted, is
                        // shown as the toast text.
                        unregisterWxPayResult(activity, wxPayResultBroadcast);
                        payCallBack.onError();
                        ToastUtil.show(result.getMessage());
                    }
                }
            });
        } else {
            // Nothing was sent, so the receiver registered at the top must be removed before
            // redirecting to login; payCallBack is not called on this path.
            unregisterWxPayResult(activity, wxPayResultBroadcast);
            IntentTask.getInstance().jumpActivity(activity, UserLoginActivity.class);
        }
    }


    /**
     * 创建报名记录
     *
     * @param pay_platform
     * @param price
     * @param level_id
     * @param activity
     */
    public static void createPayRecord(final Activity activity, final String pay_platform, String price, String level_id, String level_name, String town, final PayCallBack callback) {
        // Overload that also records the user's town and uses a field layout unlike the other
        // order methods. data2 holds the encrypted price, data3 holds level_id and level_name
        // joined and encrypted, data4 holds level_name as plain text, and data5 holds the town. It
        // has no login branch: UserTask.getInstance().getUser() is dereferenced directly, so a
        // logged-in user is a precondition. On Alipay success it also shows a success toast before
        // calling callback.
        final BroadcastReceiver wxPayResultBroadcast;
        if (pay_platform.equals("微信")) {
            wxPayResultBroadcast = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // As in the other receivers, a missing "type" extra counts as failure.
                    if (intent.getBooleanExtra("type", false)) {
                        callback.onSuccess();
                    } else {
                        callback.onError();
                    }
                    // One-shot: the receiver unregisters itself, so each WeChat payment reaches
                    // callback once through this path.
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                }
            };
            // Registration happens before the form is built, so the WeChat error branches below
            // must each remove it.
            LocalBroadcastManager.getInstance(activity).registerReceiver(wxPayResultBroadcast, new IntentFilter("pay_success"));
        } else {
            wxPayResultBroadcast = null;
        }

        // data3 joins the two strings with no separator before encryption, e.g. level_id "12" and
        // level_name "Basic" give "12Basic". data5 uses town + "", so a null town is sent as the
        // text "null".
        Map<String, String> params = new HashMap<>();
        // 用户id
        params.put("data1", SafeUtil.rsaEncrypt(UserTask.getInstance().getUser().getUser_id() + "", 3));
        // 报名费用
        params.put("data2", SafeUtil.rsaEncrypt(price, 3));
        // 备注[报名的班级id+课程名称]
        params.put("data3", SafeUtil.rsaEncrypt(level_id + level_name, 3));
        // 报名名称
        params.put("data4", level_name);
        // 用户的地区
        params.put("data5", town + "");


        // 支付方式(微信  支付宝)
        params.put("data6", pay_platform);
        // 公钥加密
        params.put("key1", "");

        // The reply handling and cleanup match the first createPayRecord; only the Alipay success
        // branch differs.
        OkHttpUtils.post().url(ApiKit.getInstance().info()).params(params).build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("服务连接异常，请稍后重试");
                // The request failed, so the WeChat receiver, if any, will never get a broadcast
                // and is removed here.
                unregisterWxPayResult(activity, wxPayResultBroadcast);
                callback.onError();
            }


            @Override
            public void onResponse(RetStringResult result, int id) {
                // A null state fails this comparison and goes to the refusal branch.
                if ("ok".equals(result.getState())) {
                    String resultStr;
                    String sign;
                    resultStr = SafeUtil.decryptData(result.getMessage());
                    // Both fields are decrypted before the platform is examined, even though only
                    // Alipay uses resultStr.
                    sign = SafeUtil.decryptData(result.getData());

                    // An empty or null signing text stops both platforms here.
                    if (!TextUtils.isEmpty(sign)) {
                        switch (pay_platform) {
                            case "微信":
                                // 微信支付
                                if (WxPayTask.isInstallWX(activity)) {
                                    // The signing text must parse as WXPayBean JSON for the WeChat
                                    // path to continue.
                                    WXPayBean bean = JsonUtil.fromJson(sign, WXPayBean.class);
                                    if (bean != null) {
                                        // The receiver is left in place and waits for the WeChat
                                        // result broadcast.
                                        WxPayTask.registerWX(bean);
                                    } else {
                                        unregisterWxPayResult(activity, wxPayResultBroadcast);
                                        callback.onError();
                                        ToastUtil.show("获取微信签名信息失败，请重试");
                                    }
                                } else {
                                    // No WeChat client is installed, so the receiver is dropped
                                    // right away.
                                    unregisterWxPayResult(activity, wxPayResultBroadcast);
                                    callback.onError();
                                    ToastUtil.show("请先安装微信客户端");
                                }
                                break;
                            case "支付宝":
                                // 支付宝支付
                                AliPayTask.AliPayStartTask aliPayStartTask = new AliPayTask.AliPayStartTask(activity, resultStr, sign, new CommonCallBack() {
                                    @Override
                                    public void success(String... params) {
                                        // Only this overload and rePay show a success toast on
                                        // Alipay success; the other order methods leave that to
                                        // the caller.
                                        ToastUtil.show("支付成功");
                                        callback.onSuccess();
                                    }

                                    @Override
                                    public void fail(int code, String message) {
                                        ToastUtil.show(message);
                                        callback.onError();
                                    }
                                });
                                // The task runs asynchronously, and callback is reached from its
                                // CommonCallBack.
                                aliPayStartTask.execute();
                                break;
                        }
                    } else {
                        // An ok state with no usable signing data still ends in failure.
                        unregisterWxPayResult(activity, wxPayResultBroadcast);
                        callback.onError();
                        ToastUtil.show("获取签名信息失败，请重试");
                    }
                } else {
                    // The server's message text is shown as-is to explain the refusal.
                    unregisterWxPayResult(activity, wxPayResultBroadcast);
                    callback.onError();
                    ToastUtil.show(result.getMessage());
                }
            }
        });

    }

    /**
     * Starts payment from a response string fetched elsewhere, read as a JSON object with string
     * fields state, message and data. No request is made and no receiver is registered, so the
     * error branches only notify callBack. The WeChat branch ends once the bean is handed to
     * WxPayTask.registerWX.
     */
    public static void rePay(Activity activity, String s, String pay_platform, PayCallBack callBack) {
        try {
            // Malformed JSON, or a missing state, message or data key, throws JSONException,
            // because getString throws for absent keys; it lands in the handler at the end.
            JSONObject jsonObject = new JSONObject(s);
            // getString throws rather than returning null, so calling equals on its result
            // directly cannot throw NullPointerException.
            if (jsonObject.getString("state").equals("ok")) {

                String body = jsonObject.getString("message");
                String secret = jsonObject.getString("data");
                String bodyStr;
                String secretSign;
                // Same decryption as the order methods: the body text goes to Alipay, and the
                // signing text goes to both platforms.
                bodyStr = SafeUtil.decryptData(body);
                secretSign = SafeUtil.decryptData(secret);

                // TextUtils.isEmpty rejects both null and empty signing text.
                if (!TextUtils.isEmpty(secretSign)) {
                    switch (pay_platform) {
                        case "微信":
                            // 微信支付
                            if (WxPayTask.isInstallWX(activity)) {
                                // A null bean means the signing text could not be used as WeChat
                                // payment data.
                                WXPayBean bean = JsonUtil.fromJson(secretSign, WXPayBean.class);
                                if (bean != null) {
                                    WxPayTask.registerWX(bean);
                                } else {
                                    callBack.onError();
                                    ToastUtil.show("获取微信签名信息失败，请重试");
                                }
                            } else {
                                callBack.onError();
                                ToastUtil.show("请先安装微信客户端");
                            }
                            break;
                        case "支付宝":
                            // 支付宝支付
                            AliPayTask.AliPayStartTask aliPayStartTask = new AliPayTask.AliPayStartTask(activity, bodyStr, secretSign, new CommonCallBack() {
                                @Override
                                public void success(String... params) {
                                    // A success toast is shown here before callBack.onSuccess, as
                                    // in the town overload.
                                    ToastUtil.show("支付成功");
                                    callBack.onSuccess();
                                }

                                @Override
                                public void fail(int code, String message) {
                                    ToastUtil.show(message);
                                    callBack.onError();
                                }
                            });
                            aliPayStartTask.execute();
                            break;
                    }

                } else {
                    // Usable JSON but empty signing data is reported the same way as a parse
                    // failure.
                    callBack.onError();
                    ToastUtil.show("获取签名信息失败，请重试");
                }
            }
        } catch (JSONException e) {
            // The same error toast as empty signing data is used, so the user sees one message for
            // both causes.
            e.printStackTrace();
            callBack.onError();
            ToastUtil.show("获取签名信息失败，请重试");
        }
    }


    /**
     * Pays for a change of class type with the first createPayRecord's flow and field layout. Only
     * the fixed remark in data4 differs. Without a logged-in user it redirects to login and does
     * not call payCallBack.
     */
    public static void UpgradeClassTypePay(final Activity activity, final String pay_platform, String price, String level_id, String level_name, final PayCallBack payCallBack) {
        final BroadcastReceiver wxPayResultBroadcast;
        if (pay_platform.equals("微信")) {
            // Listens for the WeChat result; "type" true means success, and false or absent means
            // failure.
            wxPayResultBroadcast = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getBooleanExtra("type", false)) {
                        payCallBack.onSuccess();
                    } else {
                        payCallBack.onError();
                    }
                    // The receiver removes itself, so one broadcast produces one callback.
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                }
            };
            // Must be in place before the request, because WeChat may report back any time after
            // registerWX is reached.
            LocalBroadcastManager.getInstance(activity).registerReceiver(wxPayResultBroadcast, new IntentFilter("pay_success"));
        } else {
            wxPayResultBroadcast = null;
        }
        Map<String, String> params = new HashMap<>();
        User manUser = UserTask.getInstance().getUser();
        // A null user skips the request and goes to the login branch at the end.
        if (manUser != null) {
            // The id becomes its decimal text via + "" before encryption.
            params.put("data1", SafeUtil.rsaEncrypt(manUser.getUser_id() + "", 3));
            // 报名着名字
            params.put("data2", SafeUtil.rsaEncrypt(level_name, 3));
            // 报名费用
            params.put("data3", SafeUtil.rsaEncrypt(price, 3));
            // 备注[报名的班级id+班级名称]
            params.put("data4", "更换班型");
            // classId
            params.put("data5", level_id);
            // 支付方式(微信  支付宝 )
            params.put("data6", pay_platform);
            // 公钥加密
            params.put("key1", "");
            // onError covers a failed request; onResponse covers every parsed reply, whatever its
            // state.
            OkHttpUtils.post().url(ApiKit.getInstance().info()).params(params).build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.show("服务连接异常，请稍后重试");
                    // No broadcast will follow a failed request, so the receiver is removed now.
                    unregisterWxPayResult(activity, wxPayResultBroadcast);
                    payCallBack.onError();
                }


                @Override
                public void onResponse(RetStringResult result, int id) {
                    // Any state other than "ok", including null, is treated as a refusal.
                    if ("ok".equals(result.getState())) {
                        String resultStr;
                        String sign;
                        resultStr = SafeUtil.decryptData(result.getMessage());
                        // data holds the signing text; an empty result after decryption is
                        // rejected just below.
                        sign = SafeUtil.decryptData(result.getData());

                        // Guards both platforms against null or empty signing text.
                        if (!TextUtils.isEmpty(sign)) {
                            switch (pay_platform) {
                                case "微信":
                                    // 微信支付
                                    if (WxPayTask.isInstallWX(activity)) {
                                        WXPayBean bean = JsonUtil.fromJson(sign, WXPayBean.class);
                                        if (bean != null) {
                                            // The receiver stays registered here until the WeChat
                                            // result broadcast removes it.
                                            WxPayTask.registerWX(bean);
                                        } else {
                                            // Signing text that does not map to a WXPayBean is
                                            // treated as a failure.
                                            unregisterWxPayResult(activity, wxPayResultBroadcast);
                                            payCallBack.onError();
                                            ToastUtil.show("获取微信签名信息失败，请重试");
                                        }
                                    } else {
                                        // Without the WeChat client there will be no result
                                        // broadcast, so the receiver is removed.
                                        unregisterWxPayResult(activity, wxPayResultBroadcast);
                                        payCallBack.onError();
                                        ToastUtil.show("请先安装微信客户端");
                                    }
                                    break;
                                case "支付宝":
                                    // 支付宝支付
                                    AliPayTask.AliPayStartTask aliPayStartTask = new AliPayTask.AliPayStartTask(activity, resultStr, sign, new CommonCallBack() {
                                        @Override
                                        public void success(String... params) {
                                            payCallBack.onSuccess();
                                        }

                                        @Override
                                        public void fail(int code, String message) {
                                            ToastUtil.show(message);
                                            payCallBack.onError();
                                        }
                                    });
                                    // The Alipay task runs asynchronously and calls back into
                                    // payCallBack on success or failure.
                                    aliPayStartTask.execute();
                                    break;
                            }
                        } else {
                            // An ok reply without signing data cannot start a payment.
                            unregisterWxPayResult(activity, wxPayResultBroadcast);
                            payCallBack.onError();
                            ToastUtil.show("获取签名信息失败，请重试");
                        }
                    } else {
                        // The server's message is shown as the reason for the refusal.
                        unregisterWxPayResult(activity, wxPayResultBroadcast);
                        payCallBack.onError();
                        ToastUtil.show(result.getMessage());
                    }
                }
            });
        } else {
            // No order was sent, so the receiver is dropped before opening the login screen.
            unregisterWxPayResult(activity, wxPayResultBroadcast);
            IntentTask.getInstance().jumpActivity(activity, UserLoginActivity.class);
        }
    }


    /**
     * Pays a price difference with the first createPayRecord's flow and field layout, sending its
     * own fixed remark in data4. The WeChat receiver, the reply checks and the login redirect
     * behave the same way.
     */
    public static void difference(final Activity activity, final String pay_platform, String price, String level_id, String level_name, final PayCallBack payCallBack) {
        final BroadcastReceiver wxPayResultBroadcast;
        if (pay_platform.equals("微信")) {
            // Turns the WeChat result broadcast into payCallBack; a missing "type" extra reads as
            // failure.
            wxPayResultBroadcast = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getBooleanExtra("type", false)) {
                        payCallBack.onSuccess();
                    } else {
                        payCallBack.onError();
                    }
                    // Self-removal keeps a later payment's broadcast from reaching this
                    // payCallBack.
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                }
            };
            // Registered ahead of the request so that no WeChat result can arrive before it is
            // listening.
            LocalBroadcastManager.getInstance(activity).registerReceiver(wxPayResultBroadcast, new IntentFilter("pay_success"));
        } else {
            wxPayResultBroadcast = null;
        }
        Map<String, String> params = new HashMap<>();
        User manUser = UserTask.getInstance().getUser();
        // A null user redirects to login instead of sending the order.
        if (manUser != null) {
            params.put("data1", SafeUtil.rsaEncrypt(manUser.getUser_id() + "", 3));
            // 报名着名字
            params.put("data2", SafeUtil.rsaEncrypt(level_name, 3));
            // 报名费用
            params.put("data3", SafeUtil.rsaEncrypt(price, 3));
            // 备注[报名的班级id+班级名称]
            params.put("data4", "补差价");
            // classId
            params.put("data5", level_id);
            // 支付方式(微信  支付宝 )
            params.put("data6", pay_platform);
            // 公钥加密
            params.put("key1", "");
            // The reply is read as RetStringResult, and its state decides between the payment and
            // refusal branches.
            OkHttpUtils.post().url(ApiKit.getInstance().info()).params(params).build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.show("服务连接异常，请稍后重试");
                    // A failed request leaves no payment pending, so the receiver is removed here.
                    unregisterWxPayResult(activity, wxPayResultBroadcast);
                    payCallBack.onError();
                }


                @Override
                public void onResponse(RetStringResult result, int id) {
                    // The constant-first comparison means a null state goes to the refusal branch.
                    if ("ok".equals(result.getState())) {
                        String resultStr;
                        String sign;
                        resultStr = SafeUtil.decryptData(result.getMessage());
                        sign = SafeUtil.decryptData(result.getData());

                        // A null or empty signing text fails both platforms.
                        if (!TextUtils.isEmpty(sign)) {
                            switch (pay_platform) {
                                case "微信":
                                    // 微信支付
                                    if (WxPayTask.isInstallWX(activity)) {
                                        WXPayBean bean = JsonUtil.fromJson(sign, WXPayBean.class);
                                        if (bean != null) {
                                            // The receiver is kept and waits for the WeChat
                                            // result.
                                            WxPayTask.registerWX(bean);
                                        } else {
                                            unregisterWxPayResult(activity, wxPayResultBroadcast);
                                            payCallBack.onError();
                                            ToastUtil.show("获取微信签名信息失败，请重试");
                                        }
                                    } else {
                                        // No WeChat client means no result broadcast, so the
                                        // receiver is removed.
                                        unregisterWxPayResult(activity, wxPayResultBroadcast);
                                        payCallBack.onError();
                                        ToastUtil.show("请先安装微信客户端");
                                    }
                                    break;
                                case "支付宝":
                                    // 支付宝支付
                                    AliPayTask.AliPayStartTask aliPayStartTask = new AliPayTask.AliPayStartTask(activity, resultStr, sign, new CommonCallBack() {
                                        @Override
                                        public void success(String... params) {
                                            payCallBack.onSuccess();
                                        }

                                        @Override
                                        public void fail(int code, String message) {
                                            ToastUtil.show(message);
                                            payCallBack.onError();
                                        }
                                    });
                                    // The Alipay task runs on its own, and its CommonCallBack
                                    // reports the outcome.
                                    aliPayStartTask.execute();
                                    break;
                            }
                        } else {
                            // An ok reply with empty signing data is still a failure.
                            unregisterWxPayResult(activity, wxPayResultBroadcast);
                            payCallBack.onError();
                            ToastUtil.show("获取签名信息失败，请重试");
                        }
                    } else {
                        // The server's message explains the refusal to the user.
                        unregisterWxPayResult(activity, wxPayResultBroadcast);
                        payCallBack.onError();
                        ToastUtil.show(result.getMessage());
                    }
                }
            });
        } else {
            // Nothing was sent, so the receiver is removed before redirecting to login.
            unregisterWxPayResult(activity, wxPayResultBroadcast);
            IntentTask.getInstance().jumpActivity(activity, UserLoginActivity.class);
        }
    }


    /**
     * 拼团
     *
     * @param pay_platform
     * @param price
     * @param activity
     * @param classId
     * @param name
     * @param payCallBack
     */
    public static void createGroupPayRecord(final Activity activity, final String pay_platform, String price, String classId, String name, final PayCallBack payCallBack) {
        // Group enrollment with the first createPayRecord's flow: classId and name fill the places
        // of level_id and level_name. data4 carries this flow's fixed remark.
        final BroadcastReceiver wxPayResultBroadcast;
        if (pay_platform.equals("微信")) {
            wxPayResultBroadcast = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A missing or false "type" extra is reported as an error.
                    if (intent.getBooleanExtra("type", false)) {
                        payCallBack.onSuccess();
                    } else {
                        payCallBack.onError();
                    }
                    // The receiver removes itself after its first broadcast.
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                }
            };
            // Registered before the request so the WeChat result cannot be missed.
            LocalBroadcastManager.getInstance(activity).registerReceiver(wxPayResultBroadcast, new IntentFilter("pay_success"));
        } else {
            wxPayResultBroadcast = null;
        }
        Map<String, String> params = new HashMap<>();
        User manUser = UserTask.getInstance().getUser();
        // A null user skips the request and redirects to login.
        if (manUser != null) {
            params.put("data1", SafeUtil.rsaEncrypt(manUser.getUser_id() + "", 3));
            // 报名着名字
            params.put("data2", SafeUtil.rsaEncrypt(name, 3));
            // 报名费用
            params.put("data3", SafeUtil.rsaEncrypt(price, 3));
            // 备注[报名的班级id+班级名称]
            params.put("data4", "考证宝典app团报报名");
            // classId
            params.put("data5", classId);
            // 支付方式(微信  支付宝 )
            params.put("data6", pay_platform);
            // 公钥加密
            params.put("key1", "");
            // Posts the group order; the reply is handled as in the other order methods.
            OkHttpUtils.post().url(ApiKit.getInstance().info()).params(params).build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.show("服务连接异常，请稍后重试");
                    // The request failed, so the receiver is removed and the error reported.
                    unregisterWxPayResult(activity, wxPayResultBroadcast);
                    payCallBack.onError();
                }


                @Override
                public void onResponse(RetStringResult result, int id) {
                    // A state other than "ok", null included, goes to the refusal branch.
                    if ("ok".equals(result.getState())) {
                        String resultStr;
                        String sign;
                        resultStr = SafeUtil.decryptData(result.getMessage());
                        sign = SafeUtil.decryptData(result.getData());

                        // Rejects null or empty signing text for both platforms.
                        if (!TextUtils.isEmpty(sign)) {
                            switch (pay_platform) {
                                case "微信":
                                    // 微信支付
                                    if (WxPayTask.isInstallWX(activity)) {
                                        WXPayBean bean = JsonUtil.fromJson(sign, WXPayBean.class);
                                        if (bean != null) {
                                            // The receiver stays registered until the WeChat
                                            // result broadcast arrives.
                                            WxPayTask.registerWX(bean);
                                        } else {
                                            unregisterWxPayResult(activity, wxPayResultBroadcast);
                                            payCallBack.onError();
                                            ToastUtil.show("获取微信签名信息失败，请重试");
                                        }
                                    } else {
                                        // Without WeChat installed no payment starts, so the
                                        // receiver is removed.
                                        unregisterWxPayResult(activity, wxPayResultBroadcast);
                                        payCallBack.onError();
                                        ToastUtil.show("请先安装微信客户端");
                                    }
                                    break;
                                case "支付宝":
                                    // 支付宝支付
                                    AliPayTask.AliPayStartTask aliPayStartTask = new AliPayTask.AliPayStartTask(activity, resultStr, sign, new CommonCallBack() {
                                        @Override
                                        public void success(String... params) {
                                            payCallBack.onSuccess();
                                        }

                                        @Override
                                        public void fail(int code, String message) {
                                            ToastUtil.show(message);
                                            payCallBack.onError();
                                        }
                                    });
                                    // The Alipay task runs asynchronously and reports through its
                                    // CommonCallBack.
                                    aliPayStartTask.execute();
                                    break;
                            }
                        } else {
                            // An ok reply with no signing data cannot start a payment.
                            unregisterWxPayResult(activity, wxPayResultBroadcast);
                            payCallBack.onError();
                            ToastUtil.show("获取签名信息失败，请重试");
                        }
                    } else {
                        // The server's own message is shown for the refusal.
                        unregisterWxPayResult(activity, wxPayResultBroadcast);
                        payCallBack.onError();
                        ToastUtil.show(result.getMessage());
                    }
                }
            });
        } else {
            // No order was sent, so the receiver is removed before the login redirect.
            unregisterWxPayResult(activity, wxPayResultBroadcast);
            IntentTask.getInstance().jumpActivity(activity, UserLoginActivity.class);
        }
    }


    /**
     * 课程购买
     * @param activity
     * @param pay_platform
     * @param price
     * @param level_id
     * @param level_name
     * @param payCallBack
     */
    public static void createVideoPayRecord(final Activity activity, final String pay_platform, String price, String level_id, String level_name, final PayCallBack payCallBack) {
        // Course purchase with the first createPayRecord's flow and field layout; data4 carries
        // this flow's fixed remark.
        final BroadcastReceiver wxPayResultBroadcast;
        if (pay_platform.equals("微信")) {
            wxPayResultBroadcast = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The extra "type" decides success; its absence means failure.
                    if (intent.getBooleanExtra("type", false)) {
                        payCallBack.onSuccess();
                    } else {
                        payCallBack.onError();
                    }
                    // Self-removal means one broadcast gives one callback.
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                }
            };
            // Listening begins before the request is sent.
            LocalBroadcastManager.getInstance(activity).registerReceiver(wxPayResultBroadcast, new IntentFilter("pay_success"));
        } else {
            wxPayResultBroadcast = null;
        }
        Map<String, String> params = new HashMap<>();
        User manUser = UserTask.getInstance().getUser();
        // Without a logged-in user the request is skipped and login is opened.
        if (manUser != null) {
            params.put("data1", SafeUtil.rsaEncrypt(manUser.getUser_id() + "", 3));
            // 报名着名字
            params.put("data2", SafeUtil.rsaEncrypt(level_name, 3));
            // 报名费用
            params.put("data3", SafeUtil.rsaEncrypt(price, 3));
            // 备注[报名的班级id+班级名称]
            params.put("data4", "app课程购买");
            // classId
            params.put("data5", level_id);
            // 支付方式(微信  支付宝 )
            params.put("data6", pay_platform);
            // 公钥加密
            params.put("key1", "");
            // The reply handling matches the other order methods.
            OkHttpUtils.post().url(ApiKit.getInstance().info()).params(params).build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.show("服务连接异常，请稍后重试");
                    // A failed request will never produce a broadcast, so the receiver is removed.
                    unregisterWxPayResult(activity, wxPayResultBroadcast);
                    payCallBack.onError();
                }


                @Override
                public void onResponse(RetStringResult result, int id) {
                    // Only an exact "ok" state continues to payment.
                    if ("ok".equals(result.getState())) {
                        String resultStr;
                        String sign;
                        resultStr = SafeUtil.decryptData(result.getMessage());
                        sign = SafeUtil.decryptData(result.getData());

                        // Null or empty signing text stops both platforms.
                        if (!TextUtils.isEmpty(sign)) {
                            switch (pay_platform) {
                                case "微信":
                                    // 微信支付
                                    if (WxPayTask.isInstallWX(activity)) {
                                        WXPayBean bean = JsonUtil.fromJson(sign, WXPayBean.class);
                                        if (bean != null) {
                                            // The receiver is kept until the WeChat result
                                            // arrives.
                                            WxPayTask.registerWX(bean);
                                        } else {
                                            unregisterWxPayResult(activity, wxPayResultBroadcast);
                                            payCallBack.onError();
                                            ToastUtil.show("获取微信签名信息失败，请重试");
                                        }
                                    } else {
                                        // No WeChat client, so the receiver is removed and the
                                        // error reported.
                                        unregisterWxPayResult(activity, wxPayResultBroadcast);
                                        payCallBack.onError();
                                        ToastUtil.show("请先安装微信客户端");
                                    }
                                    break;
                                case "支付宝":
                                    // 支付宝支付
                                    AliPayTask.AliPayStartTask aliPayStartTask = new AliPayTask.AliPayStartTask(activity, resultStr, sign, new CommonCallBack() {
                                        @Override
                                        public void success(String... params) {
                                            payCallBack.onSuccess();
                                        }

                                        @Override
                                        public void fail(int code, String message) {
                                            ToastUtil.show(message);
                                            payCallBack.onError();
                                        }
                                    });
                                    // The Alipay outcome comes back through the CommonCallBack.
                                    aliPayStartTask.execute();
                                    break;
                            }
                        } else {
                            // Empty signing data despite an ok state is a failure.
                            unregisterWxPayResult(activity, wxPayResultBroadcast);
                            payCallBack.onError();
                            ToastUtil.show("获取签名信息失败，请重试");
                        }
                    } else {
                        // The server's message explains why the order was refused.
                        unregisterWxPayResult(activity, wxPayResultBroadcast);
                        payCallBack.onError();
                        ToastUtil.show(result.getMessage());
                    }
                }
            });
        } else {
            // The receiver is removed before redirecting, since no order was sent.
            unregisterWxPayResult(activity, wxPayResultBroadcast);
            IntentTask.getInstance().jumpActivity(activity, UserLoginActivity.class);
        }
    }

    /**
     * 账号学历报名
     * @param activity
     * @param pay_platform
     * @param price
     * @param level_id
     * @param level_name
     * @param payCallBack
     */
    public static void createeducationPayRecord(final Activity activity, final String pay_platform, String price, String level_id, String level_name, final PayCallBack payCallBack) {
        // Education enrollment with the first createPayRecord's flow and field layout; data4
        // carries this flow's fixed remark.
        final BroadcastReceiver wxPayResultBroadcast;
        if (pay_platform.equals("微信")) {
            wxPayResultBroadcast = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // False or absent "type" means the WeChat payment failed.
                    if (intent.getBooleanExtra("type", false)) {
                        payCallBack.onSuccess();
                    } else {
                        payCallBack.onError();
                    }
                    // One-shot removal after the first broadcast.
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                }
            };
            // Registered before the order request so the WeChat result reaches payCallBack.
            LocalBroadcastManager.getInstance(activity).registerReceiver(wxPayResultBroadcast, new IntentFilter("pay_success"));
        } else {
            wxPayResultBroadcast = null;
        }
        Map<String, String> params = new HashMap<>();
        User manUser = UserTask.getInstance().getUser();
        // A null user leads to the login redirect instead of a request.
        if (manUser != null) {
            params.put("data1", SafeUtil.rsaEncrypt(manUser.getUser_id() + "", 3));
            // 报名着名字
            params.put("data2", SafeUtil.rsaEncrypt(level_name, 3));
            // 报名费用
            params.put("data3", SafeUtil.rsaEncrypt(price, 3));
            // 备注[报名的班级id+班级名称]
            params.put("data4", "学历报名");
            // classId
            params.put("data5", level_id);
            // 支付方式(微信  支付宝 )
            params.put("data6", pay_platform);
            // 公钥加密
            params.put("key1", "");
            // The reply is handled like the other order methods.
            OkHttpUtils.post().url(ApiKit.getInstance().info()).params(params).build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.show("服务连接异常，请稍后重试");
                    // No payment will start after a failed request, so the receiver is removed.
                    unregisterWxPayResult(activity, wxPayResultBroadcast);
                    payCallBack.onError();
                }


                @Override
                public void onResponse(RetStringResult result, int id) {
                    // A null or non-"ok" state is treated as a refusal.
                    if ("ok".equals(result.getState())) {
                        String resultStr;
                        String sign;
                        resultStr = SafeUtil.decryptData(result.getMessage());
                        sign = SafeUtil.decryptData(result.getData());

                        // Null or empty signing text fails both platforms.
                        if (!TextUtils.isEmpty(sign)) {
                            switch (pay_platform) {
                                case "微信":
                                    // 微信支付
                                    if (WxPayTask.isInstallWX(activity)) {
                                        WXPayBean bean = JsonUtil.fromJson(sign, WXPayBean.class);
                                        if (bean != null) {
                                            // The receiver waits here for the WeChat result
                                            // broadcast.
                                            WxPayTask.registerWX(bean);
                                        } else {
                                            unregisterWxPayResult(activity, wxPayResultBroadcast);
                                            payCallBack.onError();
                                            ToastUtil.show("获取微信签名信息失败，请重试");
                                        }
                                    } else {
                                        // With no WeChat client installed, the receiver is
                                        // removed.
                                        unregisterWxPayResult(activity, wxPayResultBroadcast);
                                        payCallBack.onError();
                                        ToastUtil.show("请先安装微信客户端");
                                    }
                                    break;
                                case "支付宝":
                                    // 支付宝支付
                                    AliPayTask.AliPayStartTask aliPayStartTask = new AliPayTask.AliPayStartTask(activity, resultStr, sign, new CommonCallBack() {
                                        @Override
                                        public void success(String... params) {
                                            payCallBack.onSuccess();
                                        }

                                        @Override
                                        public void fail(int code, String message) {
                                            ToastUtil.show(message);
                                            payCallBack.onError();
                                        }
                                    });
                                    // The asynchronous Alipay task reports through its
                                    // CommonCallBack.
                                    aliPayStartTask.execute();
                                    break;
                            }
                        } else {
                            // An ok reply without signing data is a failure.
                            unregisterWxPayResult(activity, wxPayResultBroadcast);
                            payCallBack.onError();
                            ToastUtil.show("获取签名信息失败，请重试");
                        }
                    } else {
                        // The server's message is shown as the refusal reason.
                        unregisterWxPayResult(activity, wxPayResultBroadcast);
                        payCallBack.onError();
                        ToastUtil.show(result.getMessage());
                    }
                }
            });
        } else {
            // Nothing was sent, so the receiver is removed before the login redirect.
            unregisterWxPayResult(activity, wxPayResultBroadcast);
            IntentTask.getInstance().jumpActivity(activity, UserLoginActivity.class);
        }
    }

    /**
     * Shared cleanup for the order methods' error branches. It skips null, which every non-WeChat
     * call passes, and otherwise drops the receiver from the process-wide LocalBroadcastManager.
     * Removing a receiver that has already unregistered itself does nothing there.
     */
    private static void unregisterWxPayResult(Activity activity, BroadcastReceiver receiver) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        }
    }
}
