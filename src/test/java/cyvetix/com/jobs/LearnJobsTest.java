/*
 * Covers the Learn tab: choosing a trade subject, question-bank downloads, the paid and unpaid
 * gates on practice and mock exams, search, records, cards, ratings and the links the tab opens.
 * The static helpers set up state the way the app leaves it: chosen() writes the encrypted subject
 * preferences and switches LitePal to that subject's database, and paid() flips the fragment's
 * private purchase flags. Most tests then click a button on the tab and use started() or bundle()
 * to check which activity was launched and with which extras. The intent queue is consumed as it
 * is read, so each check sees the next start in order.
 */
package cyvetix.com.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import alleren.com.controller.activity.CommonFragmentActivity;
import alleren.com.service.DownDoLibraryService;
import alleren.com.util.ExamUtil;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import java.lang.reflect.Field;
import static org.junit.Assert.assertNull;
import com.belrovio.util.SafeUtil;
import cyvetix.com.utils.PreferenceUtil;
import alleren.com.activity.CenterActivity;
import alleren.com.controller.activity.ExamActivity;
import alleren.com.presenter.SubjectPresenter;
import cyvetix.com.newkzbd.activity.BannerWebActivity;
import cyvetix.com.activity.UserLoginActivity;
import cyvetix.com.activity.QuestionSearchActivity;
import cyvetix.com.activity.TestCardBuyActivity;
import cyvetix.com.newkzbd.activity.CommonActivity;
import cyvetix.com.newkzbd.activity.MalldetailsActivity;
import cyvetix.com.newkzbd.activity.RecordActivity;
import android.widget.RatingBar;
import alleren.com.bean.TestRecordBean;
import alleren.com.presenter.ExamResultPresenter;
import cyvetix.com.activity.CommentPublishActivity;
import cyvetix.com.activity.MineTestCardActivity;
import cyvetix.com.newkzbd.activity.CompleteActivity;
import cyvetix.com.newkzbd.activity.TeatCardBuyActivity;
import cyvetix.com.AppJobs;
import cyvetix.com.R;
import cyvetix.com.activity.MainActivity;
import cyvetix.com.newkzbd.fragment.LearnFragment;

