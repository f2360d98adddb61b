package cyvetix.com.newkzbd.utlis;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Warns the user when another app covers this one (interface hijacking): an activity paused with
 * none of the app's own activities resumed within a short delay means the app left the foreground.
 */
public class AntiHijackingUtils {

    private static final long DELAY = 500;
    private static AntiHijackingUtils instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable warning;

    public static synchronized AntiHijackingUtils getInstance() {
        if (instance == null) instance = new AntiHijackingUtils();
        return instance;
    }

    public void onResume() {
        if (warning != null) handler.removeCallbacks(warning);
        warning = null;
    }

    public void onPause(Activity activity) {
        onResume();
        final Context context = activity.getApplicationContext();
        final CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
        warning = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, name + "已进入后台运行，请注意账号安全", Toast.LENGTH_LONG).show();
            }
        };
        handler.postDelayed(warning, DELAY);
    }
}
