/*
 * Covers the Home tab and the catalogue screens it leads to. Each test gets its own main screen
 * through home(), which also keeps it in the main field so started() can read what it launched.
 * Lists are measured and laid out by row() before rows are read, because a RecyclerView has no
 * child views until layout. The view-tree walkers find(), texts() and firstClickable() reach
 * widgets that have no id in the tests, such as the dialog list and the banner image. Shared
 * static data is reset before each test, and location, permissions and a dialer are set up through
 * Robolectric shadows where a test needs them.
 */
package cyvetix.com.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Locale;

import cyvetix.com.AppJobs;
import cyvetix.com.R;
import cyvetix.com.activity.MainActivity;
import cyvetix.com.newkzbd.activity.BannerWebActivity;
import cyvetix.com.newkzbd.activity.CommentActivity;
import cyvetix.com.newkzbd.activity.CommentDetailsActivity;
import cyvetix.com.newkzbd.activity.MalldetailsActivity;
import cyvetix.com.newkzbd.activity.SearchActivity;
import cyvetix.com.newkzbd.activity.SearchListActivity;
import cyvetix.com.newkzbd.fragment.HomeNewFragment;
import cyvetix.com.utils.ApiKit;
import cyvetix.com.utils.PreferenceUtil;

/** Home and catalogue: the Home tab's list, banner, city, service call, search, subject detail, reviews. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppJobs {

    /**
     * Set by home() and read by started() and the call test, so home() must be called first in any
     * test that uses it.
     */
    private MainActivity main;

    @Before
    public void noNumbersYet() {
        // ApiKit.phones is static and would otherwise keep numbers from an earlier test in the
        // same process.
        ApiKit.phones.clear();
    }

    private HomeNewFragment home() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        settle();
        // Returns the first HomeNewFragment among the attached fragments. It fails the test if the
        // Home tab was never added.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeNewFragment) return (HomeNewFragment) f;
        }
        throw new AssertionError("no home tab");
    }

    /** The row at the position, laid out as the screen would. */
    private static View row(RecyclerView list, int position) {
        // Measured at a fixed 1080 by 4000 and laid out, so RecyclerView creates holders for the
        // visible positions. Without this, findViewHolderForAdapterPosition has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int applied(View row) {
        // Strips the sign-up suffix and parses the rest. For example, a label of 12人报名 gives 12.
        return Integer.parseInt(text(row, R.id.paycount).replace("人报名", ""));
    }

    private Intent started() {
        // Some starts go through the activity and some through the application context, so both
        // queues are checked, the activity first.
        Intent intent = shadowOf(main).getNextStartedActivity();
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started; toast: " + ShadowToast.getTextOfLatestToast(), intent);
        return intent;
    }

    @Test
    public void homeListsTheCatalogueBySectionAndSalesAndARowOpensItsDetail() {
        View v = home().getView();
        // The section tabs and the first page of the catalogue each hold 4 entries, and the top
        // row is the low-voltage electrician subject.
        assertEquals(4, ((RecyclerView) v.findViewById(R.id.tab_layout)).getAdapter().getItemCount());
        RecyclerView list = v.findViewById(R.id.mallList);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("低压电工作业", text(row(list, 0), R.id.name));
        assertTrue(texts(v.findViewById(R.id.applybanner)).contains(" 报名成功"));

        // After sorting by sales, each sign-up count is at least the one below it. Positions 0 to
        // 3 are compared pairwise.
        v.findViewById(R.id.sales).performClick();
        settle();
        for (int i = 1; i < 4; i++) {
            assertTrue(applied(row(list, i - 1)) >= applied(row(list, i)));
        }

        row(list, 0).performClick();
        Intent detail = started();
        assertEquals(MalldetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the subject id as a string of digits.
        assertTrue(detail.getStringExtra("subjectId").matches("\\d+"));
    }

    @Test
    public void pullingPastTheLastPageSaysSo() {
        View v = home().getView();
        View refresh = v.findViewById(R.id.xRefreshView);
        long t = android.os.SystemClock.uptimeMillis();
        // MotionEvent actions 0, 2 and 1 are down, move and up. Dragging from y 800 to y 200 pulls
        // the list up past its end. The toast then says there is no more, and the list still holds
        // 4 items.
        refresh.onTouchEvent(android.view.MotionEvent.obtain(t, t, 0, 500, 800, 0));
        refresh.onTouchEvent(android.view.MotionEvent.obtain(t, t, 2, 500, 200, 0));
        refresh.onTouchEvent(android.view.MotionEvent.obtain(t, t, 1, 500, 200, 0));
        settle();
        assertEquals("到底了", ShadowToast.getTextOfLatestToast());
        assertEquals(4, ((RecyclerView) v.findViewById(R.id.mallList)).getAdapter().getItemCount());
    }

    @Test
    public void aBannerWithAWebAddressOpensThePage() {
        View v = home().getView();
        ViewGroup banner = v.findViewById(R.id.banner);
        // The banner is sized and laid out first so its image views exist. The first view with a
        // click listener is then tapped.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1080, 400);
        View image = firstClickable(banner);
        image.performClick();
        Intent web = started();
        assertEquals(BannerWebActivity.class.getName(), web.getComponent().getClassName());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, parent before children. It returns the first view of the given type or
        // null.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String texts(View view) {
        // Joins the text of every TextView under the view in depth-first order. A row holding a
        // name view and a " 报名成功" view yields the name followed by that suffix.
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static View firstClickable(View view) {
        // Returns the first view, in depth-first order, that has a click listener attached, or
        // null if none has.
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theLocatedThenPickedCityIsShownAndKept() {
        Context app = RuntimeEnvironment.getApplication();
        // Grants fine location, sets the isYES preference and gives GPS a last known fix at 23.13,
        // 113.26. Tapping the city then stores the latitude as the string 23.13.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PreferenceUtil.putBoolean("isYES", true);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.13);
        here.setLongitude(113.26);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        View v = home().getView();
        v.findViewById(R.id.city).performClick();
        settle();
        assertEquals("23.13", PreferenceUtil.getString("latitude"));

        ListView picker = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Clicks position 2 of the city picker's list in the latest dialog, which is Shanghai. The
        // name is shown in the city label and kept in preferences.
        picker.performItemClick(null, 2, 2);
        settle();
        assertEquals("上海", text(v, R.id.city));
        assertEquals("上海", PreferenceUtil.getString("city"));
    }

    @Test
    public void callingServiceDialsTheNumberAndWithoutNumbersSaysNone() throws Exception {
        View v = home().getView();
        // Registers an activity for ACTION_DIAL on the tel scheme, so the dial intent the row
        // sends has something to resolve to in the package manager.
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.Dialer");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(dialer, dial);
        v.findViewById(R.id.call).performClick();
        RecyclerView numbers = main.findViewById(R.id.listView);
        assertEquals("全国客服", text(row(numbers, 0), R.id.name));
        row(numbers, 0).performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());

        // With the number list emptied, tapping call again shows the no-advisor toast instead of
        // the list.
        ApiKit.phones.clear();
        v.findViewById(R.id.call).performClick();
        assertEquals("暂无咨询老师", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchingByTagAndByTextListsMatchingSubjects() {
        View v = home().getView();
        v.findViewById(R.id.serach).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        ViewGroup tags = search.findViewById(R.id.flowlayout);
        // The search screen shows 3 tags. The third one lists exactly one subject, the forklift
        // driver.
        assertEquals(3, tags.getChildCount());
        tags.getChildAt(2).performClick();
        SearchListActivity byTag = next(search, SearchListActivity.class);
        RecyclerView found = byTag.findViewById(R.id.mall);
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("叉车司机", text(row(found, 0), R.id.name));

        ((EditText) search.findViewById(R.id.input)).setText("无此科目");
        search.findViewById(R.id.search).performClick();
        SearchListActivity none = next(search, SearchListActivity.class);
        assertEquals(View.VISIBLE, none.findViewById(R.id.tip).getVisibility());
    }

    @Test
    public void aSubjectsDetailShowsPricesCountsReviewsAndItsButtonsLeadOn() {
        MalldetailsActivity detail = Robolectric.buildActivity(MalldetailsActivity.class,
                new Intent().putExtra("subjectId", "11")).setup().get();
        settle();
        // Subject 11's detail shows its price range 180 to 880, its name, a review count and the
        // first review's text.
        assertEquals("180~880", text(detail.getWindow().getDecorView(), R.id.pricerange));
        assertEquals("低压电工作业", text(detail.getWindow().getDecorView(), R.id.subject_name));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.allCommentnum).startsWith("评价("));
        assertEquals("老师讲得很清楚，一次就过了。", text(detail.getWindow().getDecorView(), R.id.content));
        assertTrue(((RecyclerView) detail.findViewById(R.id.listMode)).getAdapter().getItemCount() > 0);

        detail.findViewById(R.id.more).performClick();
        Intent reviews = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals(2, reviews.getIntExtra("type", 0));

        Activity unknown = Robolectric.buildActivity(MalldetailsActivity.class,
                new Intent().putExtra("subjectId", "99999")).setup().get();
        settle();
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.tip).getVisibility());
    }

    @Test
    public void reviewsAreLikedAndRepliedTo() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("subjectId", "11").putExtra("type", 2);
        // As a guest, liking a review and tapping a reply both end in a login toast.
        CommentActivity guest = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
        RecyclerView list = loaded(guest, R.id.comment_list);
        row(list, 0).findViewById(R.id.star_root).performClick();
        assertEquals("未登录无法点赞！！", ShadowToast.getTextOfLatestToast());
        row(list, 0).performClick();
        row(next(guest, CommentDetailsActivity.class).findViewById(R.id.reply_list), 0).performClick();
        assertEquals("请登录后再进行此操作", ShadowToast.getTextOfLatestToast());

        login();
        CommentActivity reviews = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
        list = loaded(reviews, R.id.comment_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // The like and reply counts are read before acting, so the later checks only require a
        // change. This keeps the test independent of the stored numbers.
        String likes = text(row(list, 0), R.id.commentnum), replyCount = text(row(list, 0), R.id.reply);
        row(list, 0).findViewById(R.id.star_root).performClick();
        settle();
        assertNotEquals(likes, text(row(list, 0), R.id.commentnum));

        row(list, 0).performClick();
        CommentDetailsActivity details = next(reviews, CommentDetailsActivity.class);
        RecyclerView replies = details.findViewById(R.id.reply_list);
        int before = replies.getAdapter().getItemCount();
        ((EditText) details.findViewById(R.id.reply_ed)).setText("三个月");
        details.findViewById(R.id.reply_btn).performClick();
        settle();
        // Sending a reply adds one row to the reply list. Liking that reply changes its count.
        assertEquals(before + 1, replies.getAdapter().getItemCount());
        String replyLikes = text(row(replies, 0), R.id.commentnum);
        row(replies, 0).findViewById(R.id.starroot).performClick();
        settle();
        assertNotEquals(replyLikes, text(row(replies, 0), R.id.commentnum));
        row(replies, 0).performClick();
        // The reply just posted is the user's own, so tapping it refuses with a toast.
        assertEquals("不能自己回复自己哦!", ShadowToast.getTextOfLatestToast());

        // A fresh review screen reloads from the store. Its first row's reply count must be one
        // more than before, so a count of 3 becomes 4.
        list = loaded(Robolectric.buildActivity(CommentActivity.class, open).setup().get(), R.id.comment_list);
        assertEquals(String.valueOf(Integer.parseInt(replyCount) + 1), text(row(list, 0), R.id.reply));
    }

    /** The list once its first page has come back. */
    private static RecyclerView loaded(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Runs at most 10 settle rounds and stops once the adapter has items. If the list is still
        // empty, it is returned as is.
        for (int i = 0; i < 10 && list.getAdapter().getItemCount() == 0; i++) settle();
        return list;
    }
}
