/*
 * Looks up string resources through the application context, so no activity is needed.
 */
package com.belrovio.util;

import com.belrovio.CommonApplication;

/**
 * 资源读取
 */
public class ResUtil {

    public static String getString(int resId) {
        return CommonApplication.getContext().getString(resId);
    }
}
