/*
 * Walks the video-course flows from the splash screen to the Video tab and onward: course lists,
 * featured and search results, course details with catalogue, introduction and comments, lesson
 * playback and resume, buying with a discount code, third-party course pages, my courses and
 * rating, browsing history and the advisor dialog. The static helpers build on each other:
 * videoTab reaches MainActivity on the Video tab, course opens a row from videoList, and row and
 * lesson build list items straight from their adapters. Titles, prices and counts in the
 * assertions are the server's data as these tests expect it.
 */
package cyvetix.com.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cyvetix.com.AppJobs;
import cyvetix.com.R;
import cyvetix.com.activity.AppSplashActivity;
import cyvetix.com.activity.CustomWebActivity;
import cyvetix.com.activity.MainActivity;
import cyvetix.com.activity.UserLoginActivity;
import cyvetix.com.newkzbd.activity.BrowSingActivity;
import cyvetix.com.newkzbd.activity.CompleteActivity;
import cyvetix.com.newkzbd.activity.CourseCommentActivity;
import cyvetix.com.newkzbd.activity.CourseDetailsActivity;
import cyvetix.com.newkzbd.activity.CoursePayActivity;
import cyvetix.com.newkzbd.activity.FeaturedActivity;
import cyvetix.com.newkzbd.activity.MyCourseActivity;
import cyvetix.com.newkzbd.activity.SearchVideoActivity;
import cyvetix.com.newkzbd.activity.VideoPlayActivity;
import cyvetix.com.newkzbd.adapter.ChapterAdapter;
import cyvetix.com.newkzbd.fragment.ChapterFragment;
import cyvetix.com.newkzbd.fragment.CommentFragment;
import cyvetix.com.newkzbd.fragment.VideoFragment;
import cyvetix.com.newkzbd.widget.video.view.MediaView;
import alleren.com.view.StarBarView;
import com.ypx.imagepicker.SystemPickActivity;

