/*
 * Keeps one process-wide stack of activities that callers push with addActivity. It can finish the
 * latest activity, a given one, or all of them. Finishing removes the activity from the stack and
 * calls finish only when the activity is not already finishing.
 */
package com.belrovio.util;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Activity 栈管理
 */
public class ActivityManager {
    private static final ActivityManager activityManager = new ActivityManager();
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityManager() {
    }

    public static ActivityManager getActivityManager() {
        return activityManager;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 当前（最后入栈）的Activity，栈空时为null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public void finishActivity() {
        finishActivity(currentActivity());
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        // Iterates over an array copy because finishActivity removes from the stack, and removing
        // while iterating the stack itself would throw ConcurrentModificationException.
        for (Activity activity : activityStack.toArray(new Activity[0])) {
            finishActivity(activity);
        }
        activityStack.clear();
    }

    /**
     * 退出应用
     */
    public void appExit(Context context) {
        finishAllActivity();
    }
}