/**
 * Unlike GroupEducationJobsTest, no method order is fixed. Each test sets up its own login and
 * subject instead of relying on an earlier one.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnJobsTest extends AppJobs {

    /** MainActivity on the Learn tab. */
    static FragmentActivity learnTab() {
        // The second bottom navigation item is the Learn tab. Settle rounds run before and after
        // the switch so the fragment is attached when learn() looks for it.
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_menu2);
        settle();
        return main;
    }

    static LearnFragment learn(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LearnFragment) return (LearnFragment) f;
        }
        throw new AssertionError("no Learn tab");
    }

    /** The first view under root whose text is the given one. */
    static View withText(View root, String text) {
        // Depth-first, parent before children. It returns the first TextView whose full text
        // equals the given string, or null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The subject stored as the subject choice stores it, with LitePal on its bank. */
    static void chosen(int id, String name, String data17, String data5) {
        // The department and the sub-subject are stored as encrypted JSON under the keys the app
        // reads. The tests pass data17 "1" where the practical section shows and "0" where it is
        // hidden. A non-empty data5 makes the tab offer to jump away.
        PreferenceUtil.putString("department_subject", SafeUtil.encryptData("{\"subject_id\":10001,\"subject_name\":\"应急管理\",\"subject_data13\":\"80\",\"subject_data14\":\"80\"}"));
        PreferenceUtil.putString("sub_subject", SafeUtil.encryptData("{\"subject_id\":" + id + ",\"subject_name\":\"" + name
                + "\",\"parent_id\":101,\"subject_data17\":\"" + data17 + "\",\"subject_data5\":\"" + data5 + "\"}"));
        PreferenceUtil.putInt("subjectId", id);
        PreferenceUtil.putInt("departmentCode", 10001);
        // Each subject has its own database named after its id, so subject 11 uses 11.db. Later
        // checks look for that file under databases.
        LitePal.switchDatabase(id + ".db");
    }

    /** The paid path: only this test code sets the card flag the card check leaves false. */
    static void paid(LearnFragment learn, String flag) throws Exception {
        // Sets the named private boolean field on the fragment by reflection. A renamed field
        // makes getDeclaredField throw NoSuchFieldException.
        Field f = LearnFragment.class.getDeclaredField(flag);
        f.setAccessible(true);
        f.setBoolean(learn, true);
    }

    /** The activity the given one started last, and its bundle extra. */
    static Intent started(Activity from, Class<?> expected) {
        // Takes the next started intent off the queue, so two calls in a row check two starts in
        // the order they happened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String bundle(Intent intent, String key) {
        // ExamActivity and others receive their settings inside a Bundle extra named bundle, and
        // this reads one string from it.
        return intent.getBundleExtra("bundle").getString(key);
    }

    /** Logs in, stores subject 11 and opens the Learn tab. */
    static FragmentActivity learnTabOn11() {
        login();
        chosen(11, "低压电工作业", "1", "");
        return learnTab();
    }

    @Test
    public void e1_chooseTradeDownloadsItsBankAndTheTabReloads() {
        login();
        FragmentActivity main = learnTab();
        main.findViewById(R.id.subject_select).performClick();
        // Peeked first so the same request intent can later be handed to receiveResult, and then
        // consumed by next to build the select screen.
        Intent request = shadowOf(main).peekNextStartedActivity();
        CommonFragmentActivity select = next(main, CommonFragmentActivity.class);
        ((View) withText(select.getWindow().getDecorView(), "低压电工作业").getParent()).performClick();
        for (int i = 0; i < 5; i++) settle();
        assertEquals(11, ExamUtil.getInstance().getSubjectId());
        // Choosing the subject sets it in ExamUtil, writes 11.db to disk and starts the library
        // download service.
        assertTrue(new File(select.getFilesDir().getParent() + "/databases/11.db").length() > 0);
        assertEquals(DownDoLibraryService.class.getName(), shadowOf(select).getNextStartedService().getComponent().getClassName());
        Dialog done = ShadowDialog.getLatestDialog();
        View ok = withText(done.getWindow().getDecorView(), select.getString(R.string.btn_know));
        ok.performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The select screen and the main screen are built separately here, so its OK result is
        // delivered to main by hand. The intent peeked earlier matches it to the request.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent());
        settle();
        assertEquals("低压电工作业", ((TextView) main.findViewById(R.id.subject_select)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.practice).getVisibility());
    }

    @Test
    public void e2_theoryPractiseNeedsTheCardAndItsBank() throws Exception {
        FragmentActivity main = learnTabOn11();
        // Without a card, theory practice goes to the card purchase screen.
        click(main, R.id.theory_beiTi);
        started(main, TestCardBuyActivity.class);
        paid(learn(main), "isLiLunBuy");
        File bank = new File(main.getFilesDir().getParent() + "/databases/11.db");
        // With the card flag set and the bank file deleted, theory order practice only downloads
        // the bank again. No screen is started until the file is back.
        bank.delete();
        click(main, R.id.theory_order);
        for (int i = 0; i < 3; i++) settle();
        assertTrue(bank.length() > 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        click(main, R.id.theory_moNi);
        // Mock exams launch ExamActivity with exam_test, library type 1 for theory, and the
        // logged-in phone.
        Intent exam = started(main, ExamActivity.class);
        assertEquals("exam_test", bundle(exam, "exam_type"));
        assertEquals("1", bundle(exam, "library_type"));
        assertEquals(PHONE, bundle(exam, "user_phone"));
    }

    @Test
    public void e3_practiseByQuestionType() throws Exception {
        FragmentActivity main = learnTabOn11();
        click(main, R.id.grade_rank);
        // The question-type popup is read from the application's latest popup window. The first
        // entry is refused without a card.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv01).performClick();
        assertEquals("请联系客服，免费获取题库", ShadowToast.getTextOfLatestToast());
        paid(learn(main), "isLiLunBuy");
        new File(main.getFilesDir().getParent() + "/databases/11.db").delete();
        // The first click on the fourth entry only fetches the deleted bank. The second click
        // opens the checkbox-type exam.
        popup.findViewById(R.id.tv04).performClick();
        for (int i = 0; i < 3; i++) settle();
        assertNull(shadowOf(main).getNextStartedActivity());
        popup.findViewById(R.id.tv04).performClick();
        assertEquals("exam_checkbox", bundle(started(main, ExamActivity.class), "exam_type"));
    }

    @Test
    public void e4_practicalMockExamAndReview() throws Exception {
        FragmentActivity main = learnTabOn11();
        // Practical mock exams are refused with a toast until the practical flag is set. They then
        // use library type 2.
        click(main, R.id.practice_moNi);
        assertEquals("报名后免费赠送全部题库，包含实操", ShadowToast.getTextOfLatestToast());
        paid(learn(main), "isShiCaoBuy");
        click(main, R.id.practice_moNi);
        Intent exam = started(main, ExamActivity.class);
        assertEquals("exam_test", bundle(exam, "exam_type"));
        assertEquals("2", bundle(exam, "library_type"));
        click(main, R.id.practice_beiTi);
        // Only the intent from the second practical practice click is checked: exam_order on
        // library 2.
        for (int i = 0; i < 3; i++) settle();
        click(main, R.id.practice_beiTi);
        exam = started(main, ExamActivity.class);
        assertEquals("exam_order", bundle(exam, "exam_type"));
        assertEquals("2", bundle(exam, "library_type"));
    }

    @Test
    public void e5_practicalVideoOpensItsPage() throws Exception {
        FragmentActivity main = learnTabOn11();
        paid(learn(main), "isShiCaoBuy");
        click(main, R.id.practice_video);
        Intent web = started(main, BannerWebActivity.class);
        assertEquals("实操视频", web.getStringExtra("title"));
        // The video page path ends with the subject id, 11.html for subject 11.
        assertTrue(web.getStringExtra("webPath").endsWith("/images/video/11.html"));
    }

    @Test
    public void practicalShowsOnlyWhereTheSubjectHasItAndAnEmptyVideoSaysSo() throws Exception {
        login();
        // Subject 12 is stored with data17 "0", and the practical section is then gone.
        chosen(12, "高处安装、维护、拆除作业", "0", "");
        FragmentActivity main = learnTab();
        assertEquals(View.GONE, main.findViewById(R.id.practice).getVisibility());
        click(main, R.id.practice_video);
        assertEquals("报名后免费赠送全部题库，包含实操", ShadowToast.getTextOfLatestToast());
        paid(learn(main), "isShiCaoBuy");
        click(main, R.id.practice_video);
        // With the practical flag set, this subject's video button shows the coming-soon toast
        // instead of opening a page.
        assertEquals("视频录制中,敬请期待！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void e6_publicSubjects() throws Exception {
        FragmentActivity main = learnTabOn11();
        paid(learn(main), "isShiCaoBuy");
        click(main, R.id.common);
        CommonActivity common = next(main, CommonActivity.class);
        // The public fire extinguisher item opens a web page. The electric shock item opens an
        // exam limited to that chapter.
        click(common, R.id.test_public_fire);
        Intent web = started(common, BannerWebActivity.class);
        assertEquals("灭火器", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("webPath").endsWith("/images/video/common-miehuoqi.html"));
        click(common, R.id.test_public_chudian);
        assertEquals("触电应急处理", bundle(started(common, ExamActivity.class), "exam_chapter"));
    }

    @Test
    public void e7_searchTheBankAndOpenAQuestion() {
        FragmentActivity main = learnTabOn11();
        // The bank is fetched directly through the presenter, so the search below has questions to
        // match.
        new SubjectPresenter(learn(main)).downLibrary(main, 11);
        for (int i = 0; i < 3; i++) settle();
        click(main, R.id.theory_search);
        QuestionSearchActivity search = next(main, QuestionSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("我国安全");
        settle();
        ListView list = search.findViewById(R.id.listView);
        assertEquals(View.GONE, list.getVisibility());
        ((EditText) search.findViewById(R.id.et_search)).setText("我国安全生");
        for (int i = 0; i < 2; i++) settle();
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        settle();
        Intent web = started(search, BannerWebActivity.class);
        assertEquals("试题详情", web.getStringExtra("title"));
        // The detail page path carries the question text and the answer letter wrapped in a red
        // span, not only a file location.
        assertTrue(web.getStringExtra("webPath").contains("我国安全生产的方针是什么？"));
        assertTrue(web.getStringExtra("webPath").contains("color: #FF0000;\">A</span>"));
    }

    @Test
    public void e10_examRecordsShowTheSubmittedOnes() {
        FragmentActivity main = learnTabOn11();
        // The record is built for the stored user and subject 11 with a score of 90. It is
        // submitted through the presenter with no view.
        TestRecordBean handedIn = new TestRecordBean();
        handedIn.setUserId(SafeUtil.decryptData(PreferenceUtil.getString("aes_user_id")));
        handedIn.setSubjectId(11);
        handedIn.setScore(90);
        handedIn.setTestTime("2026-12-17 10:00:00");
        handedIn.setData7("2");
        new ExamResultPresenter(null).submitRecord(handedIn);
        settle();
        click(main, R.id.record);
        RecordActivity record = next(main, RecordActivity.class);
        click(record, R.id.shicao);
        // The shicao tab of the records screen must list at least one record after the submission.
        assertTrue(((RecyclerView) record.findViewById(R.id.listView)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void e15_examResultSubmitsAndOffersWrongQuestionsAndRetry() throws Exception {
        // A stored position is set up front so the result screen has exam centres to list.
        PreferenceUtil.putString("latitude", "39.9");
        PreferenceUtil.putString("longitude", "116.4");
        FragmentActivity main = learnTabOn11();
        paid(learn(main), "isLiLunBuy");
        new SubjectPresenter(learn(main)).downLibrary(main, 11);
        for (int i = 0; i < 3; i++) settle();
        click(main, R.id.theory_moNi);
        ExamActivity exam = next(main, ExamActivity.class);
        // Handing in at once, with nothing answered, gives the encouragement tip on the result
        // screen.
        click(exam, R.id.btn_right);
        CommonFragmentActivity result = next(exam, CommonFragmentActivity.class);
        assertEquals("别灰心，继续努力", ((TextView) result.findViewById(R.id.tvTip)).getText().toString());
        RecyclerView rooms = result.findViewById(R.id.locationList);
        assertTrue(rooms.getAdapter().getItemCount() > 0);
        click(result, R.id.tv_error);
        // The wrong-answers button reopens the exam as exam_test_error, and the practice button
        // reopens it as exam_test.
        assertEquals("exam_test_error", bundle(started(result, ExamActivity.class), "exam_type"));
        click(result, R.id.tv_practice);
        assertEquals("exam_test", bundle(started(result, ExamActivity.class), "exam_type"));
    }

    @Test
    public void e8_buyACardReachesThePaymentAndItsResult() {
        FragmentActivity main = learnTabOn11();
        click(main, R.id.theory_beiTi);
        TestCardBuyActivity buy = next(main, TestCardBuyActivity.class);
        String price = ((TextView) buy.findViewById(R.id.total_price)).getText().toString();
        assertTrue(price.length() > 0);
        // Buying straight from the card screen ends in the payment failure toast. The OK button
        // instead leads to the confirm screen, which must show the same price.
        click(buy, R.id.tv_buy);
        for (int i = 0; i < 2; i++) settle();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        click(buy, R.id.btnOk);
        TeatCardBuyActivity confirm = next(buy, TeatCardBuyActivity.class);
        assertEquals(price, ((TextView) confirm.findViewById(R.id.current_price)).getText().toString());
        click(confirm, R.id.ali_pay);
        click(confirm, R.id.pay);
        for (int i = 0; i < 2; i++) settle();
        Intent done = started(confirm, CompleteActivity.class);
        // The default is true, so this only passes when the payment result set the extra to false.
        assertEquals(false, done.getBooleanExtra("isPay", true));
    }

    @Test
    public void e8_buyingACardWithNoSubjectChosenAsksForOne() {
        login();
        TestCardBuyActivity buy = Robolectric.buildActivity(TestCardBuyActivity.class).setup().get();
        settle();
        // With no subject chosen, OK on the card screen goes to subject selection.
        click(buy, R.id.btnOk);
        assertEquals("fragment_select_subject", started(buy, CommonFragmentActivity.class).getStringExtra("fragment_name"));
    }

    @Test
    public void e9_myCardsAndRatingACard() {
        login();
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_menu5);
        settle();
        click(main, R.id.ll_card);
        MineTestCardActivity cards = next(main, MineTestCardActivity.class);
        // The new user has no cards. The rating screen is then opened directly with type 1 and the
        // card's object id and name.
        assertEquals(0, ((ListView) cards.findViewById(R.id.listView)).getAdapter().getCount());
        Intent rate = new Intent(cards, CommentPublishActivity.class).putExtra("type", 1)
                .putExtra("object", 5L).putExtra("objectName", "低压电工作业");
        CommentPublishActivity publish = Robolectric.buildActivity(CommentPublishActivity.class, rate).setup().get();
        settle();
        // An empty rating is refused. Text plus four stars submits it and finishes the screen.
        click(publish, R.id.tv_summit);
        assertEquals("亲，您忘写评价内容了，快去写点东西吧！", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_evaluate_content)).setText("题目很全");
        ((RatingBar) publish.findViewById(R.id.rb_star)).setRating(4);
        click(publish, R.id.tv_summit);
        assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
    }

    @Test
    public void e11_certificateSiteOfTheDepartment() {
        FragmentActivity main = learnTabOn11();
        click(main, R.id.certificate_check);
        Intent web = started(main, BannerWebActivity.class);
        assertEquals("证书查询", web.getStringExtra("title"));
        assertEquals("http://cx.mem.gov.cn/", web.getStringExtra("webPath"));
    }

    @Test
    public void e12_nearestExamCentreOpens() {
        PreferenceUtil.putString("latitude", "39.9");
        PreferenceUtil.putString("longitude", "116.4");
        FragmentActivity main = learnTabOn11();
        RecyclerView rooms = main.findViewById(R.id.locationList);
        // Measured with 0 specs (unspecified) and laid out at 1000 by 2000, so the first centre
        // row exists to click.
        rooms.measure(0, 0);
        rooms.layout(0, 0, 1000, 2000);
        assertTrue(rooms.getAdapter().getItemCount() > 0);
        rooms.getChildAt(0).performClick();
        CenterActivity centre = next(main, CenterActivity.class);
        assertTrue(centre.getIntent().getBundleExtra("bundle").containsKey("bean"));
    }

    @Test
    public void e13_goToRegistration() {
        FragmentActivity main = learnTabOn11();
        click(main, R.id.go);
        // The registration button opens subject 11's detail page, with the id passed as the string
        // 11.
        assertEquals("11", started(main, MalldetailsActivity.class).getStringExtra("subjectId"));
    }

    @Test
    public void e14_partnerBankAsksTheServer() {
        login();
        // Subject 13 is stored with a non-empty data5. Opening the tab then shows a dialog asking
        // whether to jump to another page.
        chosen(13, "熔化焊接与热切割作业", "1", "https://www.youluzy.example/tiku");
        FragmentActivity main = learnTab();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("当前题库需跳转其他页面，是否继续跳转？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();
        settle();
        // Confirming without having bought that bank ends in the not-purchased toast.
        assertEquals("您还未购买该题库", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gatesSendToLoginOrSubjectChoice() {
        // Before login, theory practice is gated to the login screen. lastStarted drains every
        // queued start and checks only the last one.
        FragmentActivity main = learnTab();
        click(main, R.id.theory_beiTi);
        assertEquals(UserLoginActivity.class.getName(), lastStarted(main));
        login();
        // After logging in, with no subject stored in this test, practical mock exams send the
        // user to subject selection.
        click(main, R.id.practice_moNi);
        Intent select = started(main, CommonFragmentActivity.class);
        assertEquals("fragment_select_subject", select.getStringExtra("fragment_name"));
    }

    static String lastStarted(Activity from) {
        Intent last = null;
        // Pops intents until the queue is empty and keeps the last one, so earlier starts from the
        // same click are skipped.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) last = i;
        return last.getComponent().getClassName();
    }
}
