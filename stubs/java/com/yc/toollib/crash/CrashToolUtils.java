// Stand-in for YCAndroidTool's CrashToolUtils (com.yc.toollib.crash.CrashToolUtils).
package com.yc.toollib.crash;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

public class CrashToolUtils {

    /** Has the system start activity cls after delayMillis, then ends this process. */
    public static void reStartApp2(Context context, long delayMillis, Class<?> cls) {
        Intent intent = new Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent start = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, start);
        Process.killProcess(Process.myPid());
        System.exit(10);
    }

    /** Opens the list of recorded crashes. */
    public static void startCrashListActivity(Context context) {
        Intent intent = new Intent(context, CrashListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
