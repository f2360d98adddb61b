/*
 * Binds a wx-linked account to a phone number and sets a login password. The user object comes
 * from the host activity's intent, and the loading dialog is borrowed from the host
 * CommonFragmentActivity. When finished, the phone, SMS code and password are validated. The
 * phone, code, wx id and password are encrypted with SafeUtil.rsaEncrypt, and the profile fields
 * are sent as plain values. On a successful response the returned user data and login type "wx" go
 * to preferences and the activity closes. Code requests go through SMSCodeUtils. The getSMSCode
 * and intiTime pair posts to the SMS endpoint and counts the button down for 120 seconds. Each
 * input shows its clear icon only while it holds text.
 */
package cyvetix.com.fragment;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.belrovio.callback.JSONCallback;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.ui.view.CustomProgress;
import com.belrovio.util.CountDownTimer;
import com.belrovio.util.SafeUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.Map;

import cyvetix.com.R;
import cyvetix.com.activity.CommonFragmentActivity;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.User;
import cyvetix.com.utils.AccountValidatorUtil;
import cyvetix.com.utils.CommonUtil;
import cyvetix.com.utils.PreferenceUtil;
import cyvetix.com.utils.SMSCodeUtils;
import com.belrovio.util.ToastUtil;

import okhttp3.Call;

public class BindPhoneFragment extends BaseFragment implements View.OnClickListener {
    private EditText etPhone;
    private EditText etSMSCode;
    private ImageView ivCLearPhone;
    private ImageView ivClearSMS;
    private Button btnGetCode;
    private Button btnFinish;
    private User user;

    private CustomProgress loadDialog;
    private EditText etPass;
    private ImageView ivClearPass;

    @Override
    protected int setContentView() {
        // The cast requires the host activity to be a CommonFragmentActivity. Its loadDialog may
        // be null, which is why every use here checks for null.
        loadDialog = ((CommonFragmentActivity)activity).loadDialog;
        return R.layout.fragment_bind_phone;
    }

    @Override
    protected void lazyLoad() {
        etPhone = findView(R.id.etPhone);
        etSMSCode = findView(R.id.etSMSCode);
        etPass = findView(R.id.et_pass);
        ivCLearPhone = findView(R.id.ivClearPhone);
        ivClearSMS = findView(R.id.ivClearSMS);
        ivClearPass = findView(R.id.ivClearPass);
        btnGetCode = findView(R.id.btnGetCode);
        btnFinish = findView(R.id.btnFinish);
        // The password row is forced visible, because this flow also sets the phone login
        // password.
        findView(R.id.ll_pass).setVisibility(View.VISIBLE);
        getData();
    }

    private void getData() {
        // The host intent must carry a "bundle" extra with a Parcelable "user". This object
        // supplies the wx id and profile fields sent on finish.
        user = activity.getIntent().getBundleExtra("bundle").getParcelable("user");
        btnGetCode.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        ivClearSMS.setOnClickListener(this);
        ivCLearPhone.setOnClickListener(this);
        ivClearPass.setOnClickListener(this);
        addWatch(etPhone, ivCLearPhone);
        addWatch(etSMSCode, ivClearSMS);
        addWatch(etPass, ivClearPass);
    }

