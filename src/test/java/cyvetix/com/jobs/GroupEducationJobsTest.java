/*
 * Walks the group sign-up and education enrolment screens the way a user would, under Robolectric.
 * Each test logs in, builds an activity, clicks views by id and follows the next started intent to
 * the next screen. It then checks labels and intent extras there. Because of the name order, the
 * d1 tests run before d2 and the g1 test before g2. Anything applied for earlier in a run is
 * therefore already in the store when a later test reads its list. The two private helpers reach
 * the group screen and the Mine tab entries along the same routes the app uses.
 */
package cyvetix.com.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.util.PreferenceUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cyvetix.com.AppJobs;
import cyvetix.com.R;
import cyvetix.com.activity.CommonFragmentActivity;
import cyvetix.com.activity.ImageDetailActivity;
import cyvetix.com.activity.MainActivity;
import cyvetix.com.bean.ConstantsBean;
import cyvetix.com.newkzbd.activity.AppraiseActivity;
import cyvetix.com.newkzbd.activity.CommentActivity;
import cyvetix.com.newkzbd.activity.CompleteActivity;
import cyvetix.com.newkzbd.activity.EducationActivity;
import cyvetix.com.newkzbd.activity.EducationPayActivity;
import cyvetix.com.newkzbd.activity.MalldetailsActivity;
import cyvetix.com.newkzbd.activity.MyEducationActivity;
import cyvetix.com.newkzbd.newgroup.activity.GroupApplyActivity;
import cyvetix.com.newkzbd.newgroup.activity.GroupPayActivity;
import cyvetix.com.newkzbd.newgroup.activity.MyGroupApplyActivity;
import cyvetix.com.newkzbd.newgroup.activity.MyGroupApplyDetailsActivity;

