/*
 * Shows the user's withdrawable and non-withdrawable cash balance above a cash-record list
 * fragment, and lets the user withdraw to a bound payout account or bind one first. getMyAccount
 * posts the user id, fills both balance views and caches the account name and phone in fields.
 * withdrawDialog reads those cached fields to decide whether its button sends a withdrawal or
 * opens bindAccount. A successful binding, and closing the success dialog after a withdrawal, both
 * call getMyAccount again, so the balance and cached account are reloaded from the server. The
 * withdraw button's guard reads the balance text that getMyAccount last wrote.
 */
package cyvetix.com.activity;

import android.animation.Animator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrovio.callback.JSONCallback;
import com.belrovio.logger.Logger;
import com.belrovio.ui.activity.BaseActivity;
import com.belrovio.util.JsonUtil;
import com.tamsiree.rxkit.RxRegTool;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import cyvetix.com.R;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.User;
import cyvetix.com.fragment.CashRecordListFragment;
import cyvetix.com.task.UserTask;
import cyvetix.com.utils.ApiKit;
import cyvetix.com.utils.DateUtil;
import com.belrovio.util.ToastUtil;

import okhttp3.Call;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;
import per.goweii.anylayer.utils.AnimatorHelper;

public class MyCashActivity extends BaseActivity implements View.OnClickListener {
    /**
     * usableMoney holds the withdrawable amount as bare number text; onClick parses it and
     * withdrawDialog copies it into the amount field.
     */
    private TextView usableMoney, totalMoney, withDraw;
    public CashRecordListFragment fragment;
    /**
     * Both stay null until getMyAccount succeeds; a null or empty value in either one is treated
     * as no bound account.
     */
    private String aliPayName, aliPayPhone;

    @Override
    protected void initView() {
        // Reuses a fragment the fragment manager already restored into flContent, so a recreated
        // activity does not add a second copy on top.
        fragment = (CashRecordListFragment) getSupportFragmentManager().findFragmentById(R.id.flContent);
        if (fragment == null) {
            fragment = new CashRecordListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.flContent, fragment).commit();
        }

        usableMoney = (TextView) findView(R.id.usableMoney);
        totalMoney = (TextView) findView(R.id.totalMoney);