/** The Video tab's jobs, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest extends AppJobs {

    /**
     * The first free lesson's stream; f5 registers media info for it with a 600000 ms duration and
     * no preparation delay so ShadowMediaPlayer can play it.
     */
    static final String FREE_LESSON = "http://www.exam-app.example/files/video/c1s1.m3u8";

    /** From the launcher through the splash (which stores isBuyCourse) to MainActivity on the Video tab. */
    static FragmentActivity videoTab() {
        Activity splash = Robolectric.buildActivity(AppSplashActivity.class).setup().get();
        settle();
        // Advances the main looper four seconds of virtual time so the splash's delayed move to
        // MainActivity has run before next looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        MainActivity main = next(splash, MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_menu4);
        settle();
        return main;
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        // Searches only the activity's top-level support fragments, returning the first instance
        // of the class; nested child fragments are not seen, and a miss fails the test.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Row i of a list, bound as the list shows it. */
    static View row(RecyclerView list, int i) {
        // Creates and binds a new holder from the adapter without the list laying it out; the view
        // is not attached to the list, but clicks on it run the listeners set in binding.
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
        list.getAdapter().bindViewHolder(h, i);
        return h.itemView;
    }

    static String name(RecyclerView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.name)).getText().toString();
    }

    static RecyclerView videoList(FragmentActivity main) {
        return fragment(main, VideoFragment.class).getView().findViewById(R.id.videoList);
    }

    /** The course's details screen, opened from its row on the Video tab. */
    static CourseDetailsActivity course(FragmentActivity main, int row) {
        // The click listener set when the row is bound opens CourseDetailsActivity from main.
        row(videoList(main), row).performClick();
        return next(main, CourseDetailsActivity.class);
    }

    static View lesson(CourseDetailsActivity details, int group, int child) {
        ExpandableListView list = fragment(details, ChapterFragment.class).getView().findViewById(R.id.expadndList);
        // Asks the adapter for the child view with a null convertView, so a new row is built on
        // each call.
        return ((ChapterAdapter) list.getExpandableListAdapter()).getChildView(group, child, false, null, list);
    }

    @Test
    public void f1_videoTabListsPopularCoursesWithPricesAsTheServerAllows() {
        RecyclerView list = videoList(videoTab());
        // Two popular courses, with the first one's price shown as a visible label.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("低压电工作业精讲", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("￥199", ((TextView) first.findViewById(R.id.price)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.price).getVisibility());
    }

    @Test
    public void f2_featuredListsTheFeaturedCourses() {
        FragmentActivity main = videoTab();
        main.findViewById(R.id.featured).performClick();
        RecyclerView list = next(main, FeaturedActivity.class).findViewById(R.id.videoList);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("焊工实操合集", name(list, 1));
    }

    @Test
    public void f3_searchFromTheVideoTabAndAgainOnTheResults() {
        FragmentActivity main = videoTab();
        EditText search = main.findViewById(R.id.search);
        search.setText("叉车");
        // Pressing Enter in the search field opens SearchVideoActivity with the typed key.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        SearchVideoActivity results = next(main, SearchVideoActivity.class);
        RecyclerView list = results.findViewById(R.id.videoList);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("叉车安全操作", name(list, 0));
        ((EditText) results.findViewById(R.id.key)).setText("无此课程");
        results.findViewById(R.id.search).performClick();
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void f4_courseShowsItsCatalogueIntroductionAndComments() {
        CourseDetailsActivity details = course(videoTab(), 0);
        assertEquals("低压电工作业精讲", ((TextView) details.findViewById(R.id.course_name)).getText().toString());
        assertEquals("讲师:王老师  课时:3  有效期:365天", ((TextView) details.findViewById(R.id.tvTip)).getText().toString());
        ViewPager pager = details.findViewById(R.id.viewPager);
        // Page 0 is the catalogue, page 1 the introduction web page and page 2 the comments.
        assertEquals("目录", pager.getAdapter().getPageTitle(0));
        ExpandableListView chapters = fragment(details, ChapterFragment.class).getView().findViewById(R.id.expadndList);
        assertEquals(2, chapters.getExpandableListAdapter().getGroupCount());
        pager.setCurrentItem(1);
        settle();
        assertEquals("http://www.exam-app.example/files/details/course1.html",
                shadowOf((android.webkit.WebView) details.findViewById(R.id.webView)).getLastLoadedUrl());
        pager.setCurrentItem(2);
        settle();
        RecyclerView comments = fragment(details, CommentFragment.class).getView().findViewById(R.id.comment_list);
        // The comment page title carries the comment count, so the title and the list size must
        // agree.
        assertEquals(pager.getAdapter().getPageTitle(2), "评论(" + comments.getAdapter().getItemCount() + ")");
    }

    @Test
    public void f5_lessonPlaysResumesWhereItWasLeftAndLockedOnesAreRefused() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FREE_LESSON), new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // Every MediaPlayer created is recorded, so the last entry belongs to the newest player
        // screen.
        ShadowMediaPlayer.setCreateListener((MediaPlayer p, ShadowMediaPlayer s) -> players.add(s));
        login();
        CourseDetailsActivity details = course(videoTab(), 0);
        // Child 1 of chapter 0 is locked and must toast and start nothing; child 0 is free and
        // starts the player.
        lesson(details, 0, 1).performClick();
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());

        lesson(details, 0, 0).performClick();
        Intent play = shadowOf(details).getNextStartedActivity();
        ActivityController<VideoPlayActivity> first = Robolectric.buildActivity(VideoPlayActivity.class, play).setup();
        settle();
        assertEquals(DataSource.toDataSource(FREE_LESSON), players.get(players.size() - 1).getDataSource());
        ((MediaView) first.get().findViewById(R.id.media_view)).seekTo(42_000);
        first.pause().stop().destroy();
        settle();

        // A second screen from the same intent must resume there: 42000 ms raw divided by 1000
        // gives 42 seconds.
        Robolectric.buildActivity(VideoPlayActivity.class, play).setup();
        settle();
        assertEquals(42, players.get(players.size() - 1).getCurrentPositionRaw() / 1000);
    }

    @Test
    public void f5_aCourseWithoutLessonsOpensWithNoneChosen() {
        login();
        // Extras for a course with an empty courseId; the player must open and stay open with no
        // lesson chosen.
        Intent play = new Intent().putExtra("title", "安全生产公开课").putExtra("id", "4")
                .putExtra("courseId", "").putExtra("isFree", 1);
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        settle();
        assertFalse(player.isFinishing());
    }

    @Test
    public void f6_buyingACourseTakesADiscountCodeAndEndsUnpaidWithoutWeChat() {
        login();
        CourseDetailsActivity details = course(videoTab(), 0);
        // Submit on the details screen opens the pay screen for the logged-in user.
        details.findViewById(R.id.submit).performClick();
        settle();
        CoursePayActivity pay = next(details, CoursePayActivity.class);
        pay.findViewById(R.id.input_code).performClick();
        ((EditText) pay.findViewById(R.id.input)).setText("NOSUCH");
        pay.findViewById(R.id.isok).performClick();
        settle();
        assertEquals("优惠码不存在", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.discount).performClick();
        AlertDialog codes = (AlertDialog) ShadowDialog.getLatestDialog();
        // The discount dialog offers one code; picking it turns the 199 list price into 169.15,
        // which is 199 × 0.85.
        assertEquals(1, codes.getListView().getCount());
        codes.getListView().performItemClick(null, 0, 0);
        settle();
        assertEquals("￥169.15元", ((TextView) pay.findViewById(R.id.price)).getText().toString());

        // Paying without the messaging client shows the install toast and opens CompleteActivity
        // with isPay false; the default of true in getBooleanExtra makes a missing extra fail the
        // assertion.
        pay.findViewById(R.id.pay).performClick();
        settle();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        Intent done = shadowOf(pay).getNextStartedActivity();
        assertEquals(CompleteActivity.class.getName(), done.getComponent().getClassName());
        assertFalse(done.getBooleanExtra("isPay", true));
    }

    @Test
    public void f7_thirdPartyCourseOpensItsPageOnlyWhenTheServerAllows() {
        FragmentActivity main = videoTab();
        main.findViewById(R.id.featured).performClick();
        FeaturedActivity featured = next(main, FeaturedActivity.class);
        RecyclerView list = featured.findViewById(R.id.videoList);
        // Row 1 is refused with the not-purchased toast, while row 2 must open CustomWebActivity
        // with the course page and title.
        row(list, 1).performClick();
        settle();
        assertEquals("您还未购买该课程", ShadowToast.getTextOfLatestToast());
        row(list, 2).performClick();
        settle();
        Intent web = shadowOf(featured).getNextStartedActivity();
        assertEquals(CustomWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("课程中心", web.getStringExtra("title"));
        assertEquals("http://www.exam-app.example/files/details/course4.html", web.getStringExtra("webPath"));
    }

    @Test
    public void f8_myCoursesListsAnOrderedCourseAndRatingItHidesTheRateButton() throws Exception {
        login();
        FragmentActivity main = videoTab();
        CourseDetailsActivity details = course(main, 0);
        // This submit is what puts the course into My Courses for the rest of the test.
        details.findViewById(R.id.submit).performClick();
        settle();
        main.findViewById(R.id.mycourse).performClick();
        MyCourseActivity mine = next(main, MyCourseActivity.class);
        RecyclerView list = mine.findViewById(R.id.listView);
        assertEquals("低压电工作业精讲", name(list, 0));
        row(list, 0).findViewById(R.id.comment).performClick();
        CourseCommentActivity rate = next(mine, CourseCommentActivity.class);
        // Submitting an empty rating must be refused with the empty-content toast.
        rate.findViewById(R.id.tv_next).performClick();
        assertEquals("内容不能为空！！", ShadowToast.getTextOfLatestToast());
        File shot = new File(rate.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // An 8x8 PNG in the cache is the image the picker returns.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        rate.findViewById(R.id.select_image).performClick();
        SystemPickActivity picker = next(rate, SystemPickActivity.class);
        // The picker starts its own system pick; feeding the file URI back to the picker is
        // expected to pass the image on to the rating screen.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        settle();
        assertEquals(1, ((RecyclerView) rate.findViewById(R.id.images)).getAdapter().getItemCount());
        ((StarBarView) rate.findViewById(R.id.star)).setStarRating(5f);
        ((EditText) rate.findViewById(R.id.content)).setText("讲得清楚");
        rate.findViewById(R.id.tv_next).performClick();
        settle();
        assertTrue(rate.isFinishing());
        settle();
        // After the rating screen finishes, row 0 rebuilt from My Courses' adapter must have its
        // rate button GONE.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.comment).getVisibility());

        // the rating and its picture are listed under the course's comments
        details = course(main, 0);
        ((ViewPager) details.findViewById(R.id.viewPager)).setCurrentItem(2);
        settle();
        RecyclerView comments = fragment(details, CommentFragment.class).getView().findViewById(R.id.comment_list);
        // The new rating is expected as the last comment, with its text and its one picture.
        View rating = row(comments, comments.getAdapter().getItemCount() - 1);
        assertEquals("讲得清楚", text(rating, R.id.content));
        assertEquals(1, ((RecyclerView) rating.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void f9_browsingHistoryListsTheCourseLastViewed() {
        FragmentActivity main = videoTab();
        main.findViewById(R.id.browsing).performClick();
        // Logged out, browsing history sends the user to the login screen instead.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        login();
        // Viewing course row 1 after login must make it the first entry of the history.
        course(main, 1);
        main.findViewById(R.id.browsing).performClick();
        RecyclerView list = next(main, BrowSingActivity.class).findViewById(R.id.videoList);
        assertEquals("叉车安全操作", name(list, 0));
    }

    @Test
    public void f10_advisorDialogDialsTheCourseAdvisor() {
        FragmentActivity main = videoTab();
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0001"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        dialer.activityInfo.applicationInfo = new ApplicationInfo();
        // A dialer with an ApplicationInfo is registered for exactly this tel URI so the dial
        // intent resolves.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        main.findViewById(R.id.phone).performClick();
        settle();
        RecyclerView phones = main.findViewById(R.id.listView);
        assertEquals(1, phones.getAdapter().getItemCount());
        assertEquals("课程顾问", name(phones, 0));
        row(phones, 0).performClick();
        // Clicking the advisor row must start an activity whose data is the same tel URI.
        assertEquals(dial.getData(), shadowOf(main).getNextStartedActivity().getData());
    }
}