    /**
     * Links a field to its clear icon: after each edit the icon is shown if the field has text and
     * hidden if it is empty. Before the first edit it keeps its layout visibility.
     */
    private void addWatch(final EditText et, final ImageView iv) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    iv.setVisibility(View.GONE);
                } else {
                    iv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The phone is read and trimmed once, before the switch, and used by both the code request
        // and the finish branches.
        String phone = etPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btnGetCode://获取验证码
                if (!TextUtils.isEmpty(phone)) {
                    if (AccountValidatorUtil.isMobile(phone)) {
                        // Only a non-empty phone that passes AccountValidatorUtil.isMobile reaches
                        // SMSCodeUtils. It is passed along with the dialog, the button and a label
                        // string.
                        SMSCodeUtils.showCodeImage(getActivity(), loadDialog, phone, btnGetCode, "微信绑定手机号");
                    } else {
                        ToastUtil.show(R.string.error_phone);
                    }
                } else {
                    ToastUtil.show(R.string.tip_no_phone);
                }
                break;
            case R.id.btnFinish:
                // The soft keyboard is hidden before any validation, so it closes whether or not
                // the submit goes ahead.
                CommonUtil.hideInputSoft(activity, btnFinish);
                if (!TextUtils.isEmpty(phone)) {
                    if (AccountValidatorUtil.isMobile(phone)) {
                        String smsCode = etSMSCode.getText().toString().trim();
                        if (!TextUtils.isEmpty(smsCode)) {
                            Map<String, String> params = new HashMap<>();
                            // The enclosing branches already guarantee a non-empty phone and code,
                            // so these two checks always pass.
                            if (!TextUtils.isEmpty(phone))
                                params.put("key1", SafeUtil.rsaEncrypt(phone, 3));
                            if (!TextUtils.isEmpty(smsCode))
                                params.put("key2", SafeUtil.rsaEncrypt(smsCode, 3));
                            // Optional profile fields are added only when non-empty, so missing
                            // values are left out of the request rather than sent blank. Keys key4
                            // to key8 are sent unencrypted.
                            if (!TextUtils.isEmpty(user.getUser_wx()))
                                params.put("key3", SafeUtil.rsaEncrypt(user.getUser_wx(), 3));
                            if (!TextUtils.isEmpty(user.getUser_sex()))
                                params.put("key4", user.getUser_sex());
                            if (!TextUtils.isEmpty(user.getUser_nick()))
                                params.put("key5", user.getUser_nick());
                            if (!TextUtils.isEmpty(user.getUser_head()))
                                params.put("key6", user.getUser_head());
                            if (!TextUtils.isEmpty(user.getUser_province()))
                                params.put("key7", user.getUser_province());
                            if (!TextUtils.isEmpty(user.getUser_city()))
                                params.put("key8", user.getUser_city());

                            // The password is checked after the other parameters are built but
                            // before the dialog is shown or anything is sent. For example, "abc12"
                            // has 5 characters and is rejected, while "abc123" passes.
                            String password = etPass.getText().toString().trim();
                            if (TextUtils.isEmpty(password)) {
                                ToastUtil.show("请设置手机登录密码");
                                return;
                            }
                            if (password.length()<6) {
                                ToastUtil.show("密码不能少于6位");
                                return;
                            }


                            if (loadDialog != null) loadDialog.show();
                            // key9 is added only once the password has passed both checks.
                            params.put("key9",SafeUtil.rsaEncrypt(password,3));
                            OkHttpUtils.post()
                                    .url("https://www.exam-app.example/kzbd/user/wxRegister")
                                    .params(params)
                                    .build()
                                    .execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            if (loadDialog != null && loadDialog.isShowing()) {
                                                loadDialog.dismiss();
                                            }
                                            ToastUtil.show(R.string.submit_fail_message);
                                        }

                                        @Override
                                        public void onResponse(RetStringResult response, int id) {
                                            if (loadDialog != null && loadDialog.isShowing()) {
                                                loadDialog.dismiss();
                                            }
                                            // A full login needs both an OK response and non-empty
                                            // data. An OK response with empty data removes the
                                            // stored "user" and leaves the screen open with no
                                            // toast.
                                            if (response.isOk()) {
                                                if (!TextUtils.isEmpty(response.getData())) {
                                                    // The returned data string is stored as-is under
                                                    // "user", and "loginType" is set to "wx".
                                                    PreferenceUtil.putString("user", response.getData());
                                                    PreferenceUtil.putString("loginType", "wx");
                                                    ToastUtil.show("登录成功");
                                                    activity.finish();
                                                } else {
                                                    PreferenceUtil.removeVal("user");
                                                }
                                            } else {
                                                ToastUtil.show(response.getMessage());
                                            }
                                        }
                                    });
                        } else {
                            ToastUtil.show("验证码不存在");
                        }
                    } else {
                        ToastUtil.show(R.string.error_phone);
                    }
                } else {
                    ToastUtil.show(R.string.tip_no_phone);
                }
                break;
            case R.id.ivClearPhone:
                etPhone.setText("");
                break;
            case R.id.ivClearSMS:
                etSMSCode.setText("");
                break;
            case R.id.ivClearPass:
                etPass.setText("");
                break;
        }
    }

    private void getSMSCode(String phone) {
        // The button is disabled before sending so repeated taps cannot fire duplicate requests.
        // It is re-enabled on error or a rejected response; on success it stays disabled until the
        // countdown ends.
        btnGetCode.setClickable(false);
        if (loadDialog != null) loadDialog.show();
        Map<String, String> params = new HashMap<>();
        // Unlike the finish request, this sends the phone number unencrypted.
        params.put("key1", phone);
        params.put("int1", String.valueOf(4));
        params.put("deviceType", String.valueOf(0));
        OkHttpUtils.post()
                .url("https://www.exam-app.example/kzbd/sms/get")
                .params(params)
                .build()
                .execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (loadDialog != null && loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.show(R.string.submit_fail_message);
                        btnGetCode.setClickable(true);
                    }

                    @Override
                    public void onResponse(RetStringResult response, int id) {
                        if (loadDialog != null && loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        // The server's message is shown whether or not the request succeeded.
                        ToastUtil.show(response.getMessage());
                        if (response.isOk()) {
                            intiTime();
                        } else {
                            btnGetCode.setClickable(true);
                        }
                    }
                });
    }

    private void intiTime() {
        // Runs for 120000 ms with a 1000 ms tick. Each tick shows the remaining whole seconds
        // using integer division, so 45500 ms left displays 45.
        new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnGetCode.setText(Html.fromHtml("<font color=\"#999999\">有效时间</font>" + "<font color=\"#40c60a\">" + millisUntilFinished / 1000 + "</font>" + "<font color=\"#999999\">秒</font>"));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button is enabled again and relabeled so the user
                // can request a new code.
                btnGetCode.setClickable(true);
                btnGetCode.setText("重新获取");
            }
        }.start();
    }
}
