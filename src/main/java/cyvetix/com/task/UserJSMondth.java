/*
 * Static entry points that let web pages shown in a WebView trigger native actions: sharing, back
 * navigation, reloads, file downloads, payments, screen jumps and reads of the logged-in user's id
 * and phone. Most methods ignore their WebView argument and act on the foreground activity from
 * the app's ActivityManager helper; the rest launch from the application context with
 * FLAG_ACTIVITY_NEW_TASK. endMoneyPay and goPay build a two-row PayInfoItem list, show
 * PayDetailFragment and route the chosen method to AliPayTask or WxPayTask. shopPay first posts
 * the order to the server, decrypts the returned signing data, then branches on the platform
 * label. Several methods check UserTask or stored preferences and send the user to login before
 * navigating.
 */
package cyvetix.com.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belrovio.callback.JSONCallback;
import com.belrovio.interfaces.OnButtonClick;
import com.belrovio.logger.Logger;
import com.belrovio.ui.view.CustomProgress;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.CountDownTimer;
import com.belrovio.util.ExtraUtil;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.SafeUtil;
import com.belrovio.util.ShareUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cyvetix.com.R;
import cyvetix.com.activity.ApplyListActivity;
import cyvetix.com.activity.CommonFragmentActivity;
import cyvetix.com.activity.IntegralRecordActivity;
import cyvetix.com.activity.PersonLibraryCardListActivity;
import cyvetix.com.activity.SetOrResetPayPassActivity;
import cyvetix.com.activity.UserLoginActivity;
import cyvetix.com.activity.WebFileActivity;
import cyvetix.com.app.CustomApplication;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.User;
import cyvetix.com.bean.WXPayBean;
import cyvetix.com.interfaces.CommonCallBack;
import cyvetix.com.newkzbd.activity.SCVideoActivity;
import cyvetix.com.newkzbd.newgroup.activity.GroupApplyActivity;
import cyvetix.com.popup.CommonDialog;
import cyvetix.com.utils.ApiKit;
import com.belrovio.util.BroadcastUtil;
import cyvetix.com.utils.ClipboardUtil;
import cyvetix.com.utils.DateUtil;
import cyvetix.com.utils.PreferenceUtil;
import com.belrovio.util.ToastUtil;

import okhttp3.Call;

import pay.PayCallBack;
import pay.PayDetailFragment;
import pay.PayInfoItem;

import alleren.com.util.ExamUtil;

/**
 * WebView 交互方法类
 */

public class UserJSMondth {

    /**
     * WebView 首页分享
     *
     * @param webView
     * @param obj
     */
    public static void homeShare(WebView webView, String obj, String title) {
        // startsWith("http") also accepts https addresses; any other value is replaced by a fixed
        // share link, so the share dialog never receives a relative path.
        String url = obj.startsWith("http") ? obj : "http://v2.rabbitpre.com/m/qUZJZ3d";
        // The chosen url is passed twice and the same fixed description three times; only the
        // title comes from the page.
        ShareUtil.showShare(CustomApplication.context, null, true,
                title, url,
                "特种作业、特种设备作业原题，轻松备考，一次取证",
                "http://www.exam-app.example/files/images/apply/logo.png",
                url,
                "特种作业、特种设备作业原题，轻松备考，一次取证",
                "特种作业、特种设备作业原题，轻松备考，一次取证",
                null, null);
    }

