/*
 * Lets the signed-in user request a withdrawal of their balance. lazyLoad binds the amount,
 * account and name fields, limits the amount's format as it is typed, and starts getUserInfo,
 * whose response fills the hint and totalMoney. onClick checks the login and the inputs against
 * totalMoney, encrypts the four values and hands them to postBalanceCrash. postBalanceCrash posts
 * them and, on success, opens WithdrawResultActivity with the entered amount. totalMoney is null
 * until a balance response arrives, so a click before then only triggers another fetch.
 */
package cyvetix.com.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrovio.callback.JSONCallback;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.SafeUtil;
import com.belrovio.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import cyvetix.com.R;
import cyvetix.com.activity.UserLoginActivity;
import cyvetix.com.activity.WithdrawResultActivity;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.User;
import cyvetix.com.task.IntentTask;
import cyvetix.com.task.UserTask;

import okhttp3.Call;

public class WithdrawFragment extends BaseFragment implements View.OnClickListener {

    private EditText etMoney;
    private EditText etAliPay;
    private EditText etTrueName;

    private TextView tvWithDraw;
    /**
     * Balance from the latest successful getUserInfo response, and the upper limit onClick checks
     * the amount against; it stays null until such a response arrives.
     */
    private BigDecimal totalMoney;

    private BigDecimal usableMoney;

    @Override
    protected void lazyLoad() {
        ImmersionBar(true, "#F2F4F5");

        etMoney = (EditText) findView(R.id.etMoney);
        etAliPay = (EditText) findView(R.id.etAliPay);
        etTrueName = (EditText) findView(R.id.etTrueName);
        tvWithDraw = (TextView) findView(R.id.tvWithDraw);
        tvWithDraw.setOnClickListener(this);

        // The balance fetch runs only for a signed-in user; otherwise totalMoney stays null.
        User user = UserTask.getInstance().getUser();
        if (user != null) {
            getUserInfo(user.getUser_id());
        }

        // Keeps the amount to at most two decimals and no superfluous leading zero
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each setText below fires this watcher again with the corrected text, so every
                // branch ends in a text it leaves unchanged. Digits past the second decimal are
                // cut: for "1.234" the dot is at index 1 and 5-1-1=3 > 2, so the text becomes
                // subSequence(0, 4) = "1.23".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        etMoney.setText(s);
                        etMoney.setSelection(s.length());
                    }
                }
                // A lone dot becomes "0." with the cursor after it; the next check then sees "."
                // at index 1 and keeps it.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    etMoney.setText(s);
                    etMoney.setSelection(2);
                }

                // A leading zero followed by anything but a dot is cut back to that zero: typing
                // "05" leaves "0".
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etMoney.setText(s.subSequence(0, 1));
                        etMoney.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Posts the encrypted user id and, on a successful result, parses the data string into a User.
     * Failures only show a toast and leave totalMoney as it was.
     */
    public void getUserInfo(long userId) {
        OkHttpUtils
                .post()
                .url("https://www.exam-app.example/app/user/baseInfor")
                .addParams("key1", SafeUtil.rsaEncrypt(String.valueOf(userId), 3))
                .build()
                .execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                    @Override
                    public void onResponse(RetStringResult retStringResult, int i) {
                        if (retStringResult != null && retStringResult.isOk()) {
                            User user = JsonUtil.fromJson(retStringResult.getData(), User.class);

                            if (user != null) {
                                // A missing balance is treated as zero, so the hint and totalMoney
                                // are never null after a parsed response.
                                if (user.getUser_integral() == null) {
                                    user.setUser_integral(new BigDecimal(0));
                                }
                                etMoney.setHint("可提现金额" + user.getUser_integral().toString() + "元");
                                totalMoney = user.getUser_integral();
                                usableMoney = totalMoney.subtract(totalMoney.multiply(new BigDecimal("0.06")));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtil.show("获取可提现金额失败");
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // The login check runs for every click, before the view id is looked at.
        final User user = UserTask.getInstance().getUser();
        if (user == null) {
            IntentTask.getInstance().jumpActivity(activity, UserLoginActivity.class);
            return;
        }

        if (view.getId() == R.id.tvWithDraw) {
            String money = etMoney.getText().toString();
            String aliPay = etAliPay.getText().toString();
            String trueName = etTrueName.getText().toString();

            if (TextUtils.isEmpty(money)) {
                ToastUtil.show("请输入提现金额");
                return;
            }

            if (TextUtils.isEmpty(aliPay)) {
                ToastUtil.show("请输入支付宝账号");
                return;
            }
            if (TextUtils.isEmpty(trueName)) {
                ToastUtil.show("请输入支付宝真实姓名");
                return;
            }

            // Amounts that truncate to zero at two decimals are rejected: "0.001" becomes 0.00
            // here.
            if (new BigDecimal(money).setScale(2, BigDecimal.ROUND_DOWN).compareTo(new BigDecimal("0.00")) == 0) {
                ToastUtil.show("请输入合法数字");
                return;
            }

            // The minimum is compared against the unrounded value, so "4.999" is refused.
            if (new BigDecimal(money).compareTo(new BigDecimal("5.00")) < 0) {
                ToastUtil.show("最低提现金额5元");
                return;
            }

            // Without a balance the click is dropped and a fresh fetch is started; the user has to
            // tap again.
            if (totalMoney == null) {
                ToastUtil.show("未获取到可提现金额");
                getUserInfo(user.getUser_id());
                return;
            }

            // The limit is the full totalMoney.
            if (new BigDecimal(money).compareTo(totalMoney) > 0) {
                ToastUtil.show("您最多可提现" + totalMoney + "元");
                return;
            }

            // Each value, including the raw amount text, is encrypted separately with the same
            // call before it is posted.
            Map<String, String> map = new HashMap<>();
            map.put("key1", SafeUtil.rsaEncrypt("" + user.getUser_id(), 3));
            map.put("key2", SafeUtil.rsaEncrypt(money, 3));
            map.put("key3", SafeUtil.rsaEncrypt(aliPay, 3));
            map.put("key4", SafeUtil.rsaEncrypt(trueName, 3));

            postBalanceCrash(map, money);

        }
    }

    /**
     * Shows the loading dialog for the request and dismisses it in both callbacks. On success the
     * raw entered amount goes under "data1", which WithdrawResultFragment reads. A failed result
     * shows the server message, and a null result closes the dialog without any message.
     */
    private void postBalanceCrash(Map<String, String> map, final String withDrawMoney) {
        loadDialog.show();
        OkHttpUtils
                .post()
                .url("https://www.exam-app.example/app/user/withdraw")
                .params(map)
                .build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
            @Override
            public void onError(Call call, Exception e, int i) {
                loadDialog.dismiss();
                ToastUtil.show("提现失败");
            }

            @Override
            public void onResponse(RetStringResult retStringResult, int i) {
                loadDialog.dismiss();
                if (retStringResult != null) {
                    if (retStringResult.isOk()) {
                        Intent intent = new Intent(activity, WithdrawResultActivity.class);
                        intent.putExtra("data1", withDrawMoney);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(retStringResult.getMessage());
                    }
                }
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_withdraw_option;
    }
}
