/*
 * Keeps a process-wide stack of weak references to activities and checks whether the app's own
 * process is in the foreground. Callers add activities with pushTask and take them out with
 * removeTask. The weak references let an activity be garbage-collected while it is still on the
 * stack. The finish methods walk the stack but leave its entries in place, so callers still remove
 * them afterwards.
 */
package com.belrovio.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * ========================
 * 堆堆工具
 * ========================
 */
public class ActivityUtil {
    /**
     * Index 0 is the first activity pushed and the last index is the newest.
     */
    private final Stack<WeakReference<Activity>> activitys2 = new Stack<>();

    private ActivityUtil() {
    }

    /**
     * The nested holder class is only initialised on the first getInstance call, which creates the
     * one shared instance lazily.
     */
    private static class ActivityHolder {
        private final static ActivityUtil activityUtil = new ActivityUtil();
    }

    public static ActivityUtil getInstance() {
        return ActivityHolder.activityUtil;
    }

    /**
     * Activity 入栈
     *
     * @param reference
     */
    public void pushTask(WeakReference<Activity> reference) {
        activitys2.push(reference);
    }

    /**
     * 出栈
     */
    public void removeTask(WeakReference<Activity> reference) {
        // WeakReference does not override equals, so this only removes the exact reference object
        // that was pushed, not another reference to the same activity.
        activitys2.remove(reference);
    }

    /**
     * 出栈指定位置
     */
    public void removeTask(int position) {
        // Positions at or past the size are ignored. A valid position counts from the bottom, so 0
        // is the oldest entry.
        if (activitys2.size() > position) {
            activitys2.remove(position);
        }
    }

    /**
     * 直到最上面
     */
    public void removeToTop() {
        // Walks from the newest entry down to index 1, so the bottom activity stays open. With
        // three entries, indexes 2 and 1 are finished and 0 is kept.
        for (int i = activitys2.size() - 1; i >= 1; i--) {
            if (!activitys2.get(i).get().isFinishing()) {
                activitys2.get(i).get().finish();
            }
        }
    }

    /**
     * 清除所有任务
     */
    public void removeAll() {
        // Unlike removeToTop, this also finishes the bottom entry.
        for (WeakReference<Activity> temp : activitys2) {
            if (!temp.get().isFinishing()) {
                temp.get().finish();
            }
        }
    }

    /**
     * Returns true only when a running process has the package's name and its importance is
     * anything other than IMPORTANCE_FOREGROUND. It returns false when that process is foreground
     * or when no process matches.
     */
    public boolean FrontDesk(final Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) { // 后台运行
                    return true;
                } else { // 界面运行
                    return false;
                }
            }
        }
        return false;
    }
}
