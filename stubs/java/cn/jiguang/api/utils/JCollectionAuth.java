// Stand-in for JCore's JCollectionAuth (cn.jiguang.api.utils.JCollectionAuth): the user's consent to
// data collection and the auto-wakeup switch, kept in the app's preferences; nothing is collected.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    public static void setAuth(Context context, boolean auth) {
        put(context, "auth", auth);
    }

    public static void enableAutoWakeup(Context context, boolean enable) {
        put(context, "autoWakeup", enable);
    }

    private static void put(Context context, String key, boolean value) {
        context.getApplicationContext().getSharedPreferences("jcore", Context.MODE_PRIVATE).edit()
                .putBoolean(key, value).apply();
    }
}
