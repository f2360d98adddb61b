/*
 * Reads and writes single keys in one private SharedPreferences file. The file is fetched from the
 * application context on every call, so CommonApplication.getContext() must already return a
 * context.
 */
package com.belrovio.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrovio.CommonApplication;

/**
 * SharedPreferences 存取；cyvetix.com.utils.PreferenceUtil 读写同一文件 FILE_NAME
 */
public class PreferenceUtil {
    public static final String FILE_NAME = "app_preference";

    private static SharedPreferences getPreferences() {
        return CommonApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key reads as an empty string.
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static void clearPreference(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
