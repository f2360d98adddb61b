package cyvetix.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cyvetix.com.interfaces.CommonCallBack;
import cyvetix.com.task.UserTask;
import stubs.server.Backend;

/**
 * What the job tests share: the backend stand-in around each class, a main looper run while the
 * background requests come back, a login through the app's own UserTask, the next screen the
 * app starts, and the reading, typing and clicking that the tests do on screens. Job tests extend it and run under RobolectricTestRunner.
 */
public abstract class AppJobs {

    /** A user of the backend stand-in's data file. */
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /** Takes the ports again when a stand-in of another JVM that this one used has ended. */
    @Before
    public void keepBackend() {
        Backend.start();
    }

    /** FileProvider keeps the roots it read in a static map, and each test has a folder of its own. */
    @Before
    public void forgetFileRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /** Runs the main looper while the background requests come back. */
    public static void settle() {
        AppStartTest.settle();
    }

    /** Logs the stand-in's user in as the login screen does. */
    public static void login() {
        final boolean[] done = new boolean[1];
        UserTask.getInstance().postLogin(RuntimeEnvironment.getApplication(), PHONE, PASSWORD, "1",
                new CommonCallBack() {
                    @Override
                    public void success(String... values) {
                        done[0] = true;
                    }

                    @Override
                    public void fail(int id, String message) {
                        throw new AssertionError("login failed: " + message);
                    }
                });
        for (int i = 0; i < 100 && !done[0]; i++) settle();
        if (!UserTask.getInstance().isLogin()) throw new AssertionError("not logged in");
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started");
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        settle();
        return activity;
    }

    public static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    /** A list laid out at screen size, so that its rows exist. */
    public static RecyclerView laidOut(View root, int id) {
        RecyclerView rows = root.findViewById(id);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }
}
