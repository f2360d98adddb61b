// Stand-in for JAnalytics' JAnalyticsInterface (cn.jiguang.analytics.android.api.JAnalyticsInterface):
// there is no analytics service here; nothing is recorded or sent.
package cn.jiguang.analytics.android.api;

import android.content.Context;

public class JAnalyticsInterface {

    public static void init(Context context) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
