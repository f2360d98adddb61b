/*
 * Shows the signed-in user's wallet balance and sends taps on three buttons to the share-earnings,
 * withdraw and integral record screens. When the fragment loads, lazyLoad binds the views, shows
 * the balance already held by UserTask, then calls getUserInfo. getUserInfo posts the encrypted
 * user id and replaces the balance text with the value from the response. onClick reads the
 * current user again on every tap, so someone with no user held is sent to login instead of the
 * target screen. When no user is held at load time, the balance is neither shown nor fetched.
 */
package cyvetix.com.fragment;

import android.view.View;
import android.widget.TextView;

import com.belrovio.callback.JSONCallback;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.SafeUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;

import cyvetix.com.R;
import cyvetix.com.activity.IntegralRecordActivity;
import cyvetix.com.activity.ShareEarningsActivity;
import cyvetix.com.activity.WithdrawActivity;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.User;
import cyvetix.com.task.IntentTask;
import cyvetix.com.task.UserTask;

import okhttp3.Call;

/**
 * Description:@ 我的钱包Fragment
 */
public class MineWalletFragment extends BaseFragment implements View.OnClickListener {
    private TextView shareEarningsRecord, withDraw, moneyRecord;
    private TextView money;
    @Override
    protected int setContentView() {
        ImmersionBar(false, "#19448E");
        return R.layout.fragment_mine_wallet;
    }

    @Override
    protected void lazyLoad() {
        money = (TextView) findView(R.id.money);
        withDraw = (TextView) findView(R.id.withDraw);
        moneyRecord = (TextView) findView(R.id.moneyRecord);
        shareEarningsRecord = (TextView) findView(R.id.shareEarningsRecord);
        // All three buttons share this fragment as their listener, and onClick tells them apart by
        // view id.
        withDraw.setOnClickListener(this);
        moneyRecord.setOnClickListener(this);
        shareEarningsRecord.setOnClickListener(this);
        rightButton().setVisibility(View.GONE);
        backClick();
        setCenterTitle("我的钱包");
        User user = UserTask.getInstance().getUser();
        if (user != null) {
            // A null integral is replaced with zero on the shared User object itself, so later
            // readers also see 0 rather than null, and toString below cannot throw; a user with no
            // integral shows "0".
            if (user.getUser_integral() == null) {
                user.setUser_integral(new BigDecimal(0));
            }
            money.setText(user.getUser_integral().toString());
            // The cached value appears at once, and the network call may overwrite it when the
            // server answers.
            getUserInfo(user.getUser_id());
        }
    }

    public void getUserInfo(long userId) {
        OkHttpUtils
                .post()
                .url("https://www.exam-app.example/api/user/baseInfor")
                .addParams("key1", SafeUtil.rsaEncrypt("" + userId, 3))
                .build()
                .execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                    @Override
                    public void onResponse(RetStringResult response, int id) {
                        if (response != null && response.isOk()) {
                            // The parsed User is a separate object used only to refresh the text,
                            // and this callback does not update the user held by UserTask.
                            User user = JsonUtil.fromJson(response.getData(), User.class);
                            if (user != null) {
                                if (user.getUser_integral() == null) {
                                    user.setUser_integral(new BigDecimal(0));
                                }
                                money.setText(user.getUser_integral().toString());
                            }
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The user is fetched on each tap rather than kept in a field, so the login check reflects
        // the state at the moment of the click.
        User user = UserTask.getInstance().getUser();
        switch (v.getId()) {
            case R.id.shareEarningsRecord:
                //分享收益记录
                if (user != null) {
                    IntentTask.getInstance().jumpActivity(getActivity(), ShareEarningsActivity.class);
                } else {
                    //跳转到登录界面
                    UserTask.getInstance().jumpLoginActivity(activity);
                }
                break;
            case R.id.withDraw:
                //提现
                if (user != null) {
                    IntentTask.getInstance().jumpActivity(activity, WithdrawActivity.class);
                } else {
                    //跳转到登录界面
                    UserTask.getInstance().jumpLoginActivity(activity);
                }
                break;
            case R.id.moneyRecord:
                //金币收益记录
                if (user != null) {
                    IntentTask.getInstance().jumpActivity(getActivity(), IntegralRecordActivity.class);
                } else {
                    //跳转到登录界面
                    UserTask.getInstance().jumpLoginActivity(activity);
                }
                break;
            default:
                break;
        }
    }
}
