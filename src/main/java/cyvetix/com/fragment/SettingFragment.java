/*
 * Drives the personal settings screen: lazyLoad wires each clickable row to the shared onClick and
 * fills in the image cache size, onResume relabels the exit row from the login state, and onClick
 * dispatches by view id. Clicks lead to cache clearing, logout or the login screen, an
 * account-deletion flow that ends in logOff, password recovery, about, push settings, the crash
 * list and withdrawal of privacy consent. The stored "user" preference acts as the shared login
 * state: logout and a successful logOff both blank it and reset tv_exit to the go-to-login text.
 */
package cyvetix.com.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jiguang.api.utils.JCollectionAuth;

import com.bumptech.glide.Glide;
import com.belrovio.callback.JSONCallback;
import com.belrovio.interfaces.OnButtonClick;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.PreferenceUtil;
import com.mob.MobSDK;
import com.yc.toollib.crash.CrashToolUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import cyvetix.com.R;
import cyvetix.com.activity.AboutUsActivity;
import cyvetix.com.activity.PushSettingActivity;
import cyvetix.com.activity.UserLoginActivity;
import cyvetix.com.activity.UserRegisterActivity;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.User;
import cyvetix.com.popup.CommonDialog;
import cyvetix.com.task.ClearCacheTask;
import cyvetix.com.task.IntentTask;
import cyvetix.com.task.UserTask;
import cyvetix.com.utils.FileSizeUtil;
import com.belrovio.util.ToastUtil;

