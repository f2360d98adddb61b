/*
 * Phone-and-password and WeChat sign-in screen. lazyLoad looks up the views, wires the clickable
 * views and the title-bar button to onClick, attaches one shared TextWatcher and sets up the title
 * bar. For phone login, onClick validates the input in a fixed order and then hands RSA-encrypted
 * credentials to UserTask.postLogin. For WeChat, it starts a ShareSDK authorization whose stored
 * account data goes to UserTask.wxPostLogin. After a successful login by either path, it
 * broadcasts "apply_pay_success" locally and finishes the host activity. Registration and password
 * recovery open UserRegisterActivity with request code 1, and an OK result from that screen also
 * finishes the host.
 */
package cyvetix.com.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.belrovio.logger.Logger;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.JEventUtils;
import com.belrovio.util.SafeUtil;

import java.util.HashMap;

import cyvetix.com.R;
import cyvetix.com.activity.UserRegisterActivity;
import cyvetix.com.interfaces.CommonCallBack;
import cyvetix.com.task.IntentTask;
import cyvetix.com.task.UserTask;
import cyvetix.com.utils.AccountValidatorUtil;
import cyvetix.com.utils.CommonUtil;
import cyvetix.com.utils.PreferenceUtil;
import com.belrovio.util.ToastUtil;

/**
 * Description 用户登录页面(Fragment)
 */