    /**
     * WebView 结束当前页面
     *
     * @param webView
     */
    public static void finishWeb(WebView webView) {
        // A close request from the page acts like the back key: it walks the WebView's own history
        // first and finishes the screen only once no earlier page is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // ActivityManager here is the app's helper from com.belrovio.util, not
            // android.app.ActivityManager; it tracks the current activity.
            ActivityManager.getActivityManager().finishActivity();
        }
    }

    /**
     * WebView 刷新Web
     *
     * @param webView
     */
    public static void reloadWeb(WebView webView) {
        // The reload is not done on the WebView passed in: a one-second CountDownTimer with an
        // empty onTick is used only as a delay, and its onFinish sends a broadcast for whatever
        // receiver listens on action_update_web.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // The action name is read from a string resource, so the sender and any receiver
                // match on the same resource value.
                BroadcastUtil.sendDataChangeBroadcast(CustomApplication.context, new Intent(CustomApplication.context.getString(R.string.action_update_web)));
            }
        }.start();
    }

    /**
     * 打开QQ
     *
     * @param webView
     */
    public static void openQQ(WebView webView) {
        // The QQ number comes from the service_qq resource, and the foreground activity is the
        // launch context.
        ExtraUtil.jumpQQ(ActivityManager.getActivityManager().currentActivity(), CustomApplication.context.getResources().getString(R.string.service_qq));
    }

    /**
     * WebView 拨打电话
     *
     * @param webView
     * @param mobile
     */
    public static void callPhone(WebView webView, String mobile) {
        // Delegates to IntentTask using the application context; the WebView is unused.
        IntentTask.getInstance().callPhone(CustomApplication.context, mobile);
    }

    /**
     * 下载文件
     *
     * @param webView
     * @param obj
     */
    public static void downFile(WebView webView, final String obj) {
        // TextUtils.isEmpty is true for both null and "", so either case only shows a toast and
        // starts no request.
        if (!TextUtils.isEmpty(obj)) {
            // The progress dialog belongs to the foreground activity; both callbacks dismiss it,
            // checking isShowing first so a dismissed dialog is not touched again.
            final CustomProgress dialog = new CustomProgress(ActivityManager.getActivityManager().currentActivity());
            dialog.show();
            Logger.getDefaultLogger().e("路径：" + obj);
            // The name keeps the last slash, e.g. ".../docs/a.pdf" gives "/a.pdf", which is
            // appended to the folder path. With no "/" in obj, lastIndexOf returns -1 and
            // substring throws StringIndexOutOfBoundsException.
            final String fileName = obj.substring(obj.lastIndexOf("/"));
            // FileCallBack writes the body into the "考证资料" folder under the external storage root,
            // then reports the File or the error.
            OkHttpUtils.get().url(obj).build().execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + "/考证资料", fileName) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The call is cancelled before the error dialog appears, so no further
                    // callbacks come from this request.
                    call.cancel();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Logger.getDefaultLogger().e(e.toString());
                    // The failure dialog shows the raw address; its second button copies obj to
                    // the clipboard and toasts so the user can paste it into a browser, while the
                    // first button does nothing.
                    CommonDialog.getDialog(ActivityManager.getActivityManager().currentActivity(), "下载提示", "文件下载失败，请在手机浏览器中输入：" + obj + ",自行下载", "取消", "复制网址", new OnButtonClick() {
                        @Override
                        public void button01ClickListener() {

                        }

                        @Override
                        public void button02ClickListener() {
                            ClipboardUtil.copy(obj);
                            ToastUtil.show("已经复制完毕，请打开浏览器粘贴即可");
                        }
                    });
                }

                @Override
                public void onResponse(File response, int id) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The result dialog appears only for a non-null File; both buttons have no
                    // action, so it just tells the user where the file went.
                    if (response != null) {
                        CommonDialog.getDialog(ActivityManager.getActivityManager().currentActivity(), "下载提示", "文件已经下载到SD卡>考证资料>" + fileName, "关闭", "确认", new OnButtonClick() {
                            @Override
                            public void button01ClickListener() {

                            }

                            @Override
                            public void button02ClickListener() {

                            }
                        });
                    }
                }
            });
        } else {
            ToastUtil.show("文件路径空，无法下载");
        }
    }

    /**
     * 支付
     *
     * @param webView
     * @param orderNo
     * @param money
     */
    public static void endMoneyPay(WebView webView, final String orderNo, final String money) {
        // The foreground activity must be a FragmentActivity, because the dialog fragment needs
        // getSupportFragmentManager; any other activity throws ClassCastException here.
        final FragmentActivity activity = (FragmentActivity) ActivityManager.getActivityManager().currentActivity();
        // Two rows are shown: the order number as given and the amount with "元" appended, e.g.
        // money "88.5" shows "88.5元".
        ArrayList<PayInfoItem> payInfoItems = new ArrayList<>();
        PayInfoItem payInfoItem = new PayInfoItem();
        payInfoItem.setKeyString("订单号");
        payInfoItem.setValueString(orderNo);
        payInfoItems.add(payInfoItem);
        payInfoItem = new PayInfoItem();
        payInfoItem.setKeyString("尾款费用");
        payInfoItem.setValueString(money + "元");
        payInfoItems.add(payInfoItem);
        PayDetailFragment payDetailFragment = PayDetailFragment.getInstance(payInfoItems, "订单尾款", false);
        payDetailFragment.show(activity.getSupportFragmentManager(), "payDetailFragment");
        // The callback is attached after show(); its methods run only when the user picks a
        // payment option.
        payDetailFragment.setPayCallBack(new PayCallBack() {
            @Override
            public void aliPay() {
                // money is parsed with Double.parseDouble, so a non-numeric string throws
                // NumberFormatException. On success the page for the order's progress opens, with
                // the stored userId URL-encoded and orderNo RSA-encrypted by
                // SafeUtil.rsaEncrypt(...,3) and then URL-encoded.
                AliPayTask.goToAliPay(activity, Double.parseDouble(money), "订单尾款", "", 0L, new CommonCallBack() {
                    @Override
                    public void success(String... msg) {
                        IntentTask.getInstance().jumpUserWebActivity(activity, "http://www.exam-app.example/kzbd/mixOrder/progress?data1=" + SafeUtil.urlEncode(PreferenceUtil.getString("userId"))
                                + "&data2=" + SafeUtil.urlEncode(SafeUtil.rsaEncrypt(orderNo, 3)), "服务进度", false);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        ToastUtil.show(errorMsg);
                    }
                });
            }

            @Override
            public void wxPay() {
                if (WxPayTask.isInstallWX(activity)) {
                    // The order number is stored under wxPreference/orderIdEndMoney before the
                    // payment starts; nothing in this method reads it back.
                    PreferenceUtil.putString("wxPreference", "orderIdEndMoney", orderNo);
                    // The amount is sent as an int of hundredths, e.g. "88.5" becomes 8850. The
                    // trade number is built from the current time and DateUtil.getRandom(6), and
                    // the "orderEndMoney" tag differs from goPay's "orderBargain".
                    WxPayTask.goToWXPay(activity, (int) (Double.parseDouble(money) * 100), "订单尾款", System.currentTimeMillis() + DateUtil.getRandom(6) + "", "订单尾款", "orderEndMoney");
                } else {
                    ToastUtil.show(activity.getString(R.string.no_wx));
                }
            }

            @Override
            public void forgetPayPass() {
                // Either payment flow offers a path to set or reset the payment password.
                IntentTask.getInstance().jumpActivity(activity, SetOrResetPayPassActivity.class);
            }

            @Override
            public void passComplete(String s) {

            }
        });
    }

    /**
     * 跳转到题库卡列表
     *
     * @param webView
     */
    public static void jumpCardActivity(WebView webView) {
        // Login is checked with UserTask.isLogin(); startActivity and shopPay check getUser()
        // instead.
        Context context = CustomApplication.context;
        if (UserTask.getInstance().isLogin()) {
            Intent intent = new Intent(context, PersonLibraryCardListActivity.class);
            // started from the application context, so a new task is required
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Without login the login screen opens from the foreground activity and the card list
            // is not shown.
            UserTask.getInstance().jumpLoginActivity(ActivityManager.getActivityManager().currentActivity());
        }

    }

    /**
     * 打开网页
     *
     * @param webView
     * @param obj
     * @param obj1
     */
    public static void openWeb(WebView webView, String obj, int obj1) {
        if (obj1 == 1) {
            // Opens obj in the in-app web screen with an empty title, launched from the
            // application context.
            IntentTask.getInstance().jumpUserWebActivity(CustomApplication.context, obj, "", false);
        } else {
            IntentTask.getInstance().jumpUserWebActivity(CustomApplication.context, obj, "", false);
        }
    }

    /**
     * 打开Fragment
     *
     * @param webView
     * @param obj
     * @param obj1
     * @param obj2
     */
    public static void openFragment(WebView webView, String obj, String obj1, int obj2) {
        // The fragment name, title and type travel under the keys fragmentName, title and type;
        // jumpToApply sets the same first two keys with a fixed IdCardFragment.
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", obj);
        bundle.putString("title", obj1);
        bundle.putInt("type", obj2);
        IntentUtil.getInstance().jumpActivity(ActivityManager.getActivityManager().currentActivity(), CommonFragmentActivity.class, false, bundle);
    }

    /**
     * 开Activity
     *
     * @param webView
     * @param obj
     */
    public static void startActivity(WebView webView, String obj) {
        try {
            // obj must be a fully qualified class name for Class.forName; without a user the login
            // screen opens and the class is never looked up.
            if (UserTask.getInstance().getUser() != null) {
                IntentUtil.getInstance().jumpActivity(ActivityManager.getActivityManager().currentActivity(), Class.forName(obj), false);
            } else {
                IntentTask.getInstance().jumpActivity(ActivityManager.getActivityManager().currentActivity(), UserLoginActivity.class);//登录
            }
        } catch (ClassNotFoundException e) {
            ToastUtil.show("跳转发生错误");
            e.printStackTrace();
        }
    }

    /**
     * WebView 显示图片
     *
     * @param webView
     * @param obj
     */
    public static void showImage(WebView webView, String obj, int position) {
        // obj and position are passed straight to IntentTask's image screen.
        IntentTask.getInstance().jumpImageActivity(ActivityManager.getActivityManager().currentActivity(), obj, position);
    }

    /**
     * 跳到支付
     *
     * @param webView
     */
    public static void goPay(final WebView webView, String orderId, final String money, final String orderType) {
        // The order id arrives encrypted; the decrypted value is what is shown and what WxPayTask
        // receives as its trade number.
        final String orderNo = SafeUtil.decryptData(orderId);
        final FragmentActivity activity = (FragmentActivity) ActivityManager.getActivityManager().currentActivity();
        ArrayList<PayInfoItem> payInfoItems = new ArrayList<>();
        PayInfoItem payInfoItem = new PayInfoItem();
        payInfoItem.setKeyString("订单号");
        payInfoItem.setValueString(orderNo);
        payInfoItems.add(payInfoItem);
        payInfoItem = new PayInfoItem();
        // Labels come from orderType, e.g. "报名" gives the row "报名费用" and the title "报名支付".
        payInfoItem.setKeyString(orderType + "费用");
        payInfoItem.setValueString(money + "元");
        payInfoItems.add(payInfoItem);
        PayDetailFragment payDetailFragment = PayDetailFragment.getInstance(payInfoItems, orderType + "支付", false);
        payDetailFragment.show(activity.getSupportFragmentManager(), "payDetailFragment");
        payDetailFragment.setPayCallBack(new PayCallBack() {
            @Override
            public void aliPay() {
                AliPayTask.goToAliPay(activity, Double.parseDouble(money), orderType + "支付", "", 0L, new CommonCallBack() {
                    @Override
                    public void success(String... msg) {
                        // Four broadcasts refresh the full, unpaid, in-service and detail order
                        // views, then the calling WebView reloads; webView is final so this
                        // anonymous callback can use it.
                        BroadcastUtil.sendDataChangeBroadcast(activity, new Intent(activity.getString(R.string.action_update_order_list_all)));
                        BroadcastUtil.sendDataChangeBroadcast(activity, new Intent(activity.getString(R.string.action_update_order_unPay)));
                        BroadcastUtil.sendDataChangeBroadcast(activity, new Intent(activity.getString(R.string.action_update_order_servicing)));
                        BroadcastUtil.sendDataChangeBroadcast(activity, new Intent(activity.getString(R.string.action_update_order_detail)));
                        webView.reload();
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        ToastUtil.show(errorMsg);
                    }
                });
            }

            @Override
            public void wxPay() {
                if (WxPayTask.isInstallWX(activity)) {
                    // Unlike endMoneyPay, no trade number is generated here: the decrypted orderNo
                    // is used, and orderType is passed as a further argument.
                    WxPayTask.goToWXPay(activity, (int) (Double.parseDouble(money) * 100), orderType + "支付", orderNo, orderType, "orderBargain");
                } else {
                    ToastUtil.show(activity.getString(R.string.no_wx));
                }
            }

            @Override
            public void forgetPayPass() {
                IntentTask.getInstance().jumpActivity(activity, SetOrResetPayPassActivity.class);
            }

            @Override
            public void passComplete(String s) {

            }
        });
    }

    /**
     * 商城支付
     *
     * @param webView
     * @param payPlatform
     * @param cgbdId
     * @param receivable
     * @param couponIds
     */
    public static void shopPay(WebView webView, final String payPlatform, String cgbdId, String receivable, String couponIds, String cutId, String goodsId) {
        // Without a user no request is sent; the login screen opens instead.
        Map<String, String> params = new HashMap<>();
        final FragmentActivity activity= (FragmentActivity) ActivityManager.getActivityManager().currentActivity();
        User user = UserTask.getInstance().getUser();
        if (user != null) {
            // data1 to data3 are RSA-encrypted with SafeUtil.rsaEncrypt(...,3); data4, the amount,
            // the platform label, coupon ids, cutId and goodsId go as plain strings.
            params.put("data1", SafeUtil.rsaEncrypt(user.getUser_id() + "", 3));
            params.put("data2", SafeUtil.rsaEncrypt(cgbdId, 3));
            params.put("data3", SafeUtil.rsaEncrypt("题库助手app商城报名", 3));//订单主题
            params.put("data4", "题库助手app商城报名");
            params.put("data5", receivable);
            params.put("data6", payPlatform);
            params.put("couponIds", couponIds);
            params.put("cutId", cutId);
            params.put("goodsId", goodsId);

            // JSONCallback parses the reply into RetStringResult; a transport error only shows a
            // toast.
            OkHttpUtils.post().url("https://www.exam-app.example/kzbd/aliPay/info").params(params).build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.show("服务连接异常，请稍后重试");
                }

                @Override
                public void onResponse(RetStringResult response, int id) {
                    // The constant is compared first, so a null state falls to the else branch,
                    // which shows the server's message.
                    if ("ok".equals(response.getState())) {
                        // Both message and data arrive encrypted; apiData is used only by the
                        // "支付宝" branch.
                        String apiData = SafeUtil.decryptData(response.getMessage());
                        final String payInfo = SafeUtil.decryptData(response.getData());
                        // An empty decrypted payInfo stops here with a toast, before either
                        // payment path runs.
                        if (TextUtils.isEmpty(payInfo)) {
                            ToastUtil.show("获取签名信息失败，请重试");
                        } else {
                            // Any payPlatform other than the two labels matches no case, so
                            // nothing happens after a successful reply.
                            switch (payPlatform) {
                                case "微信":
                                    if (WxPayTask.isInstallWX(activity)) {
                                        // payInfo is JSON parsed into WXPayBean; a null result
                                        // shows a toast, otherwise the bean goes to
                                        // WxPayTask.registerWX.
                                        WXPayBean wxPayBean = JsonUtil.fromJson(payInfo, WXPayBean.class);
                                        if (wxPayBean != null) {
                                            WxPayTask.registerWX(wxPayBean);
                                        } else {
                                            ToastUtil.show("获取微信签名信息失败，请重试");
                                        }
                                    } else {
                                        ToastUtil.show("请先安装微信客户端");
                                    }
                                    break;
                                case "支付宝":
                                    // AliPayStartTask gets both decrypted strings and starts with
                                    // execute(); on success it opens ApplyListActivity, then sends
                                    // the "apply_pay_success" broadcast and a "pay_success"
                                    // broadcast with extra type=true through
                                    // LocalBroadcastManager, which reaches only receivers in this
                                    // app.
                                    new AliPayTask.AliPayStartTask(activity, apiData, payInfo, new CommonCallBack() {
                                        @Override
                                        public void success(String... msg) {
                                            IntentUtil.getInstance().jumpActivity(activity, ApplyListActivity.class, true);
                                            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("apply_pay_success"));
                                            Intent intent = new Intent("pay_success");
                                            intent.putExtra("type", true);
                                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                                        }

                                        @Override
                                        public void fail(int errorCode, String errorMsg) {
                                            ToastUtil.show(errorMsg);
                                        }
                                    }).execute();
                                    break;
                            }
                        }
                    } else {
                        ToastUtil.show(response.getMessage());
                    }
                }
            });
        } else {
            IntentTask.getInstance().jumpActivity(activity, UserLoginActivity.class);
        }
    }

    /**
     * WebView 积分明细
     *
     * @param webView
     */
    public static void integralDetailList(WebView webView) {
        // Opens the points record screen from the foreground activity.
        IntentUtil.getInstance().jumpActivity(ActivityManager.getActivityManager().currentActivity(), IntegralRecordActivity.class, false);
    }

    /**
     * WebView 视频播放
     *
     * @param webView
     * @param path
     */
    public static void playVideo(WebView webView, String path) {
        // The video path is appended to ApiKit's base video address with no separator added, e.g.
        // base ".../video/" plus "a.mp4".
        Intent intent = new Intent(CustomApplication.context, SCVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("webPath", ApiKit.getInstance().getBaseVideo() + path);
        CustomApplication.context.startActivity(intent);
    }

    /**
     * 团队报名
     */
    public static void goGroupApply(WebView webView) {
        // Uses the application context, hence FLAG_ACTIVITY_NEW_TASK.
        Intent i = new Intent(CustomApplication.context, GroupApplyActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CustomApplication.context.startActivity(i);
    }

    /**
     * 题库
     *
     * @param webView
     * @param examId       科目编号
     * @param headExamCode 大类型编号
     */
    public static void publicLibrary(WebView webView, String examId, int headExamCode) {
        // The phone number and user id are stored encrypted in preferences and decrypted before
        // being passed to ExamUtil with the subject and category codes.
        ExamUtil.getInstance().jumpCommonExam(ActivityManager.getActivityManager().currentActivity(), examId, headExamCode, SafeUtil.decryptData(PreferenceUtil.getString("userPhone")), SafeUtil.decryptData(PreferenceUtil.getString("aes_user_id")));

    }

    /**
     * 进入人才信息
     *
     * @param webView
     */
    public static void enterTalent(WebView webView) {
        // Login is judged only by a stored aes_user_id; the value is URL-encoded as stored,
        // without decryption, into the page address.
        if (TextUtils.isEmpty(PreferenceUtil.getString("aes_user_id"))) {
            UserTask.getInstance().jumpLoginActivity(ActivityManager.getActivityManager().currentActivity());
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://www.cert-portal.example/mixAdmin/talent/enterSummary?uId=" + SafeUtil.urlEncode(PreferenceUtil.getString("aes_user_id")));
            IntentUtil.getInstance().jumpActivity(ActivityManager.getActivityManager().currentActivity(), WebFileActivity.class, false, bundle);
        }
    }

    /**
     * 跳到采集身份信息页
     *
     * @param webView
     */
    public static void jumpToApply(WebView webView) {
        // Same screen as openFragment, but with a fixed fragment and title and no type key.
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", "IdCardFragment");
        bundle.putString("title", "报名-采集身份信息");
        IntentUtil.getInstance().jumpActivity(ActivityManager.getActivityManager().currentActivity(), CommonFragmentActivity.class, false, bundle);
    }

    /**
     * 选择支付方式
     *
     * @param webView
     */
    public static void toPay(WebView webView) {
        CommonDialog.getImageDialog(ActivityManager.getActivityManager().currentActivity(), "支付方式", R.mipmap.icon_weixinzhifu, R.mipmap.wallet__ic_alipay, "微信", "支付宝", new OnButtonClick() {
            @Override
            public void button01ClickListener() {

            }

            @Override
            public void button02ClickListener() {

            }
        });
    }

    /**
     * WebView 页面间跳转
     *
     * @param webView
     * @param obj
     */
    public static void Intent(WebView webView, String obj) {
        // Unlike startActivity, there is no login check, and an unknown class name only prints the
        // stack trace with no toast.
        try {
            Intent intent = new Intent(CustomApplication.context, Class.forName(obj));
            // started from the application context, so a new task is required
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CustomApplication.context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * WebView 获取用户id
     *
     * @param webView
     */
    public static String getUserId(WebView webView) {
        // Returns "" rather than null when no user is loaded, and the numeric id as a string
        // otherwise.
        return UserTask.getInstance().getUser() == null ? "" : UserTask.getInstance().getUser().getUser_id() + "";
    }

    /**
     * WebView 获取用户手机号
     *
     * @param webView
     */
    public static String getUserPhone(WebView webView) {
        // Returns "" when no user is loaded; otherwise the user's phone as stored on the User.
        return UserTask.getInstance().getUser() == null ? "" : UserTask.getInstance().getUser().getUser_phone();
    }

    /**
     * WebView 跳转到登录页面
     *
     * @param webView
     */
    public static void goLogin(WebView webView) {
        // Opens the login screen from the foreground activity without checking the current login
        // state.
        UserTask.getInstance().jumpLoginActivity(ActivityManager.getActivityManager().currentActivity());
    }
}
