/*
 * Adds a version-code lookup to the shared package helper by reading the running app's own
 * PackageInfo, and returns 0 when the package manager cannot find it.
 */
package cyvetix.com.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用包信息：isInstalled 继承自 com.belrovio.util.PackageUtils
 */
public class PackageUtils extends com.belrovio.util.PackageUtils {

    /**
     * 当前应用的版本号，取不到时为 0
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
