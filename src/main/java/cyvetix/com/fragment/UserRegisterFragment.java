/*
 * Handles both phone registration and password recovery with one form; the mode comes from the
 * activity's "action" extra. lazyLoad binds the views and click handlers, then getData sets the
 * submit label and, in recovery mode, locks the phone field to the stored user's number. setData
 * then uses the same action as the title. Submit validates the input in a fixed order, stopping at
 * the first failure, then posts RSA-encrypted fields to the register or password-update endpoint.
 * On success both paths store the returned user data and an encrypted user id, set the result to
 * -1 and finish the activity.
 */
package cyvetix.com.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrovio.callback.JSONCallback;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.CountDownTimer;
import com.belrovio.util.JEventUtils;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.SafeUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import cyvetix.com.R;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.User;
import cyvetix.com.task.IntentTask;
import cyvetix.com.task.UserTask;
import cyvetix.com.utils.AccountValidatorUtil;
import com.belrovio.util.BroadcastUtil;
import cyvetix.com.utils.PreferenceUtil;
import cyvetix.com.utils.SMSCodeUtils;
import com.belrovio.util.ToastUtil;

import okhttp3.Call;

public class UserRegisterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Mode string from the intent; it also serves as the centre title, is passed to SMSCodeUtils
     * and is compared with "注册" to choose the submit request.
     */
    private String action;
    private TextView tv_getCode, tv_summit;
    private EditText et_phone, et_code, et_pass;
    private CheckBox cb_agree;
    private LinearLayout ll_service;

    @Override
    protected int setContentView() {
        return R.layout.fragment_user_register;
    }

    @Override
    protected void lazyLoad() {
        tv_getCode = (TextView) findView(R.id.tv_getCode);
        tv_summit = (TextView) findView(R.id.tv_summit);
        et_phone = (EditText) findView(R.id.et_phone);
        et_code = (EditText) findView(R.id.et_code);
        et_pass = (EditText) findView(R.id.et_pass);
        cb_agree = (CheckBox) findView(R.id.cb_agree);
        ll_service = (LinearLayout) findView(R.id.ll_service);
        tv_getCode.setOnClickListener(this);
        tv_summit.setOnClickListener(this);
        findView(R.id.tv_service).setOnClickListener(this);
        findView(R.id.tv_secret_service).setOnClickListener(this);
        // getData must run before setData, because setData uses action as the title.
        getData();
        setData();
    }

    private void getData() {
        action = activity.getIntent().getStringExtra("action");
        // A switch on a null String throws, so the caller must always supply action; any value
        // other than these two cases leaves the layout's default label and visibility.
        switch (action) {
            case "注册":
                tv_summit.setText("注册");
                ll_service.setVisibility(View.VISIBLE);
                break;
            case "找回密码":
                // In recovery mode a stored user's phone is filled in and made uneditable by
                // removing the cursor and focus; with no stored user the field stays editable.
                User user = UserTask.getInstance().getUser();
                tv_summit.setText("提交");
                ll_service.setVisibility(View.VISIBLE);
                if (user != null) {
                    et_phone.setText(user.getUser_phone());
                    et_phone.setCursorVisible(false);
                    et_phone.setFocusable(false);
                    et_phone.setFocusableInTouchMode(false);
                }
                break;
        }
    }

    private void setData() {
        backClick();
        setCenterTitle(action);
        rightButton().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getCode:
                // Requesting the code is left to SMSCodeUtils, which gets the dialog, the trimmed
                // phone, this button and the current mode.
                SMSCodeUtils.showCodeImage(getActivity(), loadDialog, et_phone.getText().toString().trim(), tv_getCode, action);
                break;
            case R.id.tv_secret_service:
                IntentTask.getInstance().jumpUserWebActivity(activity, "http://www.app-host.example/files/html/privacyPolicy.html", "隐私政策", true, false, true);
                break;
            case R.id.tv_service:
                IntentTask.getInstance().jumpUserWebActivity(getActivity(), "http://www.app-host.example/files/appweb/html/register_agreement.html", "考证宝典服务协议", false);
                break;
            case R.id.tv_summit:
                String phone = et_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                String passWord = et_pass.getText().toString().trim();
                // Checks run in a fixed order and each failure returns after one toast. A valid
                // phone and code with a 5-character password stops at the length check, so the
                // agreement box is never read.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }
                if (!AccountValidatorUtil.isMobile(phone)) {
                    ToastUtil.show("请输入正确手机号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(passWord)) {
                    ToastUtil.show("请设置登录密码");
                    return;
                }
                // Length is measured after trimming, so "  abcdef " counts as 6 and passes.
                if (passWord.length() < 6 || passWord.length() > 12) {
                    ToastUtil.show("请输入6-12位长度的登录密码");
                    return;
                }
                if (!cb_agree.isChecked()) {
                    ToastUtil.show("请阅读并同意考证宝典服务协议");
                    return;
                }
                // Any action other than exactly "注册" submits to the password-update request.
                if ("注册".equals(action)) {
                    setRegister(phone, code, passWord);
                } else {
                    setLoginPass(phone, code, passWord);
                }
                break;
        }
    }

    private void getSmsCode(String phone) {
        if (loadDialog != null) {
            loadDialog.show();
        }
        if (!TextUtils.isEmpty(phone) && AccountValidatorUtil.isMobile(phone)) {
            OkHttpUtils.post().url("https://www.app-host.example/kzbd/sms/get")
                    .addParams("key1", phone)
                    .addParams("key2", action)
                    .build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    ToastUtil.show("获取验证码失败");
                }

                @Override
                public void onResponse(RetStringResult response, int id) {
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    ToastUtil.show(response.getMessage());
                    if ("ok".equals(response.getState())) {
                        intiTime();
                    }
                }
            });
        } else {
            if (loadDialog != null && loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            ToastUtil.show(R.string.error_phone);
        }
    }

    private void intiTime() {
        tv_getCode.setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_getCode.setText(millisUntilFinished / 1000 + "s后重获");
            }

            @Override
            public void onFinish() {
                //恢复可点击并重置文字
                tv_getCode.setEnabled(true);
                tv_getCode.setText("重新获取");
            }
        }.start();
    }

    /**
     * Phone, code and password each go through SafeUtil.rsaEncrypt with the same second argument.
     * The request also carries a fixed key4 value, the stored "device" preference as key5 and
     * deviceType "0".
     */
    private void setRegister(String phone, String code, String passWord) {
        Map<String, String> params = new HashMap<>();
        params.put("key1", SafeUtil.rsaEncrypt(phone, 3));
        params.put("key2", SafeUtil.rsaEncrypt(code, 3));
        params.put("key3", SafeUtil.rsaEncrypt(passWord, 3));
        params.put("key4", "xiaomi");
        params.put("key5", PreferenceUtil.getString("device"));

        Log.e("KEY4","xiaomi");
        Log.e("KEY5",PreferenceUtil.getString("device"));
        params.put("deviceType", "0");
        // Each callback dismisses loadDialog only when it exists and is showing, so nothing fails
        // if it was never shown.
        OkHttpUtils.post().url("https://www.app-host.example/kzbd/user/register").params(params).build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {

            @Override
            public void onError(Call call, Exception e, int id) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.show("注册失败");
            }

            @Override
            public void onResponse(RetStringResult response, int id) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // The server message is shown whatever the state; only "ok" counts as success.
                ToastUtil.show(response.getMessage());
                if ("ok".equals(response.getState())) {
                    // On success, loginType is set to "phone" and the still-encrypted data string
                    // is stored as "user". The data is then decrypted and parsed only to read the
                    // id, which is re-encrypted and stored as "userId". A successful register
                    // event and a "register_success" broadcast go out before the activity
                    // finishes.
                    PreferenceUtil.putString("loginType","phone");
                    activity.setResult(-1);
                    PreferenceUtil.putString("user", response.getData());
                    //保存用户Id，作为其它信息参数
                    User user = JsonUtil.fromJson(SafeUtil.decryptData(response.getData()), User.class);
                    PreferenceUtil.putString("userId", SafeUtil.rsaEncrypt(user.getUser_id() + "", 3));
                    JEventUtils.onRegisterEvent(activity,"手机号",true,null);
                    BroadcastUtil.sendDataChangeBroadcast(getActivity(), new Intent("register_success"));
                    activity.finish();
                }else {
                    // Any state other than "ok" is reported as a failed phone registration.
                    JEventUtils.onRegisterEvent(activity,"手机号",false,null);
                }
            }
        });
    }

    /**
     * Sends the same encrypted phone, code and password plus deviceType "0", but without key4 or
     * key5. On success it stores "user" and "userId" as registration does and finishes, with no
     * login type, event or broadcast.
     */
    private void setLoginPass(String phone, String code, String passWord) {
        Map<String, String> params = new HashMap<>();
        params.put("key1", SafeUtil.rsaEncrypt(phone, 3));
        params.put("key2", SafeUtil.rsaEncrypt(code, 3));
        params.put("key3", SafeUtil.rsaEncrypt(passWord, 3));
        params.put("deviceType", "0");
        OkHttpUtils.post().url("https://www.app-host.example/kzbd/user/updateLP").params(params).build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {

            @Override
            public void onError(Call call, Exception e, int id) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.show("找回登录密码失败");
            }

            @Override
            public void onResponse(RetStringResult response, int id) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.show(response.getMessage());
                if ("ok".equals(response.getState())) {
                    activity.setResult(-1);
                    PreferenceUtil.putString("user", response.getData());
                    //保存用户Id，作为其它信息参数
                    User user = JsonUtil.fromJson(SafeUtil.decryptData(response.getData()), User.class);
                    PreferenceUtil.putString("userId", SafeUtil.rsaEncrypt(user.getUser_id() + "", 3));
                    activity.finish();
                }
            }
        });
    }
}
