/*
 * Drives the app's in-app payment paths under Robolectric from the screens a user reaches them by:
 * the Shop tab's web view bridge, the older registration list's VIP upgrade dialog, and the app's
 * web screen calling UserJSMondth. Most tests log in, build the screen, then call the bridge or
 * click through, and run settle so posted work finishes before asserting on the latest toast or
 * the next started service or activity. Each Alipay attempt ends in the failure toast plus a
 * started PayCancelService, and each WeChat attempt stops at the not-installed toast. The `main`
 * field is shared state, filled by shopTab and read afterwards.
 */
package cyvetix.com.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.util.SafeUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cyvetix.com.AppJobs;
import cyvetix.com.R;
import cyvetix.com.activity.ApplyListActivity;
import cyvetix.com.activity.MainActivity;
import cyvetix.com.activity.MineWalletActivity;
import cyvetix.com.activity.SetOrResetPayPassActivity;
import cyvetix.com.activity.UserLoginActivity;
import cyvetix.com.activity.UserWebActivity;
import cyvetix.com.bean.ConstantsBean;
import cyvetix.com.fragment.MineFragmentNew;
import cyvetix.com.fragment.ShopFragment;
import cyvetix.com.service.PayCancelService;
import cyvetix.com.task.AndroidJsInterface;
import cyvetix.com.task.UserJSMondth;
import pay.PayDetailFragment;

/** The Shop tab and its bridge, the old registration list with its VIP upgrade, paying from a web page. */
@RunWith(RobolectricTestRunner.class)
public class ShopPayJobsTest extends AppJobs {

    /**
     * Set only by shopTab, so any test that reads started intents from it must open the Shop tab
     * first or it stays null.
     */
    private MainActivity main;

    /** Opens the Shop tab as the user does and hands back its web view. */
    private WebView shopTab() {
        // Builds MainActivity through its full lifecycle; the following settle drains the looper
        // so its fragments are attached before the tab switch.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_menu6);
        // Settles again so the tab switch's fragment transaction commits; without it no
        // ShopFragment is visible yet and the method throws.
        settle();
        // Only a visible ShopFragment counts, and its root view is cast straight to WebView, so
        // the fragment's root must be the web view itself.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ShopFragment && f.isVisible()) return (WebView) f.getView();
        throw new AssertionError("no shop tab");
    }

    /** The bridge object the shop page calls as window.webView. */
    private static AndroidJsInterface bridge(WebView web) {
        // Reads the object registered under the name "webView"; the cast throws if another type
        // was registered under that name.
        return (AndroidJsInterface) shadowOf(web).getJavascriptInterface("webView");
    }

    @Test
    public void k1_shopPaysThroughAlipayAndShowsTheUnpaidAnswer() {
        login();
        WebView web = shopTab();
        // Confirms the tab loaded the shop page before the bridge is driven as that page would
        // drive it.
        assertEquals("http://www.exam-guide.example/kzbd/view/wx/baoming/shopApp.html", shadowOf(web).getLastLoadedUrl());
        // Calls the bridge with the Alipay channel and amount 380; the settle after it lets the
        // asynchronous order and payment result run.
        bridge(web).shopPay("支付宝", "380", "http://www.exam-guide.example/kzbd/view/wx/baoming/shopApp.html", "", "", "11");
        settle();
        assertEquals("支付失败", toast());
        // A failed payment starts PayCancelService with a non-empty payId, and no activity is
        // started.
        Intent cancel = shadowOf(main).getNextStartedService();
        assertEquals(PayCancelService.class.getName(), cancel.getComponent().getClassName());
        assertTrue(cancel.getStringExtra("payId").length() > 0);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // restarted by the system after the process died, the service gets no intent
        PayCancelService restarted = Robolectric.buildService(PayCancelService.class).create().get();
        restarted.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(restarted).isStoppedBySelf());

        // The WeChat channel stops at the not-installed toast, since no WeChat package is
        // installed in this test's package manager.
        bridge(web).shopPay("微信", "380", "", "", "", "11");
        settle();
        assertEquals("请先安装微信客户端", toast());

