/*
 * Hosts a five-step application wizard in one container, swapping child fragments as currentIndex
 * moves between 1 and 5 and highlighting the matching tab. The next button checks the current step
 * before advancing, except on step 1. From step 1, advancing comes from the apply_success
 * broadcast or from jumpNext, and both also hand the applicant bundle to the payment step. On step
 * 5 the same button starts payment, and a second local broadcast opens the application list once
 * payment succeeds. Activity results are forwarded to the first and last steps.
 */
package cyvetix.com.fragment.apply;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belrovio.logger.Logger;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.JsonUtil;

import cyvetix.com.R;
import cyvetix.com.activity.ApplyListActivity;
import cyvetix.com.utils.ApiKit;
import com.belrovio.util.ToastUtil;

public class ApplyFragmentNew extends BaseFragment implements View.OnClickListener{
    private TextView previous,next;
    private CheckedTextView[] textViews;
    /**
     * Step number starting at 1; initNav and initFragment expect a value from 1 to 5.
     */
    private int currentIndex = 1;
    private ApplyFragment01 applyFragment01;
    private ApplyFragment02 applyFragment02;
    private ApplyFragment03 applyFragment03;
    private ApplyFragment04 applyFragment04;
    /**
     * Created on the first initFragment call, so it can receive the arguments bundle and forwarded
     * results before step 5 is shown.
     */
    private ApplyFragment05 applyFragment05;
    private BroadcastReceiver receiver,wxPayReceiver;

    @Override
    protected int setContentView() {
        return R.layout.activity_fl_layout;
    }

