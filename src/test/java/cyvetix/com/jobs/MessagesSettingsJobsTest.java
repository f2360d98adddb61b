/*
 * Drives the message, news, push and settings screens end to end under Robolectric: each test
 * builds real activities, clicks their views, and checks the next started activity, toasts,
 * dialogs or stored preferences. Before every test the backend server is started. Most tests then
 * log in or open the main screen on a chosen bottom-navigation tab through main(), which settles
 * pending work both after creation and after the tab switch. Helpers find a fragment anywhere in a
 * fragment tree by its "data" argument, search a view tree for an exact text, force a RecyclerView
 * through measure and layout so its rows exist, and read private fields by reflection.
 */
package cyvetix.com.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrovio.ui.dialog.DialogSure;
import com.belrovio.util.PreferenceUtil;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.yc.toollib.crash.CrashListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cyvetix.com.AppJobs;
import cyvetix.com.R;
import cyvetix.com.activity.AboutUsActivity;
import cyvetix.com.activity.AppSplashActivity;
import cyvetix.com.activity.MainActivity;
import cyvetix.com.activity.PersonCouponActivity;
import cyvetix.com.activity.PushSettingActivity;
import cyvetix.com.activity.SettingActivity;
import cyvetix.com.newkzbd.activity.BannerWebActivity;
import cyvetix.com.newkzbd.activity.MessagesActivity;
import cyvetix.com.newkzbd.activity.MessagesListActivity;
import cyvetix.com.newkzbd.activity.NewsActivity;
import cyvetix.com.newkzbd.fragment.NewItemFragment;
import cyvetix.com.service.JPushMessService;
import stubs.server.Backend;

/** Messages, news, push and settings. */
@RunWith(RobolectricTestRunner.class)
public class MessagesSettingsJobsTest extends AppJobs {

    /** Another JVM's stand-in that answered at class start may have stopped since: then start ours. */
    @Before
    public void backendUp() {
        Backend.start();
    }

