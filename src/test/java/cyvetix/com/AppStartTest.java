/*
 * Boots the whole app under Robolectric with native graphics. After each step it pumps the main
 * looper with settle, so work posted from request threads runs before the asserts. The launcher is
 * looked up through the package manager, and the splash is advanced by moving the looper clock.
 * MainActivity is then built from the intent the splash sent. settle is package-visible because
 * AppJobs reuses it.
 */
package cyvetix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

import cyvetix.com.activity.MainActivity;
import stubs.server.Backend;

/**
 * The start: the backend stand-in, then the manifest's launcher with the app's own Application,
 * through the splash to MainActivity and each of its tabs. What MainActivity shows (a screenshot and
 * the visible texts) is written to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Backend runs from before the first activity is built until every test in the class has
     * finished.
     */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /** Runs the main looper while the background requests come back. */
    static void settle() {
        // Runs 30 rounds of idling the main looper with a 50 ms real sleep between them (about 1.5
        // s), so replies from other threads can post back and run. A final idle runs whatever
        // arrived during the last sleep. An interrupt stops early and skips that final idle.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsThroughTheSplashToMainActivityAndEachTabOpens() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Taking the launcher intent from the manifest means the test follows whichever activity
        // is declared as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        settle();
        // Moves the paused looper's clock 4 seconds ahead so posts delayed up to that long run. By
        // then the splash must have started MainActivity and be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building from the splash's own intent passes along any extras it carried.
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        int[] tabs = {R.id.navigation_menu1, R.id.navigation_menu2, R.id.navigation_menu4,
                R.id.navigation_menu5, R.id.navigation_menu6};
        for (int tab : tabs) {
            navigation.setSelectedItemId(tab);
            settle();
            Fragment shown = null;
            // The last visible fragment in the manager's list is taken as the tab's page. A tab
            // passes only if some fragment is visible and has inflated its view.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) shown = f;
            }
            assertTrue("tab " + main.getResources().getResourceEntryName(tab) + " shows a fragment",
                    shown != null && shown.getView() != null);
        }
        // Returns to the first tab so that the recorded screen is that tab's page.
        navigation.setSelectedItemId(R.id.navigation_menu1);
        settle();
        // The path is relative to the working directory.
        record(main, new File("target/start"));
    }

    /** Writes a screenshot and the visible texts of the activity's window. */
    static void record(Activity activity, File dir) throws Exception {
        // The result of mkdirs is ignored, so a folder that cannot be created shows up as a
        // failure when the file is opened.
        dir.mkdirs();
        View root = activity.getWindow().getDecorView().getRootView();
        // The bitmap takes the laid-out window size. draw produces real pixels because the class
        // runs with native graphics.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, "texts.txt"), "UTF-8")) {
            writeTexts(root, out);
        }
    }

    private static void writeTexts(View view, PrintWriter out) {
        // Walks the tree depth-first and writes each shown TextView's non-empty text on its own
        // line, in child order; button labels count, since buttons are TextViews. isShown also
        // checks ancestors, so hidden parts are skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) writeTexts(group.getChildAt(i), out);
        }
    }
}
