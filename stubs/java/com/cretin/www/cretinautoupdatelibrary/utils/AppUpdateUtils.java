// Stand-in for AutoUpdateProject's AppUpdateUtils (com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils):
// an app-store service that can't be had. It keeps the configuration and the update offered to it,
// and downloads and installs nothing.
package com.cretin.www.cretinautoupdatelibrary.utils;

import android.content.Context;

import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;
import com.cretin.www.cretinautoupdatelibrary.model.UpdateConfig;

public class AppUpdateUtils {

    private static final AppUpdateUtils INSTANCE = new AppUpdateUtils();

    private Context context;
    private UpdateConfig config;
    private DownloadInfo offered;

    public static void init(Context context, UpdateConfig config) {
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.config = config;
    }

    public static AppUpdateUtils getInstance() {
        return INSTANCE;
    }

    public void checkUpdate(DownloadInfo info) {
        offered = info;
    }
}