        withDraw = (TextView) findView(R.id.withDraw);
        withDraw.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        getMyAccount();
    }

    @Override
    protected void setData() {
        setCenterTitle("我的余额");
        rightButton().setVisibility(View.GONE);
        backClick();
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_my_cash;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withDraw:
                // The "0" text short-circuits before parsing; any other text is parsed as a
                // double, so "0.00" or "-5" also count as nothing to withdraw.
                if (usableMoney.getText().toString().equals("0")
                        || Double.parseDouble(usableMoney.getText().toString()) <= 0) {
                    ToastUtil.show("无可提现金额");
                    return;
                }
                withdrawDialog();
                break;
        }
    }

    /**
     * 获取现金余额
     */
    public void getMyAccount() {
        // Needs a logged-in user, since its id is read directly and sent as the only form
        // parameter.
        User user = UserTask.getInstance().getUser();
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(user.getUser_id()));
        // The loading dialog shown here is dismissed in both the error and the response callback.
        loadDialog.show();
        OkHttpUtils.post().params(map).url("https://www.exam-app.example/app/user/account")
                .build()
                .execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadDialog.dismiss();
                        ToastUtil.show("请检查网络");
                    }

                    @Override
                    public void onResponse(RetStringResult response, int id) {
                        Logger.getDefaultLogger().e("余额 " + JsonUtil.toJson(response));
                        loadDialog.dismiss();
                        if (response.isOk()) {
                            // The data field carries a user JSON object; a missing withdrawable
                            // amount is shown as "0", which the withdraw button's check then
                            // rejects.
                            User user = JsonUtil.fromJson(response.getData(), User.class);
                            if (user != null) {
                                usableMoney.setText(user.getMayWithdrawDepositMoney() == null ? "0" : user.getMayWithdrawDepositMoney().toString());
                                totalMoney.setText("不可提现  " + (user.getMayNotWithdrawDepositMoney() != null ? user.getMayNotWithdrawDepositMoney().toString() : "0"));

                                // Cached for withdrawDialog; a response lacking these leaves them
                                // null, so the dialog offers to add an account instead of
                                // withdrawing.
                                aliPayName = user.getAliPayName();
                                aliPayPhone = user.getAliPayPhone();

                            }
                        } else {
                            ToastUtil.show(response.getMessage());
                        }
                    }
                });
    }

    /**
     * 绑定提现账号
     */
    private void bindAccount() {
        // Opens a vertically centred form that slides in from the bottom; the three input fields
        // are read only when confirm is tapped.
        DialogLayer dialog = AnyLayer.dialog(this).contentView(R.layout.bind_account)
                .backgroundDimAmount(0.5f)
                .gravity(Gravity.CENTER_VERTICAL)
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimatorHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimatorHelper.createBottomOutAnim(target);
                    }
                });
        dialog.show();

        View contentView = dialog.getContentView();


        EditText bind_name = contentView.findViewById(R.id.bind_name);
        EditText bind_phone = contentView.findViewById(R.id.bind_phone);
        EditText bind_account = contentView.findViewById(R.id.bind_account);
        contentView.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: all three fields filled, then the phone as an exact mobile
                // number, then the name as Chinese characters; the first failing check shows its
                // toast and nothing is sent.
                if (TextUtils.isEmpty(bind_name.getText().toString())
                        || TextUtils.isEmpty(bind_phone.getText().toString())
                        || TextUtils.isEmpty(bind_account.getText().toString())) {
                    ToastUtil.show("请认真填写相关内容");
                    return;
                }

                if (!RxRegTool.isMobileExact(bind_phone.getText().toString())) {
                    ToastUtil.show("请输入正确手机号");
                    return;
                }

                if (!RxRegTool.isChz(bind_name.getText().toString())) {
                    ToastUtil.show("请输入正确的姓名");
                    return;
                }

                // The user id is read from UserTask at tap time, not when the dialog opened.
                OkHttpUtils.post().url(ApiKit.getInstance().addAccount())
                        .addParams("account", bind_account.getText().toString())
                        .addParams("name", bind_name.getText().toString())
                        .addParams("phone", bind_phone.getText().toString())
                        .addParams("userId", String.valueOf(UserTask.getInstance().getUser().getUser_id()))
                        .build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show("添加失败");
                    }

                    @Override
                    public void onResponse(RetStringResult response, int id) {
                        // On rejection the form stays open so the user can correct it; on success
                        // getMyAccount reloads the cached name and phone, so the next
                        // withdrawDialog shows the new account.
                        if (response.isOk()) {
                            dialog.dismiss();
                            ToastUtil.show("添加成功");
                            getMyAccount();
                        } else {
                            ToastUtil.show(response.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * 提现弹框
     */
    private void withdrawDialog() {

        // Bottom sheet that slides in from the bottom; it is rebuilt on each call, so it reflects
        // the current balance and cached account.
        DialogLayer dialog = AnyLayer.dialog(this).contentView(R.layout.withdraw_layout)
                .backgroundDimAmount(0.5f)
                .gravity(Gravity.BOTTOM)
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimatorHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimatorHelper.createBottomOutAnim(target);
                    }
                });
        dialog.show();

        View contentView = dialog.getContentView();

        ((TextView) contentView.findViewById(R.id.time)).setText(DateUtil.getStringDate());

        EditText amount = contentView.findViewById(R.id.amount);
        // Prefilled with the full withdrawable amount; the user may edit it, and the field text is
        // sent as the money parameter exactly as typed.
        amount.setText(usableMoney.getText());

        // Lets the dialog adapt to the soft keyboard opened for the amount field.
        dialog.compatSoftInput(false, amount);

        TextView info = contentView.findViewById(R.id.info);

        TextView withdrawBtn = contentView.findViewById(R.id.withdraw);

        // Uses the same test as the click handler, so the label and the click action agree: with
        // no account the button reads as add-account and leads to bindAccount.
        if (TextUtils.isEmpty(aliPayName)
                || TextUtils.isEmpty(aliPayPhone)) {
            //绑定账户
            info.setText("暂无绑定账户");
            withdrawBtn.setText("添加账户");
        } else {
            info.setText("提现账户：" + aliPayPhone + "   " + aliPayName);
        }

        contentView.findViewById(R.id.withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled for the duration of the request so repeated taps do not send duplicate
                // withdrawals; each withdrawal callback enables it again.
                withdrawBtn.setEnabled(false);

                if (TextUtils.isEmpty(aliPayName)
                        || TextUtils.isEmpty(aliPayPhone)) {
                    //绑定账户
                    dialog.dismiss();
                    bindAccount();
                    return;
                }

                //提现
                OkHttpUtils.post().url(ApiKit.getInstance().promoteWithdraw())
                        .addParams("money", amount.getText().toString())
                        .addParams("userId", String.valueOf(UserTask.getInstance().getUser().getUser_id()))
                        .build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        withdrawBtn.setEnabled(true);
                        ToastUtil.show("提现失败");
                    }

                    @Override
                    public void onResponse(RetStringResult response, int id) {
                        if (response.isOk()) {
                            withdrawBtn.setEnabled(true);
                            // Success dialog: tapping its confirm view both dismisses it and calls
                            // getMyAccount to show the reduced balance.
                            AnyLayer.dialog(activity)
                                    .contentView(R.layout.success)
                                    .backgroundBlurPercent(0.05f)
                                    .onClickToDismiss(new Layer.OnClickListener() {
                                        @Override
                                        public void onClick(Layer layer, View v) {
                                            getMyAccount();
                                        }
                                    }, R.id.tvConfirm)
                                    .show();
                            // The withdraw sheet closes only on success; on error or rejection it
                            // stays open with the button enabled again for a retry.
                            dialog.dismiss();
                        } else {
                            withdrawBtn.setEnabled(true);
                            ToastUtil.show(response.getMessage());
                        }
                    }
                });
            }
        });
    }
}
