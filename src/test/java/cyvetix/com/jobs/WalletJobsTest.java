/*
 * Runs the wallet, withdrawal, red bag, coupon, discount code and promotion screens reached from
 * the Mine tab against the Backend stub. Before each test the user logs in and MainActivity opens
 * on the Mine tab; open, top, row, page and shown read the screens, layers, list rows and pager
 * pages the tests assert on. In name order h1 reads a balance of 120, h2_withdrawChecks rejects
 * amounts against it, h2_withdrawWaits stops the backend, h2_withdraws takes 20 leaving 100, and
 * h3 lists that withdrawal, so renaming a test can break the tests after it.
 */
package cyvetix.com.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrovio.ui.activity.WebActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cyvetix.com.AppJobs;
import cyvetix.com.R;
import cyvetix.com.activity.IntegralRecordActivity;
import cyvetix.com.activity.MainActivity;
import cyvetix.com.activity.MineWalletActivity;
import cyvetix.com.activity.MyCashActivity;
import cyvetix.com.activity.PersonCouponActivity;
import cyvetix.com.activity.RedBagDetailActivity;
import cyvetix.com.activity.ShareEarningsActivity;
import cyvetix.com.activity.ShareIncomeActivity;
import cyvetix.com.activity.WithdrawActivity;
import cyvetix.com.activity.WithdrawResultActivity;
import cyvetix.com.fragment.ShareEarningsFragment;
import cyvetix.com.newkzbd.activity.DiscountCodeListActivity;
import cyvetix.com.newkzbd.activity.MalldetailsActivity;
import cyvetix.com.newkzbd.fragment.DiscountCodeListFragment;
import stubs.server.Backend;