    /**
     * The Robolectric application context, used for app-wide broadcasts, shared preferences and
     * the shadow package manager.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Depth-first search that returns the first fragment of the given type whose "data" argument
     * equals data, or null if none exists. getArguments() is only called on fragments of the
     * requested type, so each such fragment must carry arguments or the search throws.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type, String data) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && data.equals(f.getArguments().getString("data"))) return type.cast(f);
            // Descends into this fragment's children before moving to its next sibling, so a
            // nested match under an earlier sibling wins over a later top-level one.
            T inner = find(f.getChildFragmentManager().getFragments(), type, data);
            if (inner != null) return inner;
        }
        return null;
    }

    private static MainActivity main(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets startup requests and posted work finish before the tab is switched, so the tab's
        // content loads against a ready screen.
        settle();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(tab);
        settle();
        return main;
    }

    /**
     * A RecyclerView creates and binds its row views only during layout, and a view that is not
     * attached to a window is never laid out by itself. Measuring it to an exact 1080 by 1920
     * pixel box and laying it out makes getChildAt(0) the first visible row. The same view is
     * returned for chaining, and calling this again after the data changes rebinds the rows, as i1
     * does.
     */
    private static RecyclerView laidOut(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    /**
     * Depth-first check for a TextView whose whole text equals the given string; a substring or a
     * differently spaced text does not match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static SettingActivity settings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settle();
        return settings;
    }

    /** What the update stand-in was handed (it keeps it to itself). */
    private static Object field(Object of, String name) throws Exception {
        // Looks only at fields declared on the runtime class itself, so a field inherited from a
        // superclass raises NoSuchFieldException.
        Field f = of.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    @Test
    public void i1_readsPushMessagesAndMarksOneRead() {
        login();
        MainActivity main = main(R.id.navigation_menu1);
        main.findViewById(R.id.message).performClick();
        MessagesActivity messages = next(main, MessagesActivity.class);
        // The messages screen shows the latest notification text as soon as it opens.
        assertEquals("您有待付款的订单", text(messages, R.id.msg_notification));

        messages.findViewById(R.id.msg_view).performClick();
        MessagesListActivity list = next(messages, MessagesListActivity.class);
        assertEquals("推送消息", text(list, R.id.titleLine));
        RecyclerView rows = laidOut(list.findViewById(R.id.notification_list));
        // The list must hold exactly the two push messages served for the logged-in user.
        assertEquals(2, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals("报名提醒", text(row, R.id.title));
        row.performClick();
        // Clicking a row opens its page in the web activity, with the message's URL passed as the
        // webPath extra.
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(BannerWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.exam-app.example/files/details/apply.html", web.getStringExtra("webPath"));
        // Lets the read-marking request complete before the row is inspected again.
        settle();
        // read_success reloads the list: the row now carries the grey (read) tip
        TextView title = laidOut(rows).getChildAt(0).findViewById(R.id.title);
        // getCompoundDrawables() returns left, top, right and bottom, so index 2 is the drawable
        // on the title's right side.
        assertEquals(R.drawable.gray_tip, shadowOf(title.getCompoundDrawables()[2]).getCreatedFromResId());
    }

    @Test
    public void i2_pushNotificationsArriveAndOpen() throws Exception {
        login();
        MainActivity main = main(R.id.navigation_menu1);
        // Builds the broadcast the push library delivers when a notification arrives: a title, an
        // alert text, and JSON extras holding push_type and push_url.
        Intent received = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "报名季活动")
                .putExtra(JPushInterface.EXTRA_ALERT, "优惠进行中")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"push_type\":\"活动\",\"push_url\":\"http://www.exam-app.example/files/details/activity.html\"}");
        app().sendBroadcast(received);
        settle();
        // The alert text must be shown somewhere in the main window's view tree.
        assertTrue(shows(main.getWindow().getDecorView(), "优惠进行中"));

        // The copy keeps every extra and changes only the action, so opening the same notification
        // should lead to its push_url.
        Intent opened = new Intent(received).setAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
        app().sendBroadcast(opened);
        settle();
        // The start comes from the application context rather than an activity, so it is read from
        // the application's shadow.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BannerWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.exam-app.example/files/details/activity.html", web.getStringExtra("webPath"));

        // the coupon opens for its own user only; a remote login restarts from the splash
        JPushMessService service = Robolectric.buildService(JPushMessService.class).create().get();
        NotificationMessage coupon = new NotificationMessage();
        coupon.notificationExtras = "{\"push_type\":\"试题卡券\",\"push_user_id\":999}";
        service.onNotifyMessageOpened(app(), coupon);
        // Each getNextStartedActivity() call removes the intent it returns, so null here means the
        // notification for user 999 started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        coupon.notificationExtras = "{\"push_type\":\"试题卡券\",\"push_user_id\":1}";
        service.onNotifyMessageOpened(app(), coupon);
        // Opening the same coupon with push_user_id 1 starts the coupon screen, since 1 is taken
        // to be the logged-in user's id.
        assertEquals(PersonCouponActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        NotificationMessage remote = new NotificationMessage();
        remote.notificationExtras = "{\"push_type\":\"异地登录\"}";
        service.onNotifyMessageOpened(app(), remote);
        assertEquals(AppSplashActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // With empty extras there is no push_type, and neither arrival nor opening may start any
        // activity.
        NotificationMessage untyped = new NotificationMessage();
        untyped.notificationExtras = "{}";
        service.onNotifyMessageArrived(app(), untyped);
        service.onNotifyMessageOpened(app(), untyped);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void i3_readsNewsAndAnnouncements() {
        // Runs without login; news and announcements are readable anonymously.
        MainActivity main = main(R.id.navigation_menu2);
        main.findViewById(R.id.more).performClick();
        NewsActivity news = next(main, NewsActivity.class);
        ViewPager pager = news.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("公告", pager.getAdapter().getPageTitle(2).toString());
        pager.setCurrentItem(2);
        settle();
        // The page is found by its "data" argument rather than by pager position, because the
        // pager's fragments can be nested inside other fragments.
        NewItemFragment notices = find(news.getSupportFragmentManager().getFragments(), NewItemFragment.class, "1");
        RecyclerView rows = laidOut(notices.getView().findViewById(R.id.newsList));
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("2024年特种作业考试安排", text(rows.getChildAt(0), R.id.title));
        rows.getChildAt(0).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BannerWebActivity.class.getName(), web.getComponent().getClassName());
        // For an announcement, webPath carries the item's HTML content itself rather than a URL.
        assertTrue(web.getStringExtra("webPath").startsWith("<p>各考点考试安排已公布。"));
    }

    @Test
    public void j1_clearsTheCache() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.rl_clear).performClick();
        settle();
        assertEquals("清除完成", ShadowToast.getTextOfLatestToast());
        // After clearing, the cache size label is empty.
        assertEquals("", text(settings, R.id.tv_cache));
        // The confirmation is a DialogSure, and pressing its confirm text finishes the settings
        // screen.
        DialogSure done = (DialogSure) ShadowDialog.getLatestDialog();
        assertTrue(shows(done.getWindow().getDecorView(), "全部缓存已清除,将退出软件，退出后重新打开软件即可"));
        done.getSureTextView().performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void j2_pushSwitchIsRemembered() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.rl_push_setting).performClick();
        PushSettingActivity push = next(settings, PushSettingActivity.class);
        Switch on = push.findViewById(R.id.push_switch);
        // The push switch starts checked when nothing has been stored yet.
        assertTrue(on.isChecked());
        on.setChecked(false);
        assertEquals("推送功能已关闭", ShadowToast.getTextOfLatestToast());
        // A default of false means the check fails both when the key is absent and when it is
        // false, so the switch must really have written "stopped" as true.
        assertTrue(app().getSharedPreferences("jpush", 0).getBoolean("stopped", false));
        // A fresh activity must restore the switch state from the stored preference rather than
        // from memory.
        PushSettingActivity again = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        assertFalse(((Switch) again.findViewById(R.id.push_switch)).isChecked());
        ((Switch) again.findViewById(R.id.push_switch)).setChecked(true);
        assertEquals("推送开启成功", ShadowToast.getTextOfLatestToast());
        // The default is true here, so the check fails unless the key has actually been rewritten
        // to false.
        assertFalse(app().getSharedPreferences("jpush", 0).getBoolean("stopped", true));
    }

    @Test
    public void j3_aboutShowsVersionTermsAndDialsAHotline() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.tv_about_us).performClick();
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        assertEquals("2.2.9(69)", text(about, R.id.tv_version));
        about.findViewById(R.id.rl_service_clause).performClick();
        assertEquals("http://www.exam-app.example/files/html/user.html",
                shadowOf(about).getNextStartedActivity().getStringExtra("webPath"));