    @Override
    protected void lazyLoad() {
        previous = findView(R.id.previous);
        CheckedTextView nav01 = findView(R.id.nav01);
        CheckedTextView nav02 = findView(R.id.nav02);
        CheckedTextView nav03 = findView(R.id.nav03);
        CheckedTextView nav04 = findView(R.id.nav04);
        CheckedTextView nav05 = findView(R.id.nav05);
        next = findView(R.id.next);

        previous.setOnClickListener(this);
        next.setOnClickListener(this);

        // 提起模块选择的组件 以便复用
        textViews = new CheckedTextView[]{nav01,nav02,nav03,nav04,nav05};
        initFragment(currentIndex);
        // 监听报名成功广播，进入下一步
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The sender must put the applicant details under the bundle extra. The bundle is
                // passed unchanged to step 5 after advancing, and ApplyFragment05 reads it in
                // setData.
                Bundle bundle = intent.getParcelableExtra("bundle");
                Logger.getDefaultLogger().e("广播接收：" + JsonUtil.toJson(bundle));
                currentIndex++;
                initFragment(currentIndex);
                applyFragment05.setArguments(bundle);
            }
        };

        // 监听支付成功广播
        wxPayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Opens the application list, the same screen ApplyFragment05 opens itself after
                // an Alipay success.
                IntentUtil.getInstance().jumpActivity(activity, ApplyListActivity.class, true);
            }
        };
        // Both receivers are registered here and removed in onDestroy. The action strings must
        // match what the senders use, such as apply_pay_success from ApplyFragment05.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter("apply_success"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(wxPayReceiver, new IntentFilter("apply_pay_success"));

        // The default back button is hidden, and the right button opens the enquiry phone dialog.
        backClick().setVisibility(View.GONE);
        setCenterTitle("报名");
        rightButton().setText("报名咨询");
        rightButton().setTextColor(Color.parseColor("#1E90FF"));
        rightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApiKit.PhoneDialog(activity);
            }
        });
    }

    /**
     * Clears every tab, then checks the one for index. index must be 1 to 5 or the array access
     * throws.
     */
    private void initNav(int index, CheckedTextView[] textViews) {
        for(CheckedTextView checkedTextView : textViews) {
            if(checkedTextView.isChecked()) {
                checkedTextView.setChecked(false);
            }
        }
        textViews[index - 1].setChecked(true);
    }

    /**
     * Each step fragment is created once and reused, so the data entered in it survives moving
     * back and forth. hide is queued for every existing step before replace puts the chosen one in
     * flContent, and show makes a previously hidden instance visible again.
     */
    private void initFragment(int position) {
        initNav(position, textViews);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);
        if(applyFragment05 == null) {
            applyFragment05 = new ApplyFragment05();
        }
        switch (position) {
            case 1:
                if(applyFragment01 == null) {
                    applyFragment01 = new ApplyFragment01();
                }
                //将FragmentTransaction的fragment与任意ViewGroup容器view绑定。使该Fragment变成与容器view对应而可见的Fragment（从而可以与用户进行交互）。
                transaction.replace(R.id.flContent, applyFragment01);
                transaction.show(applyFragment01).commit();
                // The previous button is hidden only on step 1 and shown from step 2. Steps 3 to 5
                // keep the visibility set while passing through step 2, so the button can never
                // take currentIndex below 1.
                previous.setVisibility(View.INVISIBLE);
                next.setText("下一步");
                break;
            case 2:
                if(applyFragment02 == null) {
                    applyFragment02 = new ApplyFragment02();
                }
                transaction.replace(R.id.flContent, applyFragment02);
                transaction.show(applyFragment02).commit();
                previous.setVisibility(View.VISIBLE);
                next.setText("下一步");
                break;
            case 3:
                if(applyFragment03 == null) {
                    applyFragment03 = new ApplyFragment03();
                }
                transaction.replace(R.id.flContent, applyFragment03);
                transaction.show(applyFragment03).commit();
                next.setText("下一步");
                break;
            case 4:
                if(applyFragment04 == null) {
                    applyFragment04 = new ApplyFragment04();
                }
                transaction.replace(R.id.flContent, applyFragment04);
                transaction.show(applyFragment04).commit();
                next.setText("下一步");
                break;
            case 5:
                transaction.replace(R.id.flContent, applyFragment05);
                transaction.show(applyFragment05).commit();
                // On the last step, the next button becomes the pay button.
                next.setText("交费");
                break;
        }
    }

    // 将所有的fragment隐藏
    private void hideFragment(FragmentTransaction transaction) {
        if(applyFragment02 != null) {
            transaction.hide(applyFragment02);
        }
        if(applyFragment03 != null) {
            transaction.hide(applyFragment03);
        }
        if(applyFragment04 != null) {
            transaction.hide(applyFragment04);
        }
        if(applyFragment01 != null) {
            transaction.hide(applyFragment01);
        }
        if(applyFragment05 != null) {
            transaction.hide(applyFragment05);
        }
    }

    /**
     * Does the same as the apply_success receiver, for callers that hold a reference to this
     * fragment.
     */
    public void jumpNext(Bundle bundle) {
        currentIndex ++;
        initFragment(currentIndex);
        applyFragment05.setArguments(bundle);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.previous:
                // Reachable only from step 2 upward, since the button is invisible on step 1.
                currentIndex--;
                initFragment(currentIndex);
                break;
            case R.id.next:
                switch (currentIndex) {
                    case 1:
                        // Step 1 does not advance here; it only collects its input. Moving on
                        // relies on the broadcast or on jumpNext.
                        applyFragment01.collectInformation();
                        break;
                    case 2:
                        // Steps 2 to 4 advance only when their agreement check passes.
                        boolean checkState = applyFragment02.checkState();
                        if(checkState) {
                            currentIndex++;
                            initFragment(currentIndex);
                        } else {
                            ToastUtil.show("请阅读并勾选相关协议");
                        }
                        break;
                    case 3:
                        boolean checkState2 = applyFragment03.checkState();
                        if(checkState2) {
                            currentIndex++;
                            initFragment(currentIndex);
                        } else {
                            ToastUtil.show("请阅读并勾选相关协议");
                        }
                        break;
                    case 4:
                        boolean checkState3 = applyFragment04.checkState();
                        if(checkState3) {
                            currentIndex++;
                            initFragment(currentIndex);
                        } else {
                            ToastUtil.show("请阅读并勾选相关协议");
                        }
                        break;
                    case 5:
                        // Payment uses the price and red packet held by ApplyFragment05.
                        applyFragment05.createPayRecord();
                        break;
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers from lazyLoad so no broadcast reaches this fragment after it
        // is destroyed.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(wxPayReceiver);
    }

    /**
     * Forwards every result to steps 1 and 5 whatever the request code. ApplyFragment05 acts only
     * on code 600 with RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(applyFragment01 != null) {
            applyFragment01.onActivityResult(requestCode, resultCode, data);
        }
        if(applyFragment05 != null) {
            applyFragment05.onActivityResult(requestCode, resultCode, data);
        }
    }
}
