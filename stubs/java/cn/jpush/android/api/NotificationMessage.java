// Stand-in for the JPush SDK's NotificationMessage (cn.jpush.android.api.NotificationMessage).
package cn.jpush.android.api;

public class NotificationMessage {
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    /** JSON of the extra fields. */
    public String notificationExtras;
}
