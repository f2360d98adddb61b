// Stand-in for YCAndroidTool's CrashHandler (com.yc.toollib.crash.CrashHandler): the uncaught-exception
// handler. Each crash is written to a file under files/crash (time, user, thread, stack trace), then
// the listener is told (recordException, againStartApp), then the previous handler runs.
package com.yc.toollib.crash;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private String user;
    private CrashListener listener;
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /** user: who is signed in (the app passes the phone number); it heads each record. */
    public void init(Context context, String user, CrashListener listener) {
        this.context = context.getApplicationContext();
        this.user = user;
        this.listener = listener;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    static File folder(Context context) {
        return new File(context.getFilesDir(), "crash");
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Date now = new Date();
        File folder = folder(context);
        folder.mkdirs();
        String name = "crash_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(now) + ".txt";
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(folder, name)))) {
            out.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
            out.println("user: " + user);
            out.println("thread: " + thread.getName());
            e.printStackTrace(out);
        } catch (IOException ignored) {
            // the crash still goes on to the listener and the previous handler
        }
        if (listener != null) {
            listener.recordException(e);
            listener.againStartApp();
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