import okhttp3.Call;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 缓存大小
     */
    private TextView tv_cache;
    /**
     * 退出登录
     */
    private TextView tv_exit;


    @Override
    protected int setContentView() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void lazyLoad() {
        setCenterTitle("个人设置");
        backClick();
        rightClick().setVisibility(View.GONE);

        findView(R.id.rl_clear).setOnClickListener(SettingFragment.this);
        tv_exit = (TextView) findView(R.id.tv_exit);
        tv_exit.setOnClickListener(SettingFragment.this);
        tv_cache = (TextView) findView(R.id.tv_cache);
        findView(R.id.tv_about_us).setOnClickListener(SettingFragment.this);
        findView(R.id.rl_pass_login).setOnClickListener(SettingFragment.this);
        findView(R.id.rl_push_setting).setOnClickListener(SettingFragment.this);
        findView(R.id.crash).setOnClickListener(SettingFragment.this);
        findView(R.id.tv_log_off).setOnClickListener(SettingFragment.this);
        findView(R.id.tv_back_agree).setOnClickListener(SettingFragment.this);

        // The shown size is that of Glide's photo cache directory, formatted by FileSizeUtil; the
        // same TextView is later handed to ClearCacheTask.
        File file = Glide.getPhotoCacheDir(activity);
        String cacheSize = FileSizeUtil.getAutoFileOrFilesSize(file.getPath());
        tv_cache.setText(cacheSize);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the label follows a login or logout done on another screen:
        // logged in shows the logout text, otherwise the go-to-login text.
        if (UserTask.getInstance().isLogin()) {
            tv_exit.setText("退出账号");
        } else {
            tv_exit.setText("前往登录");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_clear:
                // ClearCacheTask gets tv_cache so it can update the displayed size once it has
                // run.
                ClearCacheTask clearCacheTask = new ClearCacheTask(activity, tv_cache);
                clearCacheTask.execute();
                break;
            case R.id.tv_exit:
                // With a user present the stored "user" preference is blanked, then UserTask is
                // asked again, and success is reported only when it now returns null; with no user
                // the click opens the login screen instead.
                if (UserTask.getInstance().getUser() != null) {
                    cyvetix.com.utils.PreferenceUtil.putString("user", "");
                    if (UserTask.getInstance().getUser() == null) {
                        //退出成功
                        ToastUtil.show("退出登录成功");
                        tv_exit.setText("前往登录");
                    } else {
                        ToastUtil.show("退出登录失败");
                    }
                } else {
                    IntentTask.getInstance().jumpActivity(getActivity(), UserLoginActivity.class);
                }
                break;
            case R.id.tv_log_off:
                User user = UserTask.getInstance().getUser();
                if (user != null) {
                    // The deletion notice cannot be dismissed by touching outside or pressing
                    // back; btnClose just closes it, while agree closes it and opens a confirm
                    // dialog whose second button runs logOff for the user captured here.
                    Layer layer = AnyLayer.dialog(activity)
                            .contentView(R.layout.notice)
                            .backgroundDimDefault()
                            .cancelableOnTouchOutside(false)
                            .cancelableOnClickKeyBack(false)
                            .onClickToDismiss(R.id.btnClose)
                            .onClickToDismiss((layer1, target) -> {
                                CommonDialog.getDialog(activity, "注销提示", "确定注销当前账户？",
                                        "取消", "确定", new OnButtonClick() {

                                            @Override
                                            public void button01ClickListener() {

                                            }

                                            @Override
                                            public void button02ClickListener() {
                                                logOff(user);
                                            }
                                        });
                            }, R.id.agree);
                    layer.show();
                    // The title is replaced and the agreement page is loaded into the layer's
                    // WebView, but only if that view exists in the inflated layout.
                    final TextView tv = layer.getView(R.id.title);
                    tv.setText("注销协议");
                    final WebView webView = layer.getView(com.yc.toollib.R.id.webView);
                    if (webView != null) {
                        WebSettings webSettings = webView.getSettings();
                        //WebView加载web资源
                        webSettings.setJavaScriptEnabled(true);
                        //缓存
                        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                        // Fixing text zoom at 100 keeps the page at its own font size whatever the
                        // system font scale is.
                        webSettings.setTextZoom(100);
                        webView.loadUrl("http://www.app-host.example/files/details/logoff.html");
                    }
                } else {
                    ToastUtil.show("未登录任何账号");
                }
                break;
            case R.id.rl_pass_login:
                Intent intent = new Intent(activity, UserRegisterActivity.class);
                intent.putExtra("action", "找回密码");
                // Request code 100 matches the check in onActivityResult.
                activity.startActivityForResult(intent, 100);
                break;
            case R.id.tv_about_us:
                IntentTask.getInstance().jumpActivity(activity, AboutUsActivity.class);
                break;
            case R.id.rl_push_setting:
                startActivity(new Intent(activity, PushSettingActivity.class));
                break;
            case R.id.crash:
                CrashToolUtils.startCrashListActivity(activity);
                break;
            case R.id.tv_back_agree:
                // Withdrawal is offered only when the consent flag isYES is set; otherwise the
                // click does nothing.
                boolean isYES = PreferenceUtil.getBoolean("isYES", false);
                if (isYES) {
                    CommonDialog.getDialog(activity, "撤回同意隐私政策", "如您撤回本软件隐私政策的授权，我们将无法再为您提供相应的服务且软件会退出到app首页，请谨慎考虑后再进行操作", "确认撤回", "暂不撤回", new OnButtonClick() {

                                @Override
                                public void button01ClickListener() {
                                    // The first button confirms withdrawal: consent is revoked for
                                    // both the push and Mob SDKs, the isYES flag is cleared, and
                                    // the process ends; the second button leaves everything as it
                                    // is.
                                    JCollectionAuth.setAuth(activity, false);
                                    MobSDK.submitPolicyGrantResult(false);
                                    PreferenceUtil.putBoolean("isYES", false);
                                    System.exit(0);
                                }

                                @Override
                                public void button02ClickListener() {

                                }
                            });

                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server to delete the account by user id; an ok response clears the stored user the
     * same way logout does and resets the exit label, any server reply shows its message, and a
     * network error shows a fixed failure toast.
     */
    final void logOff(User user) {
        OkHttpUtils.post().url("https://www.app-host.example/app/user/logoff").addParams("userId", String.valueOf(user.getUser_id())).build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("注销失败，请联系客服");
            }

            @Override
            public void onResponse(RetStringResult response, int id) {
                if (response.isOk()) {
                    cyvetix.com.utils.PreferenceUtil.putString("user", "");
                    tv_exit.setText("前往登录");
                    ToastUtil.show(response.getMessage());
                } else {
                    ToastUtil.show(response.getMessage());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the request started with code 100 gets the success toast;
        // other results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            ToastUtil.show("修改登录密码成功");
        }
    }


}
