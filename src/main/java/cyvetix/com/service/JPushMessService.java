/*
 * Reacts to JPush notification events by parsing each notification's extras as an AppPushBean and
 * letting its push_type decide what happens. On arrival, a 异地登录 push for a logged-in user can open
 * the exit-login screen, and a 试题卡券 notification is kept only for the matching user. The 活动 and
 * 异地登录 types then end in a local broadcast for on-screen listeners. On opening, the type selects
 * the splash screen, the coupon screen or a web page.
 */
package cyvetix.com.service;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import com.belrovio.logger.Logger;
import com.belrovio.util.ActivityUtil;
import com.belrovio.util.JsonUtil;
import com.google.gson.JsonSyntaxException;

import cyvetix.com.activity.AppSplashActivity;
import cyvetix.com.activity.PersonCouponActivity;
import cyvetix.com.activity.UserExitLoginActivity;
import cyvetix.com.bean.AppPushBean;
import cyvetix.com.task.IntentTask;
import cyvetix.com.task.UserTask;

public class JPushMessService extends JPushMessageService {
    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
        // Only logs the registration ID; it is not stored here.
        Logger.getDefaultLogger().e(registrationId);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        String extras = notificationMessage.notificationExtras;
        AppPushBean appPushBean;
        // A JsonSyntaxException yields null, and a null bean or null push type returns before any
        // handling.
        try {
            appPushBean = JsonUtil.fromJson(extras, AppPushBean.class);
        } catch (JsonSyntaxException e) {
            appPushBean = null;
        }
        int notifyId = notificationMessage.notificationId;
        String title = notificationMessage.notificationTitle;
        String message = notificationMessage.notificationContent;
        Logger.getDefaultLogger().e("title:" + title + "\nmessage:" + message);
        Logger.getDefaultLogger().e("ACTION_MESSAGE_RECEIVED:静默推送");
        if (appPushBean == null || appPushBean.getPush_type() == null) {
            return;
        }
        // Matches exact strings, so any other type falls to default and is dropped without a
        // broadcast.
        switch (appPushBean.getPush_type()) {
            case "活动"://活动
                break;
            case "异地登录"://异地登录退出登录
                // With no logged-in user, the notification is just removed. With one, the
                // exit-login screen opens only when FrontDesk returns false; when it returns true,
                // the notification stays.
                if (UserTask.getInstance().getUser() != null) {
                    if (!ActivityUtil.getInstance().FrontDesk(context)) {
                        JPushInterface.clearNotificationById(context, notifyId);
                        Logger.getDefaultLogger().e("MyReceiver" + "接收到推送下来的通知的ID: " + notifyId);
                        Intent intent = new Intent(context, UserExitLoginActivity.class);
                        // NEW_TASK is needed to start an activity from a non-activity context, and
                        // CLEAR_TOP drops activities above an existing instance.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                } else {
                    JPushInterface.clearNotificationById(context, notifyId);
                }
                break;
            case "试题卡券"://试题卡券
                // For the push's own user this returns early and the notification stays. For any
                // other user or no user, it is removed. Neither path broadcasts.
                if (UserTask.getInstance().getUser() != null) {
                    if (UserTask.getInstance().getUser().getUser_id() == appPushBean.getPush_user_id()) {
                        return;
                    }
                }
                JPushInterface.clearNotificationById(context, notifyId);
                return;
            default:
                return;
        }
        // 通过本地广播通知界面
        Intent intent = new Intent("cyvetix.com.MESSAGE_RECEIVED_ACTION");
        intent.putExtra("message", "活动");
        intent.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title);
        intent.putExtra("cn.jpush.android.ALERT", extras);
        intent.putExtra("push_url", appPushBean.getPush_url());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        super.onNotifyMessageOpened(context, message);
        String extras = message.notificationExtras;
        AppPushBean appPushBean;
        try {
            appPushBean = JsonUtil.fromJson(extras, AppPushBean.class);
        } catch (JsonSyntaxException e) {
            appPushBean = null;
        }
        String title = message.notificationTitle;
        if (appPushBean == null || appPushBean.getPush_type() == null) {
            return;
        }
        // Types not listed here do nothing when tapped.
        switch (appPushBean.getPush_type()) {
            case "异地登录":
                Intent intent = new Intent(context, AppSplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                break;
            case "试题卡券":
                // The coupon screen opens only if the logged-in user's id equals push_user_id;
                // otherwise the tap does nothing.
                if (UserTask.getInstance().getUser() != null) {
                    if (UserTask.getInstance().getUser().getUser_id() == appPushBean.getPush_user_id()) {
                        Intent intent1 = new Intent(context, PersonCouponActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent1);
                    }
                }
                break;
            case "活动":
                // A 活动 push without push_url opens nothing. Otherwise the notification title is
                // passed along with the URL.
                if (appPushBean.getPush_url() != null) {
                    IntentTask.getInstance().jumpWebActivity(context, appPushBean.getPush_url(), title, true);
                }
                break;
        }
    }
}
