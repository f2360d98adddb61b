package cyvetix.com.newkzbd.utlis;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;

import cyvetix.com.BuildConfig;

/**
 * Guards a release build against being run as debuggable (a repackaged app).
 */
public class DebuggerUtils {

    /**
     * Ends the process when a non-debug build carries the debuggable flag.
     */
    public static void checkDebuggableInNotDebugModel(Context context) {
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (!BuildConfig.DEBUG && debuggable) {
            Process.killProcess(Process.myPid());
        }
    }
}
