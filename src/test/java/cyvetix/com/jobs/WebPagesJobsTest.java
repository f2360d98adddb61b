/*
 * Robolectric tests of the app's web screens: which address or HTML each one loads from the extras
 * it was opened with, which cookies reach the WebView, the share buttons, the image viewer, and
 * the methods the page's JavaScript calls on the bridge. Most pages are reached through the login
 * screen's agreement link via agreement(). js() sends a JSON prompt to the chrome client, requires
 * an answer with code 200 and returns its "result" field. started() and assertStarted() read the
 * application's queue of started activities, and each call consumes one entry, so every expected
 * start must be checked in order.
 */
package cyvetix.com.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import alleren.com.controller.activity.ExamActivity;
import com.belrovio.ui.activity.WebActivity;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;
import cyvetix.com.AppJobs;
import cyvetix.com.R;
import cyvetix.com.activity.AboutUsActivity;
import cyvetix.com.activity.CommonFragmentActivity;
import cyvetix.com.activity.CustomWebActivity;
import cyvetix.com.activity.ImageDetailActivity;
import cyvetix.com.activity.PersonLibraryCardListActivity;
import cyvetix.com.activity.UserLoginActivity;
import cyvetix.com.activity.UserWebActivity;
import cyvetix.com.fragment.TestDoSearchFragment;
import cyvetix.com.newkzbd.activity.BannerWebActivity;
import cyvetix.com.newkzbd.activity.IntroductionActivity;
import cyvetix.com.newkzbd.activity.MalldetailsActivity;
import cyvetix.com.task.IntentTask;
import cyvetix.com.task.UserTask;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** Web pages: the static and info pages, sharing one, its images, and the calls its JavaScript makes on the bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesJobsTest extends AppJobs {

    /**
     * A generic page address used wherever the content itself is not checked.
     */
    private static final String PAGE = "http://www.exam-app.example/files/details/activity.html";
    /**
     * Image address prefix; the test appends an image number and ".png".
     */
    private static final String IMAGE = "http://www.exam-app.example/files/images/subject/11_";

    /** The agreement page as the login screen opens it (UserWebActivity, its bridge and share button). */
    private static UserWebActivity agreement() {
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        idleMain();
        // Tapping the service link opens the agreement page.
        login.findViewById(R.id.tv_service).performClick();
        return next(login, UserWebActivity.class);
    }

    /** Calls the bridge as the page's JavaScript does: a prompt to the page's chrome client. */
    private static String js(Activity page, String method, Object... args) throws Exception {
        WebView web = page.findViewById(R.id.webView);
        // The varargs array becomes the JSON "args" array in the same order.
        JSONObject call = new JSONObject().put("method", method).put("args", new JSONArray(args));
        JsPromptResult result = new JsPromptResult(r -> { });
        // No page URL is passed; the default prompt value is empty.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, null, call.toString(), "", result);
        JSONObject answer = new JSONObject(result.getStringResult());
        // Every bridge answer must carry code 200, and the failure message shows the whole answer.
        assertEquals(answer.toString(), 200, answer.getInt("code"));
        // Returns an empty string when the answer has no "result".
        return answer.optString("result");
    }

    private static String loaded(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static Intent started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The failure message includes the latest toast, which usually says why nothing was
        // started.
        assertTrue("nothing started; toast: " + ShadowToast.getTextOfLatestToast(), intent != null);
        return intent;
    }

    private static void assertStarted(Class<?> expected) {
        assertEquals(expected.getName(), started().getComponent().getClassName());
    }

    @Test
    public void staticAndInfoPagesLoadWhatTheAppOpensThemWith() {
        UserWebActivity agreement = agreement();
        assertEquals("用户服务协议", text(agreement, R.id.tvTitle));
        assertEquals("http://www.exam-app.example/files/html/user.html", loaded(agreement));

        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        idleMain();
        about.findViewById(R.id.privacy).performClick();
        assertEquals("http://www.exam-app.example/files/html/privacyPolicy.html", loaded(next(about, BannerWebActivity.class)));

        // Passes HTML rather than an address with share turned off; the page is expected to load
        // it as data with a base URL.
        IntentTask.getInstance().jumpUserWebActivity(RuntimeEnvironment.getApplication(), "<p>试题</p>", "试题详情", false);
        BannerWebActivity html = next(about, BannerWebActivity.class);
        assertEquals("<p>试题</p>", shadowOf((WebView) html.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);

        CustomWebActivity partner = Robolectric.buildActivity(CustomWebActivity.class, new Intent()
                .putExtra("webPath", PAGE).putExtra("title", "题库中心").putExtra("isHasMore", false)).setup().get();
        assertEquals("题库中心", text(partner, R.id.tvTitle));
        assertEquals(PAGE, loaded(partner));

        WebActivity rules = Robolectric.buildActivity(WebActivity.class, new Intent()
                .putExtra("webPath", "http://www.sample-exam.example/files/html/jianzhi.html").putExtra("title", "兼职规则")).setup().get();
        assertEquals("兼职规则", text(rules, R.id.tvTitle));
        assertEquals("http://www.sample-exam.example/files/html/jianzhi.html", loaded(rules));

        MalldetailsActivity detail = Robolectric.buildActivity(MalldetailsActivity.class,
                new Intent().putExtra("subjectId", "11")).setup().get();
        settle();
        RecyclerView rows = detail.findViewById(R.id.listMode);
        // The RecyclerView is measured and laid out at 1080×2000 so that its first view holder
        // exists; without a layout pass findViewHolderForAdapterPosition returns null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("http://www.exam-app.example/files/details/apply.html", loaded(next(detail, IntroductionActivity.class)));
    }

    @Test
    public void theNoticePageTakesOnlyThePortalsWxCookies() {
        HttpUrl portal = HttpUrl.get("http://www.portal.example/kzbd/wx/login");
        // Stores two cookies for the portal: one scoped to /kzbd/wx and one to /app.
        new PersistentCookieStore(RuntimeEnvironment.getApplication()).add(portal, Arrays.asList(
                Cookie.parse(portal, "JSESSIONID=abc; Path=/kzbd/wx"), Cookie.parse(portal, "other=1; Path=/app")));
        Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("webPath", PAGE).putExtra("title", "系统通知")).setup();
        // After the notice screen opens, only the /kzbd/wx cookie is expected in the WebView's
        // cookie jar for that host.
        assertEquals("JSESSIONID=abc", CookieManager.getInstance().getCookie("www.portal.example"));
    }

    @Test
    public void aPageIsSharedFromItsButtonAndFromItsScript() throws Exception {
        UserWebActivity agreement = agreement();
        agreement.findViewById(R.id.btnRight).performClick();
        assertEquals("暂不支持分享", ShadowToast.getTextOfLatestToast());
        // Clearing toasts makes the next assertion prove that the script call raised its own
        // toast.
        ShadowToast.reset();
        js(agreement, "homeShare", PAGE, "活动");
        assertEquals("暂不支持分享", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // With share set to true, the banner screen shows its share button.
        IntentTask.getInstance().jumpUserWebActivity(RuntimeEnvironment.getApplication(), PAGE, "活动", true);
        BannerWebActivity banner = next(agreement, BannerWebActivity.class);
        View share = banner.findViewById(R.id.share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        assertEquals("暂不支持分享", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imagesAPageShowsArePagedSavedAndShared() throws Exception {
        UserWebActivity page = agreement();
        // Two addresses joined by ';' with index 1 give a pager of two pages opened on the second
        // page (zero-based).
        js(page, "showImage", IMAGE + "1.png;" + IMAGE + "2.png", 1);
        ImageDetailActivity images = next(page, ImageDetailActivity.class);
        ViewPager pager = images.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        images.findViewById(R.id.iv_download).performClick();
        settle();
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        // Saving is expected to write exactly one non-empty file under DCIM/Camera.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        images.findViewById(R.id.iv_share).performClick();
        assertEquals("暂不支持分享", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBridgeDialsOpensQQReloadsAndCloses() throws Exception {
        // A dialer with a tel: ACTION_DIAL filter is registered so the call intent resolves.
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.Dialer");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(dialer, dial);
        UserWebActivity page = agreement();

        js(page, "callPhone", "400-000-0000");
        Intent call = started();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The number is passed through unchanged as a tel: Uri.
        assertEquals("tel:400-000-0000", call.getDataString());

        js(page, "openQQ");
        // With no QQ app installed, the bridge shows a toast with the support QQ number.
        assertEquals("请先安装QQ，客服QQ：10000", ShadowToast.getTextOfLatestToast());

        js(page, "reloadWeb");
        // The reload is posted with a delay; running two seconds of the main looper lets exactly
        // one reload happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, shadowOf((WebView) page.findViewById(R.id.webView)).getReloadInvocations());

        js(page, "finishWeb");
        assertTrue(page.isFinishing());
    }

    @Test
    public void theBridgeKnowsTheUserAndOpensScreensByName() throws Exception {
        login();
        UserWebActivity page = agreement();
        // The user id is returned as its string form.
        assertEquals(String.valueOf(UserTask.getInstance().getUser().getUser_id()), js(page, "getUserId"));
        assertEquals(PHONE, js(page, "getUserPhone"));

        js(page, "startActivity", AboutUsActivity.class.getName());
        assertStarted(AboutUsActivity.class);
        // An unknown class name gives an error toast instead of a start.
        js(page, "startActivity", "cyvetix.com.activity.NoSuchActivity");
        assertEquals("跳转发生错误", ShadowToast.getTextOfLatestToast());
        // "Intent" opens a screen by class name, like startActivity.
        js(page, "Intent", AboutUsActivity.class.getName());
        assertStarted(AboutUsActivity.class);

        js(page, "openFragment", "TestDoSearchFragment", "实操考题", 0);
        CommonFragmentActivity host = next(page, CommonFragmentActivity.class);
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof TestDoSearchFragment);

        js(page, "jumpCardActivity");
        next(page, PersonLibraryCardListActivity.class);

        // publicLibrary with a chapter name and 1 starts ExamActivity; its "bundle" carries the
        // chapter and the same user id getUserId returns.
        js(page, "publicLibrary", "灭火器", 1);
        Intent exam = started();
        assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
        Bundle bundle = exam.getBundleExtra("bundle");
        assertEquals("灭火器", bundle.getString("exam_chapter"));
        assertEquals(js(page, "getUserId"), bundle.getString("user_id"));
    }

    @Test
    public void withoutLoginTheBridgeAnswersNoUserAndSendsToLogin() throws Exception {
        UserWebActivity page = agreement();
        // Without a login, getUserId answers an empty string.
        assertEquals("", js(page, "getUserId"));
        // Each of these calls sends the user to the login screen, so one start is consumed per
        // loop turn.
        for (String method : new String[]{"goLogin", "jumpCardActivity"}) {
            js(page, method);
            assertStarted(UserLoginActivity.class);
        }
        js(page, "startActivity", AboutUsActivity.class.getName());
        assertStarted(UserLoginActivity.class);
    }
}
