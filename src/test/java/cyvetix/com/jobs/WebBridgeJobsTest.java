/*
 * Robolectric tests that drive a web screen through its JavaScript prompt bridge and check the
 * work each call starts: saving a downloaded file, filling in and submitting the talent form, and
 * playing a page's video. page() opens the screen and js() encodes a method name and its arguments
 * as the JSON prompt the page would send, passing it straight to the WebView's chrome client. The
 * tests then check dialogs, toasts, the clipboard, started activities and files on disk. The main
 * looper is paused, so each step that posts work is followed by settle() before anything is
 * asserted. The talent tests need a set order: log in, open the form with permissions granted,
 * then feed photo and area results back with receiveResult.
 */
package cyvetix.com.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Scanner;

import cyvetix.com.AppJobs;
import cyvetix.com.R;
import cyvetix.com.activity.CommonFragmentActivity;
import cyvetix.com.activity.UserLoginActivity;
import cyvetix.com.activity.WebFileActivity;
import cyvetix.com.newkzbd.activity.BannerWebActivity;
import cyvetix.com.newkzbd.activity.SCVideoActivity;

/** Jobs a web page starts through its JS bridge: download a file, enter talent information, play a video. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WebBridgeJobsTest extends AppJobs {
    /**
     * Base address for every page, file and video in these tests; the paths under test are
     * appended to it.
     */
    static final String HOST = "http://www.exam-app.example";

    /** A page in the web screen that banners and openWeb open. */
    static BannerWebActivity page() {
        // webPath is the address the screen opens with and title is its header text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerWebActivity.class)
                .putExtra("webPath", HOST + "/files/news/1.html").putExtra("title", "资讯");
        // setup() takes the screen through create, start and resume; settle() then lets the posted
        // page-load work run before callers inspect it.
        BannerWebActivity page = Robolectric.buildActivity(BannerWebActivity.class, intent).setup().get();
        settle();
        return page;
    }

    /** What the page's window.webView.method(args) sends: a prompt the screen's chrome client answers. */
    static String js(Activity page, String method, Object... args) throws Exception {
        WebView web = page.findViewById(R.id.webView);
        // The prompt payload is {"method":...,"args":[...]} with the varargs in order, e.g.
        // openFragment with "TalentEnterFragment", "人才入驻", 0 becomes args
        // ["TalentEnterFragment","人才入驻",0].
        String call = new JSONObject().put("method", method).put("args", new JSONArray(Arrays.asList(args))).toString();
        // The confirm callback does nothing; the bridge's answer is read from getStringResult once
        // queued work has settled.
        JsPromptResult result = new JsPromptResult(r -> { });
        // Calls the chrome client the screen installed, imitating the page's prompt() without
        // running any JavaScript; the default value is empty.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(), call, "", result);
        settle();
        return result.getStringResult();
    }

    /**
     * Reads a TextView's text from the latest dialog; the test fails with an exception if no
     * dialog has been shown or the id is not in it.
     */
    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void k5_downloadsTheFileIntoTheFolderAndSaysWhere() throws Exception {
        js(page(), "downFile", HOST + "/files/docs/outline.pdf");
        // Expected location: external storage root, the download folder, then the file name from
        // the last segment of the address.
        File saved = new File(Environment.getExternalStorageDirectory(), "考证资料/outline.pdf");
        // Only the prefix is compared, so anything the server sends after the header line does not
        // affect the result.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).startsWith("低压电工作业考试大纲"));
        assertEquals("文件已经下载到SD卡>考证资料>/outline.pdf", dialogText(R.id.tv_content));
    }

    @Test
    public void k5_aFailedDownloadOffersToCopyTheAddressAndAnEmptyOneIsRefused() throws Exception {
        BannerWebActivity page = page();
        // An address the test server does not serve, so the download fails.
        String missing = HOST + "/files/docs/missing.pdf";
        js(page, "downFile", missing);
        assertEquals("文件下载失败，请在手机浏览器中输入：" + missing + ",自行下载", dialogText(R.id.tv_content));
        // Tapping OK in the failure dialog copies the failed address to the clipboard and shows a
        // toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(missing, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已经复制完毕，请打开浏览器粘贴即可", ShadowToast.getTextOfLatestToast());

        // An empty path is refused with a toast rather than a dialog.
        js(page, "downFile", "");
        assertEquals("文件路径空，无法下载", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the talent form as the page does. */
    static CommonFragmentActivity talentForm() throws Exception {
        // Camera and storage permissions are granted before the form opens so its permission
        // checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BannerWebActivity page = page();
        // Arguments are the fragment name, the screen title and 0.
        js(page, "openFragment", "TalentEnterFragment", "人才入驻", 0);
        return next(page, CommonFragmentActivity.class);
    }

    /** Opens the area list the host started for a result, picks a row and hands the result back. */
    static void pickArea(CommonFragmentActivity host, int row) {
        // Consumes the request the host just started, so each call must follow exactly one
        // province or city click that started the area list.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        CommonFragmentActivity areas = Robolectric.buildActivity(CommonFragmentActivity.class, started.intent).setup().get();
        settle();
        ListView list = areas.findViewById(com.yc.toollib.R.id.listView);
        // The row index serves as both position and id; no item view is passed.
        list.performItemClick(null, row, row);
        // Delivers the list's result code and intent to the host as its activity result.
        shadowOf(host).receiveResult(started.intent, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        settle();
    }

    /**
     * The button opens a popup window, and choice is the entry clicked in the latest popup's
     * content.
     */
    static void photo(CommonFragmentActivity host, int button, int choice) {
        host.findViewById(button).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
    }

    @Test
    public void k6_entersTalentWithPhotosAndAreasAndTheSummaryShowsIt() throws Exception {
        login();
        CommonFragmentActivity form = talentForm();
        photo(form, R.id.btnPre, R.id.tv01);               // the card by the camera
        RegistrationJobsTest.returnFrom(form);

        // A real 300×400 JPEG, so the album result points to a file that can be decoded.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // A gallery entry is registered for ACTION_PICK so that the album choice resolves to an
        // activity.
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pick, gallery);
        photo(form, R.id.btnHead, R.id.tv02);              // the head from the album, then cropped
        ShadowActivity.IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
        // Answers the album request with RESULT_OK and the file's Uri, as a gallery would.
        shadowOf(form).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        RegistrationJobsTest.returnFrom(form);

        form.findViewById(R.id.tvProvince).performClick();
        // Row 0 is picked as province and row 1 as city; the next assertion expects that city row
        // to read 深圳市.
        pickArea(form, 0);
        form.findViewById(R.id.tvCity).performClick();
        pickArea(form, 1);
        assertEquals("深圳市", ((TextView) form.findViewById(R.id.tvCity)).getText().toString());

        // A 19-character number is accepted here; the other test shows a 14-character one is
        // rejected.
        type(form, R.id.etNumber, "4403001990010112345");
        type(form, R.id.etName, "李四");
        type(form, R.id.etSex, "男");
        type(form, R.id.etSubject, "低压电工作业");
        type(form, R.id.etDate, "2015,06,01");
        type(form, R.id.etPhone, PHONE);
        form.findViewById(R.id.btnSubmit).performClick();
        // Settles up to ten rounds, stopping early once the submitted form finishes.
        for (int i = 0; i < 10 && !form.isFinishing(); i++) settle();
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        BannerWebActivity page = page();
        js(page, "enterTalent");
        WebFileActivity summary = next(page, WebFileActivity.class);
        // The summary's WebView is two levels down: first child of the first child of flContent.
        WebView web = (WebView) ((android.view.ViewGroup) ((android.view.ViewGroup) summary.findViewById(R.id.flContent)).getChildAt(0)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url.contains("/mixAdmin/talent/enterSummary?uId="));
        // Fetches the summary address directly and checks that the body lists the entered name and
        // subject as under review.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("李四 低压电工作业：审核中"));
        }
    }

    @Test
    public void k6_refusesTheCityBeforeAProvinceAndAnIncompleteFormAndAsksToLogInForTheSummary() throws Exception {
        BannerWebActivity page = page();
        // With no user logged in, enterTalent opens the login screen instead of the summary.
        js(page, "enterTalent");
        assertEquals(UserLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        login();
        CommonFragmentActivity form = talentForm();
        // Picking a city before a province is refused with a toast.
        form.findViewById(R.id.tvCity).performClick();
        assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("证号不能为空！", ShadowToast.getTextOfLatestToast());
        // 14 characters, which the submit check rejects.
        type(form, R.id.etNumber, "44030019900101");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("证号有非法字符或不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void k7_playsThePagesVideoNatively() throws Exception {
        // Registers a 60000 ms media with no preparation delay at the address this video plays
        // from, so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(HOST + "/files/video/12.m3u8"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        BannerWebActivity page = page();
        // The page name "12.html" is expected to produce the title "12" and to play the .m3u8
        // registered above.
        js(page, "playVideo", "12.html");
        SCVideoActivity video = next(page, SCVideoActivity.class);
        for (int i = 0; i < 5; i++) settle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        assertEquals("12", ((TextView) video.findViewById(R.id.media_title)).getText().toString());
        // The play button showing the pause label and a hidden error view show that playback has
        // started.
        assertEquals("暂停", ((TextView) video.findViewById(R.id.media_play)).getText().toString());
        assertEquals(View.GONE, video.findViewById(R.id.media_error).getVisibility());
    }
}
