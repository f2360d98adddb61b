/*
 * A shared instance logs errors under one tag; a static flag, on by default, switches all output
 * off.
 */
package com.belrovio.logger;

import android.util.Log;

/**
 * 日志，debug关闭时不输出
 */
public class Logger {
    private static final String TAG = "Logger";
    private static final Logger defaultLogger = new Logger();
    private static boolean debug = true;

    public static Logger getDefaultLogger() {
        return defaultLogger;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public void e(Object msg) {
        if (!debug) {
            return;
        }
        // Throwables are logged with their stack trace; other values, null included, go through
        // String.valueOf.
        if (msg instanceof Throwable) {
            Log.e(TAG, "", (Throwable) msg);
        } else {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
