// Stand-in for YCAndroidTool's CrashListener (com.yc.toollib.crash.CrashListener).
package com.yc.toollib.crash;

public interface CrashListener {

    /** Called last, after the crash is recorded; the app restarts itself here. */
    void againStartApp();

    void recordException(Throwable e);
}
