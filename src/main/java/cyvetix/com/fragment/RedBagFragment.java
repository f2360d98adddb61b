/*
 * Shows a web page in a WebView with a progress bar, plus an image button that copies a share code
 * for a logged-in user and opens a bottom sheet of app-launch buttons. lazyLoad finds the views,
 * quietly fetches the code if a user is logged in, and then sets up the page through setData. The
 * button handler, getShareCode and getPopupWindow all use the shareCode field. If a tap finds no
 * code, the code is fetched first and the sheet opens only when that request succeeds; if the code
 * is already there, the sheet opens at once. A user who is not logged in is sent to the login
 * screen instead.
 */
package cyvetix.com.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrovio.callback.JSONCallback;
import com.belrovio.logger.Logger;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.ui.view.ProgressWebView;
import com.belrovio.util.PackageUtils;
import com.belrovio.util.SafeUtil;
import com.belrovio.util.ToastUtil;
import com.belrovio.util.glide.GlideUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import cyvetix.com.R;
import cyvetix.com.activity.UserLoginActivity;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.User;
import cyvetix.com.popup.CommonDialog;
import cyvetix.com.task.IntentTask;
import cyvetix.com.task.UserTask;
import cyvetix.com.utils.ClipboardUtil;

import okhttp3.Call;

public class RedBagFragment extends BaseFragment {


    private ProgressWebView webView;
    private ImageView iv_button;
    /**
     * Share code returned by the server. It stays null until a getShareCode request succeeds, and
     * every successful request, silent or tap-triggered, overwrites it.
     */
    private String shareCode;
    /**
     * The inflated share layout and the popup that holds it are created together on the first
     * getPopupWindow call and reused after that, so photoWindow is non-null whenever bottomView
     * is.
     */
    private View bottomView;
    private PopupWindow photoWindow;

    @Override
    protected int setContentView() {
        return R.layout.activity_share_get_red_bag;
    }

    @Override
    protected void lazyLoad() {
        // The views are looked up here, and setData must run after these assignments because it
        // uses both fields.
        webView = findView(com.yc.toollib.R.id.webView);
        iv_button = findView(R.id.iv_button);
        User user = UserTask.getInstance().getUser();
        if (user != null) {
            // Fetches with isAutoLoad true, so a failure shows no toast and a success only stores
            // the code; opening the fragment never opens the share sheet by itself.
            getShareCode(user, true);
        }
        GlideUtil.loadImage(iv_button,"http://www.exam-app.example/files/images/activity/button_lijicanyu.png",R.mipmap.bg_tika_teka);
        setData();
    }

