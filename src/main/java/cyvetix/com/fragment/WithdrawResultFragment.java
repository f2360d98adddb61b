/*
 * Shows the outcome of a withdrawal. lazyLoad sets up the title bar, reads the amount
 * WithdrawFragment passed under "data1" in the host activity's intent, and starts getUserInfo,
 * whose response puts the current balance into the remaining-money view. A failed balance request
 * leaves that view unchanged.
 */
package cyvetix.com.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrovio.callback.JSONCallback;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.SafeUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;

import cyvetix.com.R;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.User;
import cyvetix.com.task.UserTask;

import okhttp3.Call;

public class WithdrawResultFragment extends BaseFragment {

    private TextView tvWithdrawMoney;
    private TextView tvRemainMoney;
    private TextView tvRateMoney;

    private String withdrawMoney;

    @Override
    protected void lazyLoad() {
        backClick();
        setCenterTitle("提现成功");
        rightButton().setVisibility(View.GONE);

        tvWithdrawMoney = (TextView) findView(R.id.tvWithdrawMoney);
        tvRemainMoney = (TextView) findView(R.id.tvRemainMoney);
        tvRateMoney = (TextView) findView(R.id.tvRateMoney);

        // With no intent or no extra, withdrawMoney stays null and the amount view shows empty
        // text.
        Intent intent = activity.getIntent();
        if (intent != null) {
            withdrawMoney = intent.getStringExtra("data1");
        }

        // The rate view gets fixed text, and nothing below changes it.
        tvRateMoney.setText("无");
        tvWithdrawMoney.setText(withdrawMoney);

        User user = UserTask.getInstance().getUser();
        if (user != null) {
            getUserInfo(user.getUser_id());
        }

    }

    /**
     * Same request and parsing as WithdrawFragment.getUserInfo, but the balance, defaulted to zero
     * when missing, is shown as the hint of tvRemainMoney, so it is visible only while that view
     * has no text.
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
                                if (user.getUser_integral() == null) {
                                    user.setUser_integral(new BigDecimal(0));
                                }
                                tvRemainMoney.setHint("账户余额：" + user.getUser_integral().toString() + "元");
                            }
                        }
                    }

                    // Errors are ignored: no toast, and the view keeps its previous hint.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }
                });
    }


    @Override
    protected int setContentView() {
        return R.layout.fragment_withdraw_result;
    }
}
