// Stand-in for Mob's MobSDK (com.mob.MobSDK): there is no Mob service here; the user's answer to the
// privacy policy is kept in the app's preferences.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static void submitPolicyGrantResult(boolean granted) {
        if (context != null) {
            context.getSharedPreferences("mob", Context.MODE_PRIVATE).edit().putBoolean("policyGranted", granted).apply();
        }
    }
}
