/*
 * Drives a five-step enrolment wizard: one fragment per step is swapped into flContent, five
 * CheckedTextView tabs mark the current step, and the previous and next buttons move between
 * steps. currentIndex is the single shared position, counted from 1. The buttons and the
 * apply_success broadcast change it, and every change goes through initFragment, which updates the
 * tabs, the fragment and the button labels together. Steps 2 to 4 advance only when their
 * fragment's checkState passes. On steps 1 and 5 the click goes to the fragment instead, and an
 * apply_pay_success broadcast ends the flow by opening ApplyListActivity.
 */
package cyvetix.com.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belrovio.logger.Logger;
import com.belrovio.ui.activity.BaseActivity;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.JsonUtil;

import cyvetix.com.R;
import cyvetix.com.fragment.apply.ApplyFragment01;
import cyvetix.com.fragment.apply.ApplyFragment02;
import cyvetix.com.fragment.apply.ApplyFragment03;
import cyvetix.com.fragment.apply.ApplyFragment04;
import cyvetix.com.fragment.apply.ApplyFragment05;
import com.belrovio.util.ToastUtil;

public class ApplyActivity extends BaseActivity implements View.OnClickListener {
    // 报名成功广播接收器
    private BroadcastReceiver receiver;
    /**
     * Opens ApplyListActivity when the apply_pay_success local broadcast arrives.
     */
    private BroadcastReceiver wxPayReceiver;
    private ApplyFragment01 applyFragment01;
    private ApplyFragment02 applyFragment02;
    private ApplyFragment03 applyFragment03;
    private ApplyFragment04 applyFragment04;
    /**
     * Step fragments are created lazily on their first visit and then reused, so each step keeps
     * its instance and state while the activity lives.
     */
    private ApplyFragment05 applyFragment05;
    // 步骤导航
    private CheckedTextView[] textViews;
    // 上一步
    private TextView previous;
    // 下一步
    private TextView next;
    // 当前位置索引
    private int currentIndex = 1;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_fl_layout;
    }

    @Override
    protected void initView() {
        previous = findView(R.id.previous);
        previous.setOnClickListener(this);

        CheckedTextView nav01 = findView(R.id.nav01);
        CheckedTextView nav02 = findView(R.id.nav02);
        CheckedTextView nav03 = findView(R.id.nav03);
        CheckedTextView nav04 = findView(R.id.nav04);
        CheckedTextView nav05 = findView(R.id.nav05);
        next = findView(R.id.next);
        next.setOnClickListener(this);

        // Order matters: index 0 is step 1, so initNav marks array[step - 1].
        textViews = new CheckedTextView[]{nav01, nav02, nav03, nav04, nav05};

        // Must run after previous, next and textViews are assigned, because initFragment reads all
        // three.
        initFragment(currentIndex);
    }

    @Override
    protected void getData() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 前进到下一步
                Bundle bundle = intent.getParcelableExtra("bundle");
                Logger.getDefaultLogger().e("广播接收：" + JsonUtil.toJson(bundle));
                // Advances one step from wherever the wizard is, then forwards the broadcast's
                // bundle to the step 5 fragment as its arguments.
                currentIndex++;
                initFragment(currentIndex);
                // applyFragment05 is created here when step 5 has not been shown yet, so the
                // bundle is kept until that step is reached.
                // commit() is applied later on the main thread, so the arguments are set before
                // the fragment attaches.
                if (applyFragment05 == null) {
                    applyFragment05 = new ApplyFragment05();
                }
                applyFragment05.setArguments(bundle);
            }
        };

        wxPayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 微信支付成功
                IntentUtil.getInstance().jumpActivity(activity, ApplyListActivity.class, true);
            }
        };

        // Both receivers use LocalBroadcastManager, so only broadcasts sent inside this app
        // process reach them; they stay registered until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                receiver,
                new IntentFilter("apply_success")
        );

        LocalBroadcastManager.getInstance(this).registerReceiver(
                wxPayReceiver,
                new IntentFilter("apply_pay_success")
        );
    }

    // region 导航相关
    private void initNav(int i, CheckedTextView[] array) {
        // 恢复
        for (CheckedTextView cTv : array) {
            if (cTv.isChecked()) {
                cTv.setChecked(false);
            }
        }
        // Every tab is cleared first so that exactly one stays checked; i must be 1 to 5, or the
        // lookup leaves the array bounds.
        array[i - 1].setChecked(true);
    }
    // endregion

    @Override
    protected void setData() {
        backClick();
        setCenterTitle("报名");
        rightImageClick().setVisibility(View.GONE);
    }

    // region Fragment 相关
    private void initFragment(int position) {
        initNav(position, textViews);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // Every existing step fragment is hidden before the chosen one is put into flContent and
        // shown.
        hideFragment(transaction);

        switch (position) {
            case 1:
                if (applyFragment01 == null) {
                    applyFragment01 = new ApplyFragment01();
                }
                transaction.replace(R.id.flContent, applyFragment01);
                transaction.show(applyFragment01).commit();
                // Step 1 hides the previous button, so the index cannot be decremented below 1;
                // later steps leave it as step 2 set it, visible.
                previous.setVisibility(View.INVISIBLE);
                next.setText("下一步");
                break;
            case 2:
                if (applyFragment02 == null) {
                    applyFragment02 = new ApplyFragment02();
                }
                transaction.replace(R.id.flContent, applyFragment02);
                transaction.show(applyFragment02).commit();
                previous.setVisibility(View.VISIBLE);
                next.setText("下一步");
                break;
            case 3:
                if (applyFragment03 == null) {
                    applyFragment03 = new ApplyFragment03();
                }
                transaction.replace(R.id.flContent, applyFragment03);
                transaction.show(applyFragment03).commit();
                next.setText("下一步");
                break;
            case 4:
                if (applyFragment04 == null) {
                    applyFragment04 = new ApplyFragment04();
                }
                transaction.replace(R.id.flContent, applyFragment04);
                transaction.show(applyFragment04).commit();
                // Labels follow the step: 下一步 for steps 1 to 3, 报名 on step 4 and 交费 on step 5.
                next.setText("报名");
                break;
            case 5:
                if (applyFragment05 == null) {
                    applyFragment05 = new ApplyFragment05();
                }
                transaction.replace(R.id.flContent, applyFragment05);
                transaction.show(applyFragment05).commit();
                next.setText("交费");
                break;
        }
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (applyFragment02 != null) {
            transaction.hide(applyFragment02);
        }
        if (applyFragment03 != null) {
            transaction.hide(applyFragment03);
        }
        if (applyFragment04 != null) {
            transaction.hide(applyFragment04);
        }
        if (applyFragment01 != null) {
            transaction.hide(applyFragment01);
        }
        if (applyFragment05 != null) {
            transaction.hide(applyFragment05);
        }
    }
    // endregion

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Going back needs no check; the index is decremented first, so from step 3
            // initFragment(2) shows step 2 and makes previous visible.
            case R.id.previous:
                // 上一步
                initFragment(--currentIndex);
                break;
            case R.id.next:
                // 下一步
                switch (currentIndex) {
                    case 1:
                        // Step 1 only asks the fragment to collect its input; this click leaves
                        // currentIndex unchanged.
                        applyFragment01.collectInformation();
                        break;
                    case 2:
                        // Example: on step 2 with the agreement ticked, ++currentIndex gives 3,
                        // and initFragment(3) checks nav03 and shows applyFragment03; if it is
                        // unticked, the index stays 2 and a toast asks the user to read and tick
                        // the agreement.
                        if (applyFragment02.checkState()) {
                            initFragment(++currentIndex);
                        } else {
                            ToastUtil.show("请阅读并勾选相关协议");
                        }
                        break;
                    case 3:
                        if (applyFragment03.checkState()) {
                            initFragment(++currentIndex);
                        } else {
                            ToastUtil.show("请阅读并勾选相关协议");
                        }
                        break;
                    case 4:
                        // Once step 4 passes, step 5 opens with the button relabelled 交费.
                        if (applyFragment04.checkState()) {
                            initFragment(++currentIndex);
                        } else {
                            ToastUtil.show("请阅读并勾选相关协议");
                        }
                        break;
                    case 5:
                        // On step 5 the click is handed to the fragment's createPayRecord; leaving
                        // the wizard is driven by the apply_pay_success receiver.
                        applyFragment05.createPayRecord();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in getData, so neither receiver outlives
        // the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxPayReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 转交给第一步的 Fragment
        if (applyFragment01 != null) {
            applyFragment01.onActivityResult(requestCode, resultCode, data);
        }
    }
}
