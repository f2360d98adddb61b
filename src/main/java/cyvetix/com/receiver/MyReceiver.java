/*
 * Handles JPush broadcasts by intent action. Registration IDs, custom messages, rich-push
 * callbacks and connection changes are only logged. Arriving and opened notifications are routed
 * by the push type in the JSON extras. On arrival, notifications may be cleared, the remote-login
 * exit screen may be started, and a local refresh broadcast is sent. On open, the coupon, web or
 * splash screen is started. The private helpers turn a bundle into a readable string and forward a
 * custom message as a local broadcast while MainActivity is in the foreground.
 */
package cyvetix.com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.belrovio.logger.Logger;
import com.belrovio.util.ActivityUtil;
import com.belrovio.util.JpushExampleUtil;
import com.belrovio.util.JsonUtil;

import java.util.Iterator;

import cyvetix.com.activity.AppSplashActivity;
import cyvetix.com.activity.MainActivity;
import cyvetix.com.activity.PersonCouponActivity;
import cyvetix.com.activity.UserExitLoginActivity;
import cyvetix.com.bean.AppPushBean;
import cyvetix.com.task.IntentTask;
import cyvetix.com.task.UserTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

    /**
     * The extras JSON is parsed before the action switch, so every action goes through
     * JsonUtil.fromJson, including actions that never use the bean. Any exception is caught at the
     * end and logged, for example from a null extras bundle.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            String title = null;
            String alert = null;
            String content = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // Bundle.getInt returns 0 when the key is absent, so actions that are not
            // notifications carry id 0. Only the notification branches read it.
            final int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            AppPushBean appushbean = JsonUtil.fromJson(content, AppPushBean.class);

            switch (intent.getAction()) {
                case JPushInterface.ACTION_REGISTRATION_ID:
                    // 接收Registration Id消息
                    String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                    Logger.getDefaultLogger().e(regId);
                    break;
                case JPushInterface.ACTION_MESSAGE_RECEIVED:
                    // 接收自定义消息，打印title和message
                    String title1 = bundle.getString(JPushInterface.EXTRA_TITLE);
                    String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                    Logger.getDefaultLogger().e("title:" + title1 + "\nmessage:" + message);
                    Logger.getDefaultLogger().e("ACTION_MESSAGE_RECEIVED:静默推送");
                    break;
                case JPushInterface.ACTION_NOTIFICATION_RECEIVED:
                    title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);// 获取消息标题
                    alert = bundle.getString(JPushInterface.EXTRA_ALERT);// 获取消息内容
                    Logger.getDefaultLogger().e(ActivityUtil.getInstance().FrontDesk(context) + "/" + title + "/" + alert);
                    // A null bean or push type throws inside the String switch and is caught
                    // below. A type matching no case does nothing.
                    switch (appushbean.getPush_type()) {
                        // getUser() is null-checked first so the short-circuit || never reads the
                        // id of a missing user. For example, logged-in user 7 receiving a push for
                        // user 9 gets 7 != 9, and the notification is removed.
                        case "试题卡券":
                            // 用户已退出或不是当前用户时清除通知栏
                            if (UserTask.getInstance().getUser() == null
                                || UserTask.getInstance().getUser().getUser_id() != appushbean.getPush_user_id().longValue()) {
                                JPushInterface.clearNotificationById(context, notificationId);
                            }
                            break;
                        // With a user logged in and FrontDesk(context) returning false, the
                        // notification is cleared and UserExitLoginActivity is started; when
                        // FrontDesk returns true nothing happens here. With no user, the
                        // notification is only cleared. Either way control falls into the next
                        // case, which sends the refresh broadcast.
                        case "异地登录":
                            if (UserTask.getInstance().getUser() != null) {
                                if (!ActivityUtil.getInstance().FrontDesk(context)) {
                                    //// 清除通知栏
                                    JPushInterface.clearNotificationById(context, notificationId);
                                    Logger.getDefaultLogger().e("MyReceiver接收到推送下来的通知的ID: " + notificationId);
                                    Intent UserExitLoginIntent = new Intent(context, UserExitLoginActivity.class);
                                    // A receiver's context is not an Activity, so NEW_TASK is
                                    // needed to start an activity from it; CLEAR_TOP drops
                                    // activities above an existing instance.
                                    UserExitLoginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(UserExitLoginIntent);
                                }
                            } else {
                                JPushInterface.clearNotificationById(context, notificationId);
                            }
                            // 不 break，继续发送广播
                        case "活动":
                            // 发广播刷新消息
                            Intent activity_intent = new Intent("cyvetix.com.MESSAGE_RECEIVED_ACTION");
                            // The message extra is "活动" even when reached by falling through from
                            // the remote-login case. The title and alert read above and the push
                            // URL go to in-process listeners registered with
                            // LocalBroadcastManager.
                            activity_intent.putExtra("message", "活动");
                            activity_intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
                            activity_intent.putExtra(JPushInterface.EXTRA_ALERT, alert);
                            activity_intent.putExtra("push_url", appushbean.getPush_url());
                            LocalBroadcastManager.getInstance(context).sendBroadcast(activity_intent);
                            break;
                    }
                    break;
                case JPushInterface.ACTION_NOTIFICATION_OPENED:
                    // 用户点击打开了通知
                    Logger.getDefaultLogger().e("MyReceiver用户点击打开了通知");
                    switch (appushbean.getPush_type()) {
                        case "试题卡券":
                            // 是当前用户才打开卡券页
                            if (UserTask.getInstance().getUser() != null
                                && UserTask.getInstance().getUser().getUser_id() == appushbean.getPush_user_id().longValue()) {
                                Intent CouponIntent = new Intent(context, PersonCouponActivity.class);
                                CouponIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(CouponIntent);
                            }
                            break;
                        case "活动":
                            //处理点击通知后的事件
                            if (appushbean.getPush_url() != null) {
                                // The title is read again because it is only assigned in the
                                // notification-received branch and is still null on this path.
                                title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
                                IntentTask.getInstance().jumpWebActivity(context, appushbean.getPush_url(), title, true);
                            }
                            break;
                        case "异地登录":
                            Logger.getDefaultLogger().e("MyReceiver接收到推送下来的通知的ID: " + notificationId);
                            // Taps on a remote-login notification start AppSplashActivity without
                            // checking getUser(), unlike the arrival branch.
                            Intent AppSplashIntent = new Intent(context, AppSplashActivity.class);
                            AppSplashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(AppSplashIntent);

                            break;
                    }

                    break;
                case JPushInterface.ACTION_RICHPUSH_CALLBACK:
                    // 用户收到到RICH PUSH CALLBACK
                    Logger.getDefaultLogger().e("MyReceiver 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
                    break;
                case JPushInterface.ACTION_CONNECTION_CHANGE:
                    // This flag is read from the intent itself rather than the bundle, with false
                    // when it is absent.
                    boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                    Logger.getDefaultLogger().e("MyReceiver" + intent.getAction() + " connected state change to " + connected);
                    break;
                default:
                    Logger.getDefaultLogger().e("MyReceiver Unhandled intent - " + intent.getAction());
                    break;
            }
        } catch (Exception e) {
            // Logging here keeps a malformed push from leaving onReceive as an uncaught exception
            // that would crash the app process.
            Logger.getDefaultLogger().e(e);
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Writes one "\nkey:..., value:..." entry per bundle key. The notification id is read as
        // int and the connection flag as boolean; every other key goes through the untyped get.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            switch (key) {
                case JPushInterface.EXTRA_NOTIFICATION_ID:
                    sb.append("\nkey:")
                            .append(key)
                            .append(", value:")
                            .append(bundle.getInt(key));
                    break;
                case JPushInterface.EXTRA_CONNECTION_CHANGE:
                    sb.append("\nkey:")
                            .append(key)
                            .append(", value:")
                            .append(bundle.getBoolean(key));
                    break;
                case JPushInterface.EXTRA_EXTRA:
                    // An empty extras string is logged and skipped with continue, so that key adds
                    // no entry.
                    if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                        Logger.getDefaultLogger().e("This message has no Extra data");
                        continue;
                    }

                    try {
                        // Each top-level JSON field gets its own entry, still labelled with the
                        // outer extras key. For example, {"a":1,"b":"x"} adds "[a - 1]" and "[b -
                        // x]" entries. Malformed JSON is logged and adds no entry for that key.
                        JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                        Iterator<String> it = json.keys();

                        while (it.hasNext()) {
                            String myKey = it.next();
                            sb.append("\nkey:")
                                    .append(key)
                                    .append(", value: [")
                                    .append(myKey)
                                    .append(" - ")
                                    .append(json.optString(myKey))
                                    .append("]");
                        }
                    } catch (JSONException e) {
                        Logger.getDefaultLogger().e("Get message extra JSON error!");
                    }
                    break;
                default:
                    sb.append("\nkey:")
                            .append(key)
                            .append(", value:")
                            .append(bundle.get(key));
                    break;
            }
        }
        return sb.toString();
    }

    //send msg to MainActivity
    private void processCustomMessage(Context context, Bundle bundle) {
        // Nothing is sent unless MainActivity.isForeground is true, so messages arriving in the
        // background are not forwarded.
        if (MainActivity.isForeground) {
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Intent msgIntent = new Intent("cyvetix.com.MESSAGE_RECEIVED_ACTION");
            msgIntent.putExtra("message", message);
            // Extras are attached only if they parse as a JSON object with at least one field. For
            // example, "{}" or non-JSON text sends the message alone.
            if (!JpushExampleUtil.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {

                }

            }
            // The action name is the same one the notification branch uses for its refresh
            // broadcast, so a single listener receives both kinds.
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