/**
 * Group apply and education. The backend's store lives for the class, so the
 * jobs run in name order (an application before the list that shows it).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GroupEducationJobsTest extends AppJobs {

    /**
     * Runs before every test, so each screen below opens for a signed-in user and the order tests
     * can't leave one logged out.
     */
    @Before
    public void logIn() {
        login();
    }

    /** Opens the group screen as the group page's bridge call goGroupApply does. */
    private GroupApplyActivity groupScreen() {
        // Subject 11's detail page is the entry point. Its groupOk button leads to a web page, and
        // that page's script bridge is what starts the group screen.
        MalldetailsActivity detail = Robolectric.buildActivity(MalldetailsActivity.class,
                new Intent().putExtra("subjectId", "11")).setup().get();
        settle();
        click(detail.getWindow().getDecorView(), R.id.groupOk);
        CommonFragmentActivity page = next(detail, CommonFragmentActivity.class);
        WebView web = page.findViewById(R.id.webView);
        // A one-element array, because the anonymous JsPromptResult can only write to an
        // effectively final local.
        String[] answer = new String[1];
        // Hands the page's WebChromeClient the same JSON prompt the page script sends, naming the
        // bridge method and an empty argument list. The bridge then starts the group screen
        // without any real JavaScript running.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, null, "{\"method\":\"goGroupApply\",\"args\":[]}", "",
                new JsPromptResult(r -> { }) {
                    @Override
                    public void confirm(String result) {
                        answer[0] = result;
                    }
                });
        // The bridge starts the screen through the application context, so the intent is read from
        // the application's shadow rather than the page's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupApplyActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the captured intent so that any extras the bridge put on it reach the screen,
        // as they would on a device.
        GroupApplyActivity group = Robolectric.buildActivity(GroupApplyActivity.class, intent).setup().get();
        settle();
        return group;
    }

    @Test
    public void d1_appliesAsAGroupWithTheDiscountAndPays() {
        GroupApplyActivity group = groupScreen();
        assertEquals("广州市", text(group, R.id.city));
        // laidOut is used so the list has child rows to reach. Row 0 is the first subject, and its
        // own nested price list holds the price buttons.
        RecyclerView subjects = laidOut(group.getWindow().getDecorView(), R.id.subjectList);
        View first = subjects.getChildAt(0);
        RecyclerView prices = laidOut(first, R.id.price_list);
        // One sign-up on the first price gives a discount of 0. Two more clicks make three on that
        // price, and the discount label then shows 60. The select label counts one subject and
        // three people.
        click(prices.getChildAt(0), R.id.add);
        assertEquals("优惠：￥0", text(group, R.id.discount));
        for (int i = 0; i < 2; i++) click(prices.getChildAt(0), R.id.add);
        assertEquals("1个科目\n3人报名", text(group, R.id.select));
        assertEquals("优惠：￥60", text(group, R.id.discount));
        click(group.getWindow().getDecorView(), R.id.pay);
        GroupPayActivity pay = next(group, GroupPayActivity.class);
        // The pay screen shows the same 60 as a deduction, so the discount is carried over from
        // the group screen.
        assertEquals("-60", text(pay, R.id.group_discount));
        click(pay.getWindow().getDecorView(), R.id.ali_pay);
        click(pay.getWindow().getDecorView(), R.id.pay);
        settle();
        Intent done = shadowOf(pay).getNextStartedActivity();
        assertEquals(CompleteActivity.class.getName(), done.getComponent().getClassName());
        // The default passed is true, so this only passes when the extra is present and set to
        // false by the payment path.
        assertFalse(done.getBooleanExtra("isPay", true));
    }

    @Test
    public void d1_locatingStopsWhenTheGroupScreenCloses() {
        // Enables GPS and clears the stored latitude. The screen built below then starts with no
        // saved position.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PreferenceUtil.putString("latitude", "");
        ActivityController<GroupApplyActivity> screen = Robolectric.buildActivity(GroupApplyActivity.class).setup();
        settle();
        // Clicking yes asks for location. The permission is granted in the shadow first, and then
        // the result callback is delivered by hand with the request code the screen checks.
        click(screen.get(), R.id.yes);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        screen.get().onRequestPermissionsResult(137, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // A location listener is registered once the grant arrives. Going through pause, stop and
        // destroy must remove it again, which the final assertion checks.
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        screen.pause().stop().destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    /** Clicks an entry of the Mine tab and opens the screen it starts. */
    private static <T extends Activity> T fromMine(int entry, Class<T> screen) {
        // Opens the main screen and switches the bottom navigation to its fifth item, the Mine
        // tab. It then clicks the given entry and returns the screen that click started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_menu5);
        settle();
        main.findViewById(entry).performClick();
        return next(main, screen);
    }

    @Test
    public void d2_myGroupApplicationsAndTheirMembers() {
        MyGroupApplyActivity mine = fromMine(R.id.ll_mine_group_apply, MyGroupApplyActivity.class);
        RecyclerView teams = laidOut(mine.getWindow().getDecorView(), R.id.listView);
        // Two team applications are expected in the list. The first one is opened for its member
        // details.
        assertEquals(2, teams.getAdapter().getItemCount());
        teams.getChildAt(0).performClick();
        MyGroupApplyDetailsActivity details = next(mine, MyGroupApplyDetailsActivity.class);
        assertEquals("共2人", text(details, R.id.apply_num));
        // The detail labels give the team size and how many members have uploaded their sign-up
        // information: one of two here.
        assertEquals("已上传1人报名信息，还有1人报名信息未上传", text(details, R.id.tvTip));
        View member = laidOut(details.getWindow().getDecorView(), R.id.listView).getChildAt(0);
        assertEquals("李四 男", ((TextView) member.findViewById(R.id.userName)).getText().toString());
        member.findViewById(R.id.cardPositive).performClick();
        // Tapping the front ID photo opens the image viewer. Its image path extra must end with
        // that member's card file.
        Intent photo = shadowOf(details).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), photo.getComponent().getClassName());
        assertTrue(photo.getStringExtra(ConstantsBean.HEAD_IMAGE_PATH).endsWith("/card/2a.png"));
    }

    @Test
    public void g1_educationProgrammeMajorsReviewsApplyAndPay() {
        // Price 3800 is passed in at launch and shows up unchanged on the pay screen below.
        EducationActivity edu = Robolectric.buildActivity(EducationActivity.class,
                new Intent().putExtra("subjectId", "51").putExtra("price", "3800")).setup().get();
        settle();
        assertEquals("成人高考（专升本）", text(edu, R.id.titles));
        assertEquals("12人已报名", text(edu, R.id.applynum));
        RecyclerView majors = laidOut(edu.getWindow().getDecorView(), R.id.professional);
        assertEquals(3, majors.getAdapter().getItemCount());
        // The major list starts with 3 entries. dragDown shows all 4 and changes its own label to
        // the collapse text. A second click goes back to 3.
        click(edu.getWindow().getDecorView(), R.id.dragDown);
        assertEquals(4, majors.getAdapter().getItemCount());
        assertEquals("收起更多", text(edu, R.id.dragDown));
        click(edu.getWindow().getDecorView(), R.id.dragDown);
        assertEquals(3, majors.getAdapter().getItemCount());

        click(edu.getWindow().getDecorView(), R.id.more);
        Intent reviews = shadowOf(edu).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), reviews.getComponent().getClassName());
        // Reviews from this screen open with type 4, while the subject detail screen in
        // HomeJobsTest opens them with type 2.
        assertEquals(4, reviews.getIntExtra("type", 0));

        // The view is fetched again through laidOut so the row clicked is a child that exists
        // after the expand and collapse above.
        laidOut(edu.getWindow().getDecorView(), R.id.professional).getChildAt(0).performClick();
        settle();
        EducationPayActivity pay = next(edu, EducationPayActivity.class);
        assertEquals("工商管理", text(pay, R.id.education));
        assertEquals("￥3800", text(pay, R.id.price));
        click(pay.getWindow().getDecorView(), R.id.ali_pay);
        click(pay.getWindow().getDecorView(), R.id.pay);
        settle();
        Intent done = shadowOf(pay).getNextStartedActivity();
        assertEquals(CompleteActivity.class.getName(), done.getComponent().getClassName());
        assertFalse(done.getBooleanExtra("isPay", true));
    }

    @Test
    public void g2_myEducationApplicationsAndRatingOne() {
        MyEducationActivity mine = fromMine(R.id.education_apply, MyEducationActivity.class);
        ListView list = mine.findViewById(R.id.listView);
        // The row is built straight from the adapter rather than read off the screen. It is built
        // again after rating so the new state shows.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("工商管理", ((TextView) row.findViewById(R.id.vice_subject_name)).getText().toString());
        assertEquals("评价", ((TextView) row.findViewById(R.id.tv_addpraise)).getText().toString());
        click(row, R.id.tv_addpraise);
        AppraiseActivity rate = next(mine, AppraiseActivity.class);
        click(rate.getWindow().getDecorView(), R.id.tv_next);
        // Submitting an empty rating only shows the toast. Once text is entered, the same button
        // finishes the screen.
        assertEquals("内容不能为空！！", ShadowToast.getTextOfLatestToast());
        ((EditText) rate.findViewById(R.id.content)).setText("老师很负责");
        click(rate.getWindow().getDecorView(), R.id.tv_next);
        assertTrue(rate.isFinishing());
        settle();
        row = list.getAdapter().getView(0, null, list);
        assertEquals("已评价", ((TextView) row.findViewById(R.id.tv_addpraise)).getText().toString());
        click(row, R.id.tv_addpraise);
        // Once the row shows it has been rated, tapping it again shows the rated text as a toast
        // instead of opening the rating screen.
        assertEquals("已评价", ShadowToast.getTextOfLatestToast());
    }
}