        // the unpaid shop order waits in the Mine tab's orders
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_menu5);
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MineFragmentNew) f.getView().findViewById(R.id.ll_apply).performClick();
        View pending = RegistrationJobsTest.ordersTab(next(main, cyvetix.com.newkzbd.activity.ApplyListActivity.class), 2);
        // The shop order is expected in the last row: with 3 rows, 3 - 1 gives index 2.
        int last = ((RecyclerView) pending.findViewById(R.id.listView)).getAdapter().getItemCount() - 1;
        assertEquals("考证宝典app商城报名", text(RegistrationJobsTest.row(pending, R.id.listView, last), R.id.name));
    }

    @Test
    public void k1_bridgeGivesTheUserIdCallsOpensAScreenAndShowsAnImage() {
        login();
        WebView web = shopTab();
        AndroidJsInterface js = bridge(web);
        // The id of the user that login set up.
        assertEquals("1", js.getUserId());

        js.callPhone("4008001234");
        // With no dialer available the bridge falls back to a toast that repeats the number to
        // dial by hand.
        assertEquals("调取手机拨号失败，请手动拨号：4008001234", toast());

        js.startActivity(MineWalletActivity.class.getName());
        assertEquals(MineWalletActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // An unknown class name ends in an error toast, not an exception thrown back to the page.
        js.startActivity("cyvetix.com.activity.NoSuchActivity");
        assertEquals("跳转发生错误", toast());

        js.getPopupWindow("http://www.exam-app.example/files/images/apply/logo.png");
        settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Clicking the popup's content view dismisses it, which the next assertion checks.
        popup.getContentView().performClick();
        assertTrue(!popup.isShowing());
    }

    @Test
    public void k1_withoutLoginTheBridgeAsksForIt() {
        // No login here, so the bridge sees no user.
        WebView web = shopTab();
        AndroidJsInterface js = bridge(web);
        // An empty id comes back and the login prompt toast is shown.
        assertEquals("", js.getUserId());
        assertEquals("请先登录", toast());
        js.shopPay("支付宝", "380", "", "", "", "11");
        // The redirect to login is started synchronously, since no settle runs before this check.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        js.startActivity(MineWalletActivity.class.getName());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void k2_oldRegistrationListUpgradesToVipThroughThePaymentStandIn() {
        login();
        // where a paid shop order leads (AndroidJsInterface.shopPay's success)
        ApplyListActivity list = Robolectric.buildActivity(ApplyListActivity.class).setup().get();
        settle();
        ListView rows = list.findViewById(R.id.listView);
        assertEquals(1, rows.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row bound to item 0, whose clicks
        // act on that item.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("报名工种：低压电工作业", text(row, R.id.user_state));
        assertEquals("报班类型：普通班", text(row, R.id.banCi_type));

        row.findViewById(R.id.upgrade).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("升级VIP享受权益", text(dialog, R.id.tv_title));
        // Confirming without picking a channel goes the WeChat way, as the not-installed toast
        // shows.
        dialog.findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals("请先安装微信客户端", toast());

        row.findViewById(R.id.upgrade).performClick();
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((RadioButton) dialog.findViewById(R.id.rb_aliPay)).setChecked(true);
        dialog.findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals("支付失败", toast());
        assertEquals(PayCancelService.class.getName(), shadowOf(list).getNextStartedService().getComponent().getClassName());
    }

    /** A web page of the app's web screen, with the bridge its pages call as window.webView. */
    private static UserWebActivity webPage() {
        // Opens the web screen on the order progress page with a title, as the app would open it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserWebActivity.class)
                .putExtra("webPath", ConstantsBean.ORDER_PROGRESS_URL).putExtra("title", "服务进度");
        UserWebActivity page = Robolectric.buildActivity(UserWebActivity.class, intent).setup().get();
        settle();
        return page;
    }

    private static PayDetailFragment paySheet(UserWebActivity page) {
        // Settles first so the pay sheet's fragment transaction has run; a missing tag yields null
        // and the next line throws.
        settle();
        PayDetailFragment sheet = (PayDetailFragment) page.getSupportFragmentManager().findFragmentByTag("payDetailFragment");
        assertTrue(sheet.getDialog().isShowing());
        return sheet;
    }

    @Test
    public void k4_paysAnOrderFromTheWebPageThroughThePaymentStandIn() {
        login();
        UserWebActivity page = webPage();
        WebView web = page.findViewById(R.id.webView);
        // The order id goes in encrypted, and the sheet shows "502" again, so it reads it back
        // decrypted.
        UserJSMondth.goPay(web, SafeUtil.encryptData("502"), "380", "报名");
        View sheet = paySheet(page).getView();
        assertEquals("报名支付", text(sheet, R.id.tvPayTitle));
        ViewGroup info = sheet.findViewById(R.id.llPayInfo);
        assertEquals("502", text(info.getChildAt(0), R.id.tvPayValue));
        // The amount is shown with a currency suffix appended.
        assertEquals("380元", text(info.getChildAt(1), R.id.tvPayValue));
        sheet.findViewById(R.id.btnAliPay).performClick();
        // This toast appears at click time, before settle lets the payment attempt fail.
        assertEquals("正在进入支付宝，请不要重复点击", toast());
        settle();
        assertEquals("支付失败", toast());
        assertEquals(PayCancelService.class.getName(), shadowOf(page).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void k1_aWebPageShopPaysTheSameWay() {
        login();
        UserWebActivity page = webPage();
        // The web screen's shopPay takes one more argument than the bridge's, yet ends the same
        // way.
        UserJSMondth.shopPay((WebView) page.findViewById(R.id.webView), "支付宝", "380", "380", "", "", "11");
        settle();
        assertEquals("支付失败", toast());
        assertEquals(PayCancelService.class.getName(), shadowOf(page).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void k4_balancePaymentNeedsWeChatOrLeadsToThePayPassword() {
        login();
        UserWebActivity page = webPage();
        WebView web = page.findViewById(R.id.webView);
        // Opens the sheet for a balance payment of order 502, amount 120, which uses a different
        // title.
        UserJSMondth.endMoneyPay(web, "502", "120");
        View sheet = paySheet(page).getView();
        assertEquals("订单尾款", text(sheet, R.id.tvPayTitle));
        sheet.findViewById(R.id.btnWxPay).performClick();
        assertEquals(page.getString(R.string.no_wx), toast());

        // The sheet is opened again before the forgot-password tap, whose target must be the next
        // screen started from the page.
        UserJSMondth.endMoneyPay(web, "502", "120");
        paySheet(page).getView().findViewById(R.id.tvForgetPass).performClick();
        next(page, SetOrResetPayPassActivity.class);
    }

}