public class LoginFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Clear icons that the watcher shows only while their matching field holds text.
     */
    private ImageView ivClearPhone, ivClearPass;
    private EditText etPhone, etPass;
    /**
     * Kept as a field so it can be made unclickable while WeChat authorization runs and clickable
     * again from the listener callbacks in loginWX.
     */
    private Button btnWX;
    /**
     * Agreement checkbox; both login paths stop with a toast while it is unchecked.
     */
    private CheckBox cb_agree;


    @Override
    protected int setContentView() {
        return R.layout.fragment_user_login;
    }


    /**
     * The view lookups must come before getData and setData, because both of them use the fields
     * assigned here.
     */
    @Override
    protected void lazyLoad() {
        ImmersionBar(true, "#ffffff");
        etPass = (EditText) findView(R.id.et_pass);
        etPhone = (EditText) findView(R.id.et_phone);
        ivClearPhone = (ImageView) findView(R.id.icon_clear);
        ivClearPass = (ImageView) findView(R.id.icon_clear_pass);
        cb_agree = (CheckBox) findView(R.id.cb_agree);

        ivClearPass.setOnClickListener(this);
        ivClearPhone.setOnClickListener(this);

        findView(R.id.btn_login).setOnClickListener(this);
        btnWX = (Button) findView(R.id.tvWX);
        btnWX.setOnClickListener(this);
        findView(R.id.tv_register).setOnClickListener(this);
        findView(R.id.tv_findPass).setOnClickListener(this);
        findView(R.id.tv_service).setOnClickListener(this);
        findView(R.id.tv_secret_service).setOnClickListener(this);
        getData();
        setData();
    }

    protected void getData() {
        // One watcher serves both fields and rereads both of them on every change, so an edit to
        // either field refreshes both clear icons.
        etPass.addTextChangedListener(watcher);
        etPhone.addTextChangedListener(watcher);
    }

    protected void setData() {
        backClick();
        setCenterTitle("登录");
        rightButton().setOnClickListener(this);
        rightButton().setText("注册");
        rightButton().setTextColor(getResources().getColor(R.color.blue_dark));
    }


    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(etPhone.getText().toString())) {
                ivClearPhone.setVisibility(View.VISIBLE);
            } else {
                ivClearPhone.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(etPass.getText().toString())) {
                ivClearPass.setVisibility(View.VISIBLE);
            } else {
                ivClearPass.setVisibility(View.GONE);
            }

        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_login:  //登录
                // Hides the soft keyboard before any validation, so it closes even when a check
                // fails and returns early.
                CommonUtil.hideInputSoft(activity, etPass);
                // Both inputs are trimmed, so an entry of only whitespace counts as empty.
                String phone = etPhone.getText().toString().trim();
                String pass = etPass.getText().toString().trim();
                // Checks run in this order: empty phone, phone format, empty password, length,
                // agreement. The first failure shows its toast and returns without sending any
                // request.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(R.string.tip_no_phone);
                    return;
                }
                if (!AccountValidatorUtil.isMobile(phone)) {
                    ToastUtil.show(R.string.error_phone);
                    return;
                }

                if (TextUtils.isEmpty(pass)) {
                    ToastUtil.show(R.string.tip_no_pass);
                    return;
                }
                // Length is counted after trimming. "abc12" (5 characters) is rejected, while "
                // abc123 " becomes "abc123" and passes.
                if (pass.length() < 6) {
                    ToastUtil.show("密码至少6位");
                    return;
                }
                if (!cb_agree.isChecked()){
                    ToastUtil.show("请阅读并同意用户服务协议和隐私政策");
                    return;
                }
                // The phone value is stored in preferences before the request, so it is kept even
                // if the login later fails.
                PreferenceUtil.putString("userPhone", CommonUtil.getEntryString(phone, 0));
                // Both phone and password pass through SafeUtil.rsaEncrypt here, so phoneLogin
                // only receives the encrypted forms.
                phoneLogin(SafeUtil.rsaEncrypt(phone, 3), SafeUtil.rsaEncrypt(pass, 3));
                break;
            case R.id.btn_right: //注册
                jumpRegister("注册");
                break;
            case R.id.icon_clear: //清除
                etPhone.setText("");
                break;
            case R.id.icon_clear_pass: //清除
                etPass.setText("");
                break;
            case R.id.tvWX://微信登录
                if (!cb_agree.isChecked()){
                    ToastUtil.show("请阅读并同意用户服务协议和隐私政策");
                    return;
                }
                // Made unclickable to block repeat taps while authorization runs; the error,
                // cancel and completion callbacks restore it.
                btnWX.setClickable(false);
                loginWX();
                break;
            case R.id.tv_findPass: //找回密码
                jumpRegister("找回密码");
                break;
            case R.id.tv_service://用户服务协议
                IntentTask.getInstance().jumpUserWebActivity(activity,"http://www.exam-app.example/files/html/user.html","用户服务协议",true,false,true);
                break;
            case R.id.tv_secret_service://隐私政策
                IntentTask.getInstance().jumpUserWebActivity(activity,"http://www.exam-app.example/files/html/privacyPolicy.html","隐私政策",true,false,true);
                break;
        }
    }

    /**
     * Registration and password recovery open the same activity and differ only in the "action"
     * extra. Request code 1 links the result to onActivityResult.
     */
    private void jumpRegister(String action) {
        Intent intent = new Intent(activity, UserRegisterActivity.class);
        intent.putExtra("action", action);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1 closes the host, so backing out of the register screen
        // leaves the login page open.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            activity.finish();
        }
    }

    /**
     * @Description 登录请求
     */
    private void phoneLogin(String phone, String pass) {
        UserTask.getInstance().postLogin(activity, phone, pass, "0", new CommonCallBack() {
            @Override
            public void success(String... data) {
                // Each callback dismisses the dialog only if it exists and is showing.
                if (null != loadDialog && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                //通知报考、购买页面
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("apply_pay_success"));
                ToastUtil.show(R.string.tip_login_success);
                JEventUtils.onLoginEvent(activity,"手机号登录",true,null);
                activity.finish();


            }

            @Override
            public void fail(int code, final String msg) {
                if (null != loadDialog && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // A failed login is recorded as an event and the server's message is shown; the
                // page stays open so the user can retry.
                JEventUtils.onLoginEvent(activity,"手机号登录",false,null);
                ToastUtil.show(msg);

            }
        });
    }


    /**
     * @Description 微信登录请求
     */
    private void loginWX() {
        ToastUtil.show("正在调起微信，请稍候...");
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        if (null == plat) {
            return;
        }
        // Any stored WeChat authorization is removed first, so each tap starts a fresh
        // authorization instead of reusing a saved one.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                System.out.println("授权回调");
                // The platform database holds the authorized account's data after authorization
                // completes, and it is passed whole to wxPostLogin.
                final PlatformDb db = platform.getDb();
                if (null != db) {
                    UserTask.getInstance().wxPostLogin(getActivity(), db, "0", new CommonCallBack() {
                        @Override
                        public void success(String... data) {
                            btnWX.setClickable(true);
                            //通知报考页面
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("apply_pay_success"));
                            activity.finish();
                            JEventUtils.onLoginEvent(activity,"微信登录",true,null);
                          }

                        @Override
                        public void fail(int code, final String msg) {
                            btnWX.setClickable(true);
                            JEventUtils.onLoginEvent(activity,"微信登录",false,null);
                            ToastUtil.show(msg);
                        }
                    });
                } else {
                    // With no database there is nothing to submit, so only the button is restored
                    // and no message is shown.
                    btnWX.setClickable(true);

                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                btnWX.setClickable(true);
                Logger.getDefaultLogger().e("微信登录错误" + throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                btnWX.setClickable(true);
                Logger.getDefaultLogger().e("微信登录已取消");
            }
        });

        plat.SSOSetting(true);
        // The listener is registered before showUser(null) starts the flow, because results arrive
        // only through its callbacks.
        plat.showUser(null);
    }


}
