/*
 * Adds int reads, writes to a named file and key removal to the inherited preference helper. Reads
 * and writes go through SharedPreferences opened by name on the CommonApplication context.
 */
package cyvetix.com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrovio.CommonApplication;

/**
 * 应用的偏好存取：与 com.belrovio.util.PreferenceUtil 读写同一文件（继承其 getString、putString、
 * getBoolean 等），这里只补应用自己用到的几项
 */
public class PreferenceUtil extends com.belrovio.util.PreferenceUtil {

    /**
     * The file is looked up by name on every call. getInt always reads FILE_NAME, so a value
     * written by putString with another fileName is not visible through it.
     */
    private static SharedPreferences getPreferences(String fileName) {
        return CommonApplication.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return getPreferences(FILE_NAME).getInt(key, defValue);
    }

    /**
     * 写入指定文件
     */
    public static void putString(String fileName, String key, String value) {
        // apply writes to disk asynchronously; the in-memory preferences reflect the new value as
        // soon as it returns.
        getPreferences(fileName).edit().putString(key, value).apply();
    }

    public static void removeVal(String key) {
        clearPreference(key);
    }
}