/**
 * Wallet, withdraw, red bags, coupons and promotion, from the Mine tab. The backend's
 * store lives for the class, so the jobs run in name order (the balance before the withdrawal).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WalletJobsTest extends AppJobs {

    /**
     * Rebuilt by mineTab before every test.
     */
    private MainActivity main;

    @Before
    public void mineTab() {
        // Logging in before MainActivity is built lets the Mine tab show the logged-in entries the
        // tests click.
        login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_menu5);
        // Settles so the tab switch commits and the Mine entries exist before a test looks them
        // up.
        settle();
    }

    /** Clicks an entry of the Mine tab and opens the screen it starts. */
    private <T extends Activity> T open(int entry, Class<T> screen) {
        // Clicks the entry, then next reads the activity that click started as the given screen
        // type.
        main.findViewById(entry).performClick();
        return next(main, screen);
    }

    /** The top layer (AnyLayer dialog) over the activity's content. */
    private static View top(Activity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        // The last child of the content frame is the one drawn on top; with two children that is
        // index 1.
        return content.getChildAt(content.getChildCount() - 1);
    }

    private static View row(ListView list, int i) {
        // A null convertView makes the adapter inflate a fresh row bound to item i.
        return list.getAdapter().getView(i, null, list);
    }

    private static Fragment page(FragmentActivity a, int index) {
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(index);
        // Settles after switching page so the pager has made that page before the adapter is asked
        // for it.
        settle();
        ViewPager pager = a.findViewById(R.id.viewPager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    @Test
    public void h1_walletShowsTheBalance() {
        MineWalletActivity wallet = open(R.id.ll_mine_wallet, MineWalletActivity.class);
        // The balance of 120 comes from the backend store.
        assertEquals("120", text(wallet.getWindow().getDecorView(), R.id.money));
    }

    /** With the server out of reach the balance never comes; the next test's start reloads the store. */
    @Test
    public void h2_withdrawWaitsForTheBalance() {
        // With the backend stopped the balance request fails, so the withdrawal is checked against
        // no amount at all.
        Backend.stop();
        // Built directly rather than through the wallet, since the wallet could not load either.
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        settle();
        type(withdraw, R.id.etMoney, "20");
        type(withdraw, R.id.etAliPay, "13800000000");
        type(withdraw, R.id.etTrueName, "张三");
        click(withdraw, R.id.tvWithDraw);
        // showedToast matches any toast shown so far, not only the latest.
        assertTrue(ShadowToast.showedToast("未获取到可提现金额"));
        assertEquals(null, shadowOf(withdraw).getNextStartedActivity());
    }

    @Test
    public void h2_withdrawsTheBalanceToAlipay() {
        MineWalletActivity wallet = open(R.id.ll_mine_wallet, MineWalletActivity.class);
        click(wallet.getWindow().getDecorView(), R.id.withDraw);
        WithdrawActivity withdraw = next(wallet, WithdrawActivity.class);
        EditText money = withdraw.findViewById(R.id.etMoney);
        // The hint carries the balance loaded from the backend.
        assertEquals("可提现金额120元", money.getHint().toString());
        money.setText("20");
        ((EditText) withdraw.findViewById(R.id.etAliPay)).setText("13800000000");
        ((EditText) withdraw.findViewById(R.id.etTrueName)).setText("张三");
        click(withdraw.getWindow().getDecorView(), R.id.tvWithDraw);
        WithdrawResultActivity result = next(withdraw, WithdrawResultActivity.class);
        assertEquals("20", text(result.getWindow().getDecorView(), R.id.tvWithdrawMoney));
        // 120 - 20 = 100 remains after the withdrawal.
        assertEquals("账户余额：100元",
                ((TextView) result.findViewById(R.id.tvRemainMoney)).getHint().toString());
    }

    @Test
    public void h2_withdrawChecksTheAmountBeforeSending() {
        MineWalletActivity wallet = open(R.id.ll_mine_wallet, MineWalletActivity.class);
        click(wallet.getWindow().getDecorView(), R.id.withDraw);
        WithdrawActivity withdraw = next(wallet, WithdrawActivity.class);
        View root = withdraw.getWindow().getDecorView();
        // Checks run in this order: empty amount first, then the Alipay account (asked even for
        // 3), then the minimum of 5, then the maximum of 120.
        click(root, R.id.tvWithDraw);
        assertEquals("请输入提现金额", toast());
        EditText money = withdraw.findViewById(R.id.etMoney);
        money.setText("3");
        click(root, R.id.tvWithDraw);
        assertEquals("请输入支付宝账号", toast());
        ((EditText) withdraw.findViewById(R.id.etAliPay)).setText("13800000000");
        ((EditText) withdraw.findViewById(R.id.etTrueName)).setText("张三");
        click(root, R.id.tvWithDraw);
        assertEquals("最低提现金额5元", toast());
        money.setText("500");
        click(root, R.id.tvWithDraw);
        assertEquals("您最多可提现120元", toast());
        // None of the rejected attempts started the result screen.
        assertEquals(null, shadowOf(withdraw).getNextStartedActivity());
    }

    @Test
    public void h3_walletRecordsListThePoints() {
        MineWalletActivity wallet = open(R.id.ll_mine_wallet, MineWalletActivity.class);
        click(wallet.getWindow().getDecorView(), R.id.moneyRecord);
        IntegralRecordActivity records = next(wallet, IntegralRecordActivity.class);
        ListView list = records.findViewById(R.id.listView);
        // Three records, the third being the withdrawal from h2_withdrawsTheBalanceToAlipay, which
        // sorts before this test.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("每日签到", text(row(list, 0), R.id.tvIntegralSummary));
        assertEquals("+20.00", text(row(list, 0), R.id.tvIntegral));
        assertEquals("提现", text(row(list, 2), R.id.tvIntegralSummary));   // h2's withdrawal
        assertEquals("-20.00", text(row(list, 2), R.id.tvIntegral));
    }

    @Test
    public void h4_bindsAnAccountThenWithdrawsThePromotionBalance() {
        MyCashActivity cash = open(R.id.ll_mine_cash, MyCashActivity.class);
        // The promotion balance shows 50 usable and 10 not yet withdrawable.
        assertEquals("50", text(cash.getWindow().getDecorView(), R.id.usableMoney));
        assertEquals("不可提现  10", text(cash.getWindow().getDecorView(), R.id.totalMoney));

        click(cash.getWindow().getDecorView(), R.id.withDraw);
        View dialog = top(cash);
        // With no bound account the dialog says so, and its withdraw button opens the binding
        // layer instead.
        assertEquals("暂无绑定账户", text(dialog, R.id.info));
        click(dialog, R.id.withdraw);
        View bind = top(cash);
        ((EditText) bind.findViewById(R.id.bind_name)).setText("张三");
        ((EditText) bind.findViewById(R.id.bind_phone)).setText("1380000");
        // The empty account field is reported first, then the short phone number, so completeness
        // is checked before phone format.
        click(bind, R.id.tvConfirm);
        assertEquals("请认真填写相关内容", toast());
        ((EditText) bind.findViewById(R.id.bind_account)).setText("zhang@example.com");
        click(bind, R.id.tvConfirm);
        assertEquals("请输入正确手机号", toast());
        ((EditText) bind.findViewById(R.id.bind_phone)).setText("13800000000");
        click(bind, R.id.tvConfirm);
        assertEquals("添加成功", toast());

        click(cash.getWindow().getDecorView(), R.id.withDraw);
        dialog = top(cash);
        // After binding, the dialog shows the account and name instead of the no-account text.
        assertEquals("提现账户：zhang@example.com   张三", text(dialog, R.id.info));
        ((EditText) dialog.findViewById(R.id.amount)).setText("20");
        click(dialog, R.id.withdraw);
        click(top(cash), R.id.tvConfirm);
        // Withdrawing 20 of 50 leaves 30 usable.
        assertEquals("30", text(cash.getWindow().getDecorView(), R.id.usableMoney));
    }

    @Test
    public void h5_collectsAPendingEarning() {
        ShareEarningsActivity earnings = open(R.id.ll_share_earn, ShareEarningsActivity.class);
        // Page 0 holds earnings still to collect, read through the fragment's listView field.
        ShareEarningsFragment pending = (ShareEarningsFragment) page(earnings, 0);
        assertEquals(1, pending.listView.getAdapter().getCount());
        View item = row(pending.listView, 0);
        assertEquals("可收益", text(item, R.id.tvEarnsTate));
        assertEquals("139****0000用户", text(item, R.id.tvUseUser));
        click(item, R.id.tvEarnGet);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.image) != null);
        // Collecting shows a dialog with an image and removes the item, taking the list from 1 row
        // to 0.
        assertEquals(0, pending.listView.getAdapter().getCount());

        ShareEarningsFragment earned = (ShareEarningsFragment) page(earnings, 1);
        // Page 1 then holds two earned items, its second row being the 50 just collected.
        assertEquals(2, earned.listView.getAdapter().getCount());
        assertEquals("+50", text(row(earned.listView, 1), R.id.tvEarnMoney));
    }

    @Test
    public void h6_partTimeIncomeInviteesAndRules() {
        ShareIncomeActivity income = open(R.id.ll_mine_account, ShareIncomeActivity.class);
        View root = income.getWindow().getDecorView();
        assertEquals("我的邀请(1)", text(root, R.id.my_invite));
        // The activity's fragment field holds the list of all entries.
        ListView all = income.fragment.listView;
        assertEquals(2, all.getAdapter().getCount());
        assertEquals("小李", text(row(all, 0), R.id.nick));

        click(root, R.id.my_invite);
        // Tapping my_invite adds a fragment, and shown reads the one added last.
        ListView invited = shown(income).findViewById(R.id.listView);
        assertEquals("13900000000", text(row(invited, 0), R.id.user_phone));

        click(root, R.id.invite_fail);
        // The failed-invite tab shows its tip panel.
        assertEquals(View.VISIBLE, shown(income).findViewById(R.id.ll_tip).getVisibility());

        click(root, R.id.btn_right);
        Intent rules = shadowOf(income).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());
        // The rules open WebActivity on a page path ending in jianzhi.html.
        assertTrue(rules.getStringExtra("webPath").endsWith("/files/html/jianzhi.html"));
    }

    /** The view of the fragment added last (the tab shown on top). */
    private static View shown(FragmentActivity a) {
        java.util.List<Fragment> fs = a.getSupportFragmentManager().getFragments();
        // Takes the last of getFragments; an empty list throws an index error.
        return fs.get(fs.size() - 1).getView();
    }

    @Test
    public void h7_sharesTheInviteCode() {
        main.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the invite code "1" on the clipboard.
        assertEquals("1", clip.getPrimaryClip().getItemAt(0).getText().toString());

        ShareIncomeActivity income = open(R.id.ll_mine_account, ShareIncomeActivity.class);
        click(income.getWindow().getDecorView(), R.id.tv_share_invite_code);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View sheet = popup.getContentView();
        assertEquals("1", text(sheet, R.id.invite_code));

        click(sheet, R.id.wx_share);
        // Sharing without the WeChat package installed ends at a toast.
        assertEquals("您的手机暂未安装微信，请安装后重试", toast());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Registering a PackageInfo with that package name in the shadow package manager makes the
        // installed check pass.
        shadowOf(income.getPackageManager()).installPackage(wx);
        click(sheet, R.id.wx_share);
        Intent chooser = shadowOf(income).getNextStartedActivity();
        // The started intent is a chooser, and the real send intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent targets a fixed share component in that package and carries an image
        // stream whose name ends in 1share.jpg.
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", send.getComponent().getClassName());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("1share.jpg"));
    }

    @Test
    public void h8_redBagLeadsWhereItsPurposeSays() {
        PersonCouponActivity bag = open(R.id.ll_coupon, PersonCouponActivity.class);
        ListView coupons = bag.findViewById(R.id.couponListView);
        // The first coupon row shows its expiry date.
        assertEquals("有效期至2099-12-31", text(row(coupons, 0), R.id.tv_over_time));
        ListView redBags = bag.findViewById(R.id.redBagListView);
        View redBag = row(redBags, 0);
        assertEquals("5.00元", text(redBag, R.id.tvMoney));
        click(redBag, R.id.item_red_bag);
        RedBagDetailActivity detail = next(bag, RedBagDetailActivity.class);
        assertEquals("注册红包", text(detail.getWindow().getDecorView(), R.id.redBagTitle));
        click(detail.getWindow().getDecorView(), R.id.btnUse);
        // Using the red bag starts MainActivity, whose extra picks the tab to show.
        Intent apply = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), apply.getComponent().getClassName());
        // The default 0 passed here means a missing extra fails the check instead of passing.
        assertEquals(1, apply.getIntExtra("current_index", 0));
    }

    @Test
    public void h9_discountCodesByStateAndUseOne() {
        DiscountCodeListActivity codes = open(R.id.ll_mine_discount, DiscountCodeListActivity.class);
        View unused = page(codes, 0).getView();
        // laidOut gives a laid-out RecyclerView, so getChildAt below returns real rows.
        RecyclerView rows = laidOut(unused, R.id.listView);
        assertEquals(2, rows.getAdapter().getItemCount());
        View first = rows.getChildAt(0);
        assertEquals("85折", text(first, R.id.discount));
        // Using a code opens the mall details screen for subject "11".
        first.findViewById(R.id.go_use).performClick();
        Intent mall = shadowOf(codes).getNextStartedActivity();
        assertEquals(MalldetailsActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals("11", mall.getStringExtra("subjectId"));

        // Page 1 is empty and page 2 holds one expired code, whose button shows the expired text.
        assertEquals(0, laidOut(page(codes, 1).getView(), R.id.listView).getAdapter().getItemCount());
        RecyclerView expired = laidOut(page(codes, 2).getView(), R.id.listView);
        assertEquals(1, expired.getAdapter().getItemCount());
        assertEquals("已过期", text(expired.getChildAt(0), R.id.go_use));
    }
}
