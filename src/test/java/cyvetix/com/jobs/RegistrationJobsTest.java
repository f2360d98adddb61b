/*
 * Exercises the registration jobs: the three-step apply form, the list and detail of my
 * registrations, rating, class upgrade, extra payment, refund progress, order repayment and
 * cancellation, and ID card capture in a web-hosted form. The looper runs in paused mode, so
 * posted work runs only when settle() drains it, and every test starts with the camera permission
 * granted and a logged-in user. returnFrom imitates the system's round trip for start-for-result:
 * it builds the child activity from the very intent the host sent and hands the child's result
 * code and data back to the host. Other helpers lay out a RecyclerView to reach a row, pick an
 * item in a list dialog, switch order tabs, and find a WebView in a view tree.
 */
package cyvetix.com.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.util.JsonUtil;
import com.belrovio.util.PreferenceUtil;
import com.belrovio.util.SafeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cyvetix.com.AppJobs;
import cyvetix.com.R;
import cyvetix.com.activity.CommonFragmentActivity;
import cyvetix.com.activity.WebFileActivity;
import cyvetix.com.bean.User;
import cyvetix.com.interfaces.AgentInterface;
import cyvetix.com.newkzbd.activity.BannerWebActivity;
import cyvetix.com.task.UserJSMondth;
import cyvetix.com.task.UserTask;
import cyvetix.com.newkzbd.activity.ApplyActivity;
import cyvetix.com.newkzbd.activity.CompleteActivity;
import cyvetix.com.newkzbd.activity.ApplyListActivity;
import cyvetix.com.newkzbd.activity.AppraiseActivity;
import cyvetix.com.newkzbd.activity.DifferenceActivity;
import cyvetix.com.newkzbd.activity.MalldetailsActivity;
import cyvetix.com.newkzbd.activity.MineApplyActivity;
import cyvetix.com.newkzbd.activity.MineApplyDetailsActivity;
import cyvetix.com.newkzbd.activity.OrderDetailsActivity;
import cyvetix.com.newkzbd.activity.RefundFlowActivity;
import cyvetix.com.newkzbd.bean.MineApplyBean;
import cyvetix.com.newkzbd.callback.PayCallBack;
import cyvetix.com.newkzbd.fragment.ApplyListFragment;
import cyvetix.com.newkzbd.fragment.OneApplyFragment;
import cyvetix.com.newkzbd.utlis.PayUtlis;

