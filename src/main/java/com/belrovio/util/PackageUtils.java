/*
 * Delegates the installed check to ExtraUtil, which catches NameNotFoundException to return false.
 */
package com.belrovio.util;

import android.content.Context;

/**
 * 应用安装检查
 */
public class PackageUtils {

    public static boolean isInstalled(Context context, String pkg) {
        return ExtraUtil.isInstalled(context, pkg);
    }
}