        ViewGroup phones = about.findViewById(R.id.rl_service_tel);
        // The latest toast is used as the assertion message, to show what went wrong if the
        // hotline is not displayed.
        assertTrue(ShadowToast.getTextOfLatestToast(), shows(phones, "400-000-0000"));
        phones.getChildAt(0).performClick();
        // No activity handles ACTION_DIAL yet, so the click falls back to a toast that asks for
        // manual dialling.
        assertEquals("调取手机拨号失败，请手动拨号：13800000000", ShadowToast.getTextOfLatestToast());
        // Built only so that its tel: Uri can be compared with the intent the click actually
        // starts.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
        // Registers a dialer activity whose filter accepts ACTION_DIAL with a tel: scheme, so the
        // next click resolves an activity and starts the dial intent.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.dialer", "Dialer"));
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(new ComponentName("com.android.dialer", "Dialer"),
                new IntentFilter(Intent.ACTION_DIAL) {{ addDataScheme("tel"); addCategory(Intent.CATEGORY_DEFAULT); }});
        phones.getChildAt(0).performClick();
        Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals(dial.getData(), started.getData());
    }

    @Test
    public void j4_updateIsOfferedOnLaunchAndFromAbout() throws Exception {
        // Opening the main screen runs the update check, which must leave an offered update
        // behind.
        main(R.id.navigation_menu1);
        assertNotNull(field(AppUpdateUtils.getInstance(), "offered"));
        Field f = AppUpdateUtils.class.getDeclaredField("offered");
        f.setAccessible(true);
        // Clears the offered update, so the check below must set it again through the About screen
        // alone.
        f.set(AppUpdateUtils.getInstance(), null);

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        settle();
        about.findViewById(R.id.rl_check_version).performClick();
        // A dialog is showing while the version check runs, and it must be dismissed once pending
        // work settles.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Object info = field(AppUpdateUtils.getInstance(), "offered");
        // Reads the download URL and the update log from the offered update object.
        assertEquals("http://api.exam-app.example/files/app/app.apk", field(info, "apkUrl"));
        assertEquals("修复已知问题\n优化体验", field(info, "updateLog"));
    }

    @Test
    public void j5_opensTheCrashLogs() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.crash).performClick();
        // The only check is that next() obtains a CrashListActivity from the settings screen.
        next(settings, CrashListActivity.class);
    }

    @Test
    public void j6_withdrawsPrivacyConsentAndExits() {
        SettingActivity settings = settings();
        // Consent must already be given, or the withdraw entry does not ask anything.
        PreferenceUtil.putBoolean("isYES", true);
        settings.findViewById(R.id.tv_back_agree).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(shows(ask.getWindow().getDecorView(), "撤回同意隐私政策"));
        SecurityManager before = System.getSecurityManager();
        // Makes System.exit throw a SecurityException that carries the exit status, so the test
        // JVM stays alive. checkPermission allows everything, so other checks, including restoring
        // the old manager, are not blocked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ask.findViewById(R.id.tv_cancel).performClick();
            // Reaching this line means the cancel click returned without calling System.exit.
            throw new AssertionError("the app did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restores the previous manager on every path, so later tests can exit normally.
            System.setSecurityManager(before);
        }
        // A default of true makes this fail unless consent was actually stored as false.
        assertFalse(PreferenceUtil.getBoolean("isYES", true));
        // The push core library's "auth" flag in the "jcore" preferences must also be switched
        // off.
        assertFalse(app().getSharedPreferences("jcore", 0).getBoolean("auth", true));

        // without consent given there is nothing to withdraw
        settings.findViewById(R.id.tv_back_agree).performClick();
        // With consent now false, the click opens no new dialog, so the latest dialog is still the
        // earlier one.
        assertEquals(ask, ShadowDialog.getLatestDialog());
    }

    @Test
    public void j7_ratesInTheFirstInstalledStore() {
        MainActivity main = main(R.id.navigation_menu5);
        main.findViewById(R.id.ll_evaluate_app).performClick();
        // With no app store installed, the click only shows a toast asking the user to rate
        // through a store by hand.
        assertEquals("请进入手机的应用商店搜索考证宝典进行评价！", ShadowToast.getTextOfLatestToast());

        // Registers two store packages, each with an activity that accepts ACTION_VIEW on market:
        // URIs; the test expects the first listed package to be chosen.
        for (String store : new String[]{"com.qihoo.appstore", "com.huawei.appmarket"}) {
            ComponentName detail = new ComponentName(store, store + ".Detail");
            shadowOf(app().getPackageManager()).addActivityIfNotPresent(detail);
            shadowOf(app().getPackageManager()).addIntentFilterForActivity(detail,
                    new IntentFilter(Intent.ACTION_VIEW) {{ addDataScheme("market"); addCategory(Intent.CATEGORY_DEFAULT); }});
        }
        main.findViewById(R.id.ll_evaluate_app).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("com.qihoo.appstore", store.getPackage());
        // The store intent targets its package directly and opens the details page for this app's
        // id.
        assertEquals("market://details?id=cyvetix.com", store.getDataString());
    }
}