/** Registration jobs: apply in three steps, my registrations, rating, upgrade, extra pay, refund, orders, ID capture. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RegistrationJobsTest extends AppJobs {

    @Before
    public void signIn() {
        // With the camera permission granted, a photo slot goes straight to the camera instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        login();
    }

    /** Runs the activity the host started for a result and hands its result back, as the system would. */
    static void returnFrom(Activity host) {
        // The child is only created, not started or resumed, so whatever result it sets during
        // creation is what gets returned to the host.
        ShadowActivity.IntentForResult started = startedForResult(host);
        Activity child = Robolectric.buildActivity(classOf(started.intent), started.intent).create().get();
        shadowOf(host).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Under the paused looper, the host's result handling posts work that only runs once
        // settled.
        settle();
    }

    /** The next activity started for a result; Robolectric lists plain starts there too, with code -1. */
    static ShadowActivity.IntentForResult startedForResult(Activity host) {
        ShadowActivity.IntentForResult started;
        // Drains and skips entries with request code -1: after a plain start followed by a start
        // with code 200, the first call returns the plain start, which is skipped, and the second
        // call returns the code-200 entry. At least one real for-result start must be queued, or
        // the loop fails.
        do started = shadowOf(host).getNextStartedActivityForResult(); while (started.requestCode == -1);
        return started;
    }

    static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The intent must name an explicit component. A class that is missing fails the test
            // through AssertionError, and a class that is not an Activity fails through
            // asSubclass.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Clicking the row opens a list AlertDialog, and item is the zero-based index of the entry
     * clicked in it.
     */
    static void pick(View row, int item) {
        row.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        settle();
    }

    /** Opens the subject's page, agrees to the notice and comes to step one of the form. */
    static ApplyActivity openApply() {
        // Opens the detail page of subject "11" with its intent built explicitly, so the subjectId
        // extra is present on creation.
        MalldetailsActivity detail = Robolectric.buildActivity(MalldetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MalldetailsActivity.class).putExtra("subjectId", "11")).setup().get();
        settle();
        detail.findViewById(R.id.btnOk).performClick();
        settle();
        // The agreement control belongs to the notice window that btnOk opened, so it is looked up
        // from the window's decor view.
        detail.getWindow().getDecorView().findViewById(R.id.agree).performClick();
        return next(detail, ApplyActivity.class);
    }

    @Test
    public void c1_registersInThreeStepsAndReachesTheUnpaidResult() {
        ApplyActivity apply = openApply();
        OneApplyFragment one = apply.getOneApplyFragment();
        View form = one.getView();
        assertEquals("低压电工作业", ((TextView) form.findViewById(R.id.applySubject)).getText().toString());
        assertTrue(((TextView) form.findViewById(R.id.tvPrice)).getText().toString().startsWith("￥"));
        // The three slots are the card's front, its back and the head photo. tv01 in the photo
        // window is the option that leads to the camera, and each slot goes through two result
        // round trips.
        for (int slot : new int[]{R.id.cardPositive, R.id.cardNegative, R.id.userHead}) {
            form.findViewById(slot).performClick();
            one.getPhotoWindow().getContentView().findViewById(R.id.tv01).performClick();
            returnFrom(apply);   // camera
            returnFrom(apply);   // crop, then compress and upload
            settle();
        }
        // The card could not be recognised, so the fields below are filled in by hand.
        assertEquals("未能识别身份证信息，请手动填写", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.userName)).setText("张三");
        ((EditText) form.findViewById(R.id.cardIdNum)).setText("11010519491231002X");
        ((EditText) form.findViewById(R.id.userPhone)).setText(PHONE);
        pick(form.findViewById(R.id.ll_sex), 0);
        pick(form.findViewById(R.id.ll_nation), 0);
        pick(form.findViewById(R.id.ll_education), 1);

        // Going to the next step takes two clicks: tv_next, then the "next" control in the
        // confirmation window.
        apply.findViewById(R.id.tv_next).performClick();
        settle();
        apply.getWindow().getDecorView().findViewById(R.id.next).performClick();
        settle();
        // The step counter is zero-based, so 1 means step two is showing.
        assertEquals(1, apply.getNavcount());
        assertTrue(apply.getTwoApplyFragment().isVisible());

        apply.findViewById(R.id.tv_next).performClick();
        // Step two blocks progress until its agreement checkbox is ticked.
        assertEquals("请勾选同意以上协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) apply.getTwoApplyFragment().getView().findViewById(R.id.c_box)).setChecked(true);
        apply.findViewById(R.id.tv_next).performClick();
        settle();
        View three = apply.getThreeApplyFragment().getView();
        assertTrue(apply.getThreeApplyFragment().isVisible());
        assertEquals("张三", ((TextView) three.findViewById(R.id.userName)).getText().toString());

        three.findViewById(R.id.ali_pay).performClick();
        three.findViewById(R.id.pay).performClick();
        settle();
        Intent done = shadowOf(apply).getNextStartedActivity();
        assertEquals(CompleteActivity.class.getName(), done.getComponent().getClassName());
        // A default of true makes this check require an isPay extra that is explicitly false.
        assertFalse(done.getBooleanExtra("isPay", true));
    }

    static View row(Activity activity, int list, int position) {
        return row(activity.getWindow().getDecorView(), list, position);
    }

    /**
     * Measures and lays out the list so its view holders exist, then returns the row at the given
     * adapter position. A position outside the laid-out 1920-pixel height has no holder, and the
     * call throws.
     */
    static View row(View root, int list, int position) {
        RecyclerView view = root.findViewById(list);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    static MineApplyDetailsActivity openMyRegistration() {
        MineApplyActivity mine = Robolectric.buildActivity(MineApplyActivity.class).setup().get();
        settle();
        // Opens the detail of the first registration in the list.
        row(mine, R.id.listView, 0).performClick();
        return next(mine, MineApplyDetailsActivity.class);
    }

    @Test
    public void c2_c6_showsMyRegistrationItsDetailAndTheRefundProgress() {
        MineApplyDetailsActivity detail = openMyRegistration();
        assertEquals("低压电工作业", text(detail, R.id.subject_name));
        assertEquals("普通班", text(detail, R.id.classtype));
        assertEquals("退费中", text(detail, R.id.refund));
        detail.findViewById(R.id.refund).performClick();
        RefundFlowActivity flow = next(detail, RefundFlowActivity.class);
        // Position 1 is the second step of the refund progress.
        assertEquals("考试中心审核中", ((TextView) row(flow, R.id.listView, 1).findViewById(R.id.flow_content)).getText().toString());

        // a registration made with an old certificate shows that certificate
        MineApplyBean.DataDTO renewal = new MineApplyBean.DataDTO();
        renewal.setCertificateImg("http://www.exam-app.example/files/images/card/501_1.png");
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", renewal);
        MineApplyDetailsActivity old = Robolectric.buildActivity(MineApplyDetailsActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        // A certificate image makes the old-certificate section visible and loaded.
        assertEquals(View.VISIBLE, old.findViewById(R.id.old_certificate_view).getVisibility());
        assertNotNull(((ImageView) old.findViewById(R.id.certificateImg)).getDrawable());
    }

    @Test
    public void c3_ratesARegistrationAndTheListShowsItRated() {
        MineApplyActivity mine = Robolectric.buildActivity(MineApplyActivity.class).setup().get();
        settle();
        row(mine, R.id.listView, 0).findViewById(R.id.is_apppraise).performClick();
        AppraiseActivity appraise = next(mine, AppraiseActivity.class);
        appraise.findViewById(R.id.tv_next).performClick();
        // An empty comment is refused before anything is sent.
        assertEquals("内容不能为空！！", ShadowToast.getTextOfLatestToast());
        ((EditText) appraise.findViewById(R.id.content)).setText("老师讲得清楚，考点很准");
        appraise.findViewById(R.id.tv_next).performClick();
        settle();
        assertTrue(appraise.isFinishing());
        // A second settle lets the list reload after the rating screen finishes.
        settle();
        assertEquals("已评价", ((TextView) row(mine, R.id.listView, 0).findViewById(R.id.is_apppraise)).getText().toString());
    }

    @Test
    public void c4_upgradesTheClassTypeThroughThePaymentStandIn() {
        MineApplyDetailsActivity detail = openMyRegistration();
        detail.findViewById(R.id.tv_next).performClick();
        View sheet = detail.getWindow().getDecorView();
        // The upgrade sheet shows the price difference for the class change.
        assertEquals("￥580 200", ((TextView) sheet.findViewById(R.id.tvDiff)).getText().toString());
        sheet.findViewById(R.id.tv_alipay).performClick();
        // Closing the sheet after choosing ali pay runs the payment step, which ends with the
        // failure toast.
        sheet.findViewById(R.id.tvDelClose).performClick();
        settle();
        assertEquals("数据更新失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void c5_paysAnExtraAmountThroughThePaymentStandIn() {
        MineApplyDetailsActivity detail = openMyRegistration();
        detail.findViewById(R.id.diff).performClick();
        DifferenceActivity diff = next(detail, DifferenceActivity.class);
        diff.findViewById(R.id.pay).performClick();
        // The remark is validated before the amount, so a screen with both empty reports the
        // remark first.
        assertEquals("请输入备注信息", ShadowToast.getTextOfLatestToast());
        ((EditText) diff.findViewById(R.id.remark)).setText("考点调整补差价");
        diff.findViewById(R.id.pay).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) diff.findViewById(R.id.priceinput)).setText("50");
        diff.findViewById(R.id.ali_pay).performClick();
        diff.findViewById(R.id.pay).performClick();
        settle();
        assertEquals("数据更新失败！", ShadowToast.getTextOfLatestToast());

        // without WeChat the screen hears of the failure, and a later payment's result is not its own
        ShadowToast.reset();
        diff.findViewById(R.id.wx_pay).performClick();
        diff.findViewById(R.id.pay).performClick();
        settle();
        assertTrue(ShadowToast.showedToast("数据更新失败！"));
        // A successful-payment broadcast arriving after the failed attempt must not make this
        // screen report success.
        LocalBroadcastManager.getInstance(diff).sendBroadcast(new Intent("pay_success").putExtra("type", true));
        settle();
        assertFalse(ShadowToast.showedToast("提交成功！"));

        // an order that the server refuses, as for an account it no longer knows, fails too
        User gone = UserTask.getInstance().getUser();
        gone.setUser_id(987654);
        PreferenceUtil.putString("user", SafeUtil.encryptData(JsonUtil.toJson(gone)));
        ShadowToast.reset();
        diff.findViewById(R.id.ali_pay).performClick();
        diff.findViewById(R.id.pay).performClick();
        settle();
        assertTrue(ShadowToast.showedToast("数据更新失败！"));
    }

    static View ordersTab(ApplyListActivity orders, int type) {
        ((androidx.viewpager.widget.ViewPager) orders.findViewById(R.id.viewPager)).setCurrentItem(type - 1);
        settle();
        // Searches only the top-level fragments for the list whose type matches, and fails if none
        // is found.
        for (androidx.fragment.app.Fragment f : orders.getSupportFragmentManager().getFragments())
            if (f instanceof ApplyListFragment && ((ApplyListFragment) f).getType() == type) return f.getView();
        throw new AssertionError("no tab " + type);
    }

    @Test
    public void c7_repaysAndCancelsAPendingOrder() {
        // Creates a pending payment record first, so the pending tab holds at least one order;
        // both callbacks are empty because only the record matters.
        PayUtlis.createPayRecord(Robolectric.buildActivity(Activity.class).setup().get(), "支付宝", "低压电工作业", "501", "380",
                new PayCallBack() {
                    public void onSuccess() {
                    }

                    public void onError() {
                    }
                });
        settle();
        ApplyListActivity orders = Robolectric.buildActivity(ApplyListActivity.class).setup().get();
        View pending = ordersTab(orders, 2);
        // The count before cancelling, compared below with the count in the same list after
        // cancelling.
        int pendingOrders = ((RecyclerView) pending.findViewById(R.id.listView)).getAdapter().getItemCount();
        View order = row(pending, R.id.listView, 0);
        assertEquals("待付款", ((TextView) order.findViewById(R.id.state)).getText().toString());
        order.performClick();
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        details.findViewById(R.id.ali_pay).performClick();
        details.findViewById(R.id.pay).performClick();
        settle();
        // The payment attempt fails, and the order's action button then reads as cancel order.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("取消订单", text(details, R.id.comment));
        details.findViewById(R.id.comment).performClick();
        settle();
        assertTrue(details.isFinishing());
        // Cancelling removes exactly one order from the pending tab's list.
        assertEquals(pendingOrders - 1, ((RecyclerView) pending.findViewById(R.id.listView)).getAdapter().getItemCount());
    }

    @Test
    public void c8_capturesTheIdCardAndOpensTheWebApplicationForm() {
        // Storage permissions let the captured photos be saved and read back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BannerWebActivity page = Robolectric.buildActivity(BannerWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), BannerWebActivity.class)
                .putExtra("webPath", "http://www.exam-app.example/kzbd/view/wx/baoming/apply.html").putExtra("title", "报名")).setup().get();
        // Called directly, as the page's script bridge would call it, so that the hosting activity
        // starts from the web page.
        UserJSMondth.jumpToApply(null);
        CommonFragmentActivity host = next(page, CommonFragmentActivity.class);
        View form = host.getSupportFragmentManager().getFragments().get(0).getView();
        // The card sides need one result round trip from the card camera; the head photo needs
        // two, camera and then crop.
        for (int slot : new int[]{R.id.btnPre, R.id.btnNext, R.id.btnHead}) {
            form.findViewById(slot).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv01).performClick();
            returnFrom(host);   // card camera, or the camera and then the crop
            if (slot == R.id.btnHead) returnFrom(host);
        }
        assertEquals("未能识别身份证信息，请手动填写", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.btnUpload).performClick();
        // The upload is refused while the recognised fields are still incomplete.
        assertEquals("信息不全,拍摄清晰身份证正面照片识别", ShadowToast.getTextOfLatestToast());
        // The id is typed with a lowercase x, and it is stored below with an uppercase X.
        String[] typed = {"张三", "11010519491231002x", "男", "北京市东城区", "1949-12-31", "汉族"};
        int[] fields = {R.id.etName, R.id.etId, R.id.etSex, R.id.etAddress, R.id.etBirth, R.id.etNation};
        for (int i = 0; i < fields.length; i++) ((EditText) form.findViewById(fields[i])).setText(typed[i]);
        form.findViewById(R.id.btnUpload).performClick();
        // Saving finishes over several rounds of posted work, so up to 20 settles are run until
        // the head photo path is stored.
        for (int i = 0; i < 20 && PreferenceUtil.getString("IdCardHeadPath").isEmpty(); i++) settle();
        assertEquals("11010519491231002X", SafeUtil.decryptData(PreferenceUtil.getString("IdCardId")));
        // The head photo's file name is built from the upper-cased id.
        assertTrue(SafeUtil.decryptData(PreferenceUtil.getString("IdCardHeadPath")).endsWith("head11010519491231002X.jpg"));

        ShadowActivity.IntentForResult started = startedForResult(host);
        // After the upload, the host starts the web form for a result with request code 200.
        assertEquals(200, started.requestCode);
        WebFileActivity web = Robolectric.buildActivity(WebFileActivity.class, started.intent).setup().get();
        WebView view = findWebView(web.getWindow().getDecorView());
        ((AgentInterface) shadowOf(view).getJavascriptInterface("webView")).finishWeb();
        settle();
        // Only the result code is passed back, and it makes the host finish.
        shadowOf(host).receiveResult(started.intent, shadowOf(web).getResultCode(), null);
        assertTrue(host.isFinishing());
    }

    /**
     * Depth-first search for the first WebView in the tree; returns null if there is none.
     */
    static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}
