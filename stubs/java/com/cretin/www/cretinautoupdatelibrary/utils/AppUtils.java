// Stand-in for AutoUpdateProject's AppUtils (com.cretin.www.cretinautoupdatelibrary.utils.AppUtils).
package com.cretin.www.cretinautoupdatelibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /** The installed version code, 0 if the package can't be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
