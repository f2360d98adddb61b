/*
 * Empties the app's internal and external cache directories by deleting everything beneath them,
 * while the two root directories themselves are kept.
 */
package cyvetix.com.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除应用缓存：内部缓存目录与外部缓存目录下的全部内容
 */
public class DataCleanManager {

    public static void cleanApplicationData(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        // Subdirectories are emptied before their own delete call because File.delete removes a
        // directory only when it is empty.
        for (File child : dir.listFiles()) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }
}