    private void setData() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Serves a cached copy of the page whenever one exists, even a stale one, and goes to the
        // network only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The url is replaced with null before the default alert handling runs; message
                // and result are passed on unchanged.
                return super.onJsAlert(view, null, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any value below 100 makes the bar visible and moves it forward, so a later load
                // shows it again; reaching 100 hides it.
                if(newProgress < 100) {
                    if(webView.getProgressbar().getVisibility() == View.GONE) {
                        webView.getProgressbar().setVisibility(View.VISIBLE);
                    }
                    webView.getProgressbar().setProgress(newProgress);
                }else {
                    webView.getProgressbar().setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.loadUrl("http://www.exam-app.example/files/appweb/index.html");

        // In the title bar, the back control and the right button are hidden, leaving only the
        // centred title.
        backClick().setVisibility(View.GONE);
        setCenterTitle("分享赚现金，可立即提现");
        rightButton().setVisibility(View.GONE);
        iv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is read again on every tap, so a login made after the fragment loaded
                // is picked up without reloading it.
                User user = UserTask.getInstance().getUser();
                if (user != null) {
                    // An empty code means the earlier fetch failed or has not returned yet.
                    // Fetching with isAutoLoad false makes the response either open the sheet or
                    // show an error toast.
                    if (TextUtils.isEmpty(shareCode)) {
                        getShareCode(user, false);
                    } else {
                        getPopupWindow();
                    }
                } else {
                    IntentTask.getInstance().jumpActivity(activity, UserLoginActivity.class);
                }
            }
        });
    }

    /*
    获取分享码，isAutoLoad 为 true 时不提示错误也不弹出分享窗口
     */
    public void getShareCode(User user, final boolean isAutoLoad) {
        Map<String, String> paramMap = new HashMap<>();
        // The request has a single parameter: the user id, turned into a string and passed through
        // SafeUtil.rsaEncrypt with argument 3.
        paramMap.put("key1", SafeUtil.rsaEncrypt("" + user.getUser_id(), 3));

        OkHttpUtils.post()
                .url("https://www.exam-app.example/app/common/homeShareCode")
                .params(paramMap)
                .build()
                .execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!isAutoLoad) {
                            ToastUtil.show("获取验证码失败");
                        }
                    }

                    @Override
                    public void onResponse(RetStringResult result, int id) {
                        // There are three outcomes: a null result, a non-ok result that shows the
                        // server message, and an ok result that stores getData as the code. Toasts
                        // and the popup appear only when isAutoLoad is false.
                        if (result != null) {
                            if (result.isOk()) {
                                shareCode = result.getData();
                                if (!isAutoLoad) {
                                    getPopupWindow();
                                }
                                Logger.getDefaultLogger().e("分享码：" + shareCode);
                            } else {
                                if (!isAutoLoad) {
                                    ToastUtil.show(result.getMessage());
                                }
                            }
                        } else {
                            if (!isAutoLoad) {
                                ToastUtil.show("获取验证码失败,请重试");
                            }
                        }
                    }
                });
    }

    private void getPopupWindow() {
        // Every call copies text with the code between two @ markers to the clipboard, even when
        // the sheet is already showing.
        ClipboardUtil.copy("复制此文字，打开-->考证宝典，可领取大额红包！@" + shareCode + "@，在软件中可直接抵现金使用");
        ToastUtil.show("分享码复制成功，可以分享给朋友了");
        TextView wx_share, qq_share, ali_share, tvCancel;
        if (bottomView == null) {
            bottomView = View.inflate(activity, R.layout.popup_share, null);
            photoWindow = CommonDialog.getPopupWindow(bottomView, R.style.bottomPopup, Gravity.BOTTOM);
        }
        // Keeps the same popup from being shown twice when the button is tapped repeatedly.
        if (!photoWindow.isShowing()) {
            photoWindow.showAtLocation(bottomView, Gravity.BOTTOM, 0, 0);
        }
        // Listeners are set again on every call. Each set replaces the earlier one on the same
        // view, so repeated calls still leave one listener per button.
        wx_share = bottomView.findViewById(R.id.wx_share);
        qq_share = bottomView.findViewById(R.id.qq_share);
        ali_share = bottomView.findViewById(R.id.ali_share);
        tvCancel = bottomView.findViewById(R.id.tvCancel);
        wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three share buttons follow the same pattern: if the package is installed,
                // its launcher intent is started; if not, a toast asks the user to install it. The
                // intent carries no extras, so only the clipboard holds the code.
                if (PackageUtils.isInstalled(activity, "com.tencent.mm")) {
                    final Intent launchIntentForPackage = activity.getPackageManager()
                            .getLaunchIntentForPackage("com.tencent.mm");
                    startActivity(launchIntentForPackage);
                } else {
                    ToastUtil.show("您的手机暂未安装微信，请安装后重试");
                }
            }
        });

        qq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PackageUtils.isInstalled(activity, "com.tencent.mobileqq")) {
                    final Intent launchIntentForPackage = activity.getPackageManager()
                            .getLaunchIntentForPackage("com.tencent.mobileqq");
                    startActivity(launchIntentForPackage);
                } else {
                    ToastUtil.show("您的手机暂未安装QQ，请安装后重试");
                }
            }
        });

        ali_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PackageUtils.isInstalled(activity, "com.eg.android.AlipayGphone")) {
                    final Intent launchIntentForPackage = activity.getPackageManager()
                            .getLaunchIntentForPackage("com.eg.android.AlipayGphone");
                    startActivity(launchIntentForPackage);
                } else {
                    ToastUtil.show("您的手机暂未安装支付宝，请安装后重试");
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the window; the inflated view and the popup are kept for the
                // next call.
                photoWindow.dismiss();
            }
        });
    }
}
