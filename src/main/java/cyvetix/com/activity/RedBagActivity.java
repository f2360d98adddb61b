/*
 * Shows a red-packet promotion page: a web view renders content passed in the launching intent,
 * and one image button below it either claims the packet or shares a code, depending on the action
 * type from the same intent. getData reads the extras and silently prefetches the share code for a
 * logged-in user. setData configures the web view and wires the button. The click handler branches
 * into getRedBag, a login or registration screen, or getShareCode and getPopupWindow. The
 * shareCode field is the state shared between the prefetch, the click handler and the share popup,
 * whose view and window are created on first use and reused.
 */
package cyvetix.com.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.belrovio.ui.activity.BaseActivity;
import com.belrovio.ui.view.ProgressWebView;
import com.belrovio.util.DialogUtil;
import com.belrovio.util.PackageUtils;
import com.belrovio.util.SafeUtil;
import com.belrovio.util.ToastUtil;
import com.belrovio.util.glide.GlideUtil;
import com.yc.toollib.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.User;
import cyvetix.com.popup.CommonDialog;
import cyvetix.com.task.IntentTask;
import cyvetix.com.task.UserTask;
import cyvetix.com.utils.ClipboardUtil;

import okhttp3.Call;

public class RedBagActivity extends BaseActivity {
    /**
     * All of these come from the launching intent except shareCode, which stays null until a
     * successful share-code request fills it; imageUrl becomes the web content and imageAction
     * becomes the button's picture.
     */
    private String imageUrl,imageAction,actionType,actionGoal,activityId,title,shareCode;
    private ProgressWebView webView;
    private ImageView iv_button;
    /**
     * Created together with bottomView on the first getPopupWindow call and kept afterwards, so a
     * non-null bottomView means photoWindow is set too.
     */
    private PopupWindow photoWindow;
    private View bottomView;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return cyvetix.com.R.layout.activity_share_get_red_bag;
    }

    @Override
    protected void initView() {
        webView = (ProgressWebView) findView(R.id.webView);
        iv_button = (ImageView) findView(cyvetix.com.R.id.iv_button);
    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        if (intent != null){
            // data1 may hold either an address or raw HTML; setData picks how to load it by its
            // prefix.
            imageUrl = intent.getStringExtra("data1");
            imageAction = intent.getStringExtra("key1");
            actionType = intent.getStringExtra("key2");
            actionGoal = intent.getStringExtra("key3");
            activityId = intent.getStringExtra("key4");
            title = intent.getStringExtra("title");
            Logger.getDefaultLogger().e("红包详情图片："+imageUrl);
            // imageAction is the image address for the button, with a bundled mipmap passed as the
            // default image.
            GlideUtil.loadImage(iv_button,imageAction,cyvetix.com.R.mipmap.bg_tika_teka);
        }


        // The prefetch runs only for a logged-in user; passing true keeps it silent, so failures
        // show no toast and success does not open the popup.
        User user = UserTask.getInstance().getUser();
        if (user != null){
            getShareCode(user,true);
        }

    }

    @Override
    protected void setData() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // A cached copy is used whenever one exists, even if stale; the network is used only when
        // nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, null, message, result);
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown and tracks progress below 100 and hidden at 100, e.g. 40 shows
                // the bar at 40 while 100 hides it.
                if (newProgress < 100) {
                    if (webView.getProgressbar().getVisibility() == View.GONE){
                        webView.getProgressbar().setVisibility(View.VISIBLE);
                    }
                    webView.getProgressbar().setProgress(newProgress);
                }else {
                    webView.getProgressbar().setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Any string starting with "http" (which already covers "https") or "file" is loaded as an
        // address; anything else, such as "<p>...</p>", is rendered as inline HTML with no base
        // URL.
        if (imageUrl.startsWith("http") || imageUrl.startsWith("https") || imageUrl.startsWith("file")){
            webView.loadUrl(imageUrl);
        }else {
            webView.loadDataWithBaseURL(null, imageUrl, "text/html", "UTF-8", null);
        }
        backClick();
        setCenterTitle(title);//标题更改
        rightButton().setVisibility(View.GONE);//右按钮隐藏
        iv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = UserTask.getInstance().getUser();

                // actionType chooses the behaviour: "跳转" (jump) claims the packet when logged in
                // or opens a named screen otherwise, "分享" (share) handles the share code, and any
                // other value makes the tap do nothing.
                switch (actionType){
                    case "跳转":
                        if (user != null){
                            getRedBag(user);
                        }else {//未登陆
                            try {
                                // The target class name is built from the app's package name, e.g.
                                // actionGoal "UserRegisterActivity" gives
                                // "<package>.activity.UserRegisterActivity"; a name with no
                                // matching class lands in the catch below and opens the login
                                // screen instead.
                                Class<?> aClass = Class.forName(activity.getPackageName() + ".activity." + actionGoal);
                                Intent intent = new Intent(activity,aClass);

                                // Only the registration screen receives the extra "action" set to
                                // "注册" (register).
                                if ("UserRegisterActivity".equals(actionGoal)){
                                    intent.putExtra("action","注册");
                                }
                                startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                                IntentTask.getInstance().jumpActivity(activity,UserLoginActivity.class);
                            }

                        }
                        break;
                    case "分享":
                        if (user != null){
                            // No code is cached yet because the prefetch failed or has not
                            // returned, so this requests one with isAutoLoad false: the popup
                            // opens on success and each failure is toasted.
                            if (TextUtils.isEmpty(shareCode)){
                                getShareCode(user,false);
                            }else {
                                getPopupWindow();
                            }
                        }else {//未登陆
                            IntentTask.getInstance().jumpActivity(activity,UserLoginActivity.class);
                        }

                        break;
                }
            }
        });

    }


    //获取分享码
    public void getShareCode(User user,boolean isAutoLoad){
        // Posts the user id and the activity id, each passed through SafeUtil.rsaEncrypt with
        // argument 3, and stores the returned string in shareCode on success. isAutoLoad true is
        // the background prefetch from getData, where every outcome is silent. isAutoLoad false is
        // a user tap, where success opens the share popup and each failure path shows a toast.
        Map<String, String> params = new HashMap<>();
        params.put("key1", SafeUtil.rsaEncrypt(user.getUser_id() + "", 3));
        params.put("key2", SafeUtil.rsaEncrypt(activityId, 3));
        OkHttpUtils.post()
                .url("https://www.app-server.example/kzbd/common/shareCode")
                .params(params)
                .build()
                .execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!isAutoLoad){
                            ToastUtil.show("获取验证码失败");
                        }
                    }

                    @Override
                    public void onResponse(RetStringResult response, int id) {
                        if (response != null) {
                            if (response.isOk()) {//获取分享码成功
                                // Stored on the silent path as well, so the next share tap skips
                                // the network and goes straight to the popup.
                                shareCode =  response.getData();
                                if (!isAutoLoad){
                                    getPopupWindow();
                                }
                                Logger.getDefaultLogger().e("分享码："+shareCode);
                            } else {
                                if (!isAutoLoad){
                                    ToastUtil.show(response.getMessage());
                                }
                            }
                        } else {
                            if (!isAutoLoad){
                                ToastUtil.show("获取验证码失败,请重试");
                            }
                        }
                    }
                });
    }


    //领取福利
    public void getRedBag(User user){
        // The button stays unclickable while the claim request is in flight, so repeated taps
        // cannot send duplicate claims; both callbacks re-enable it, onResponse only after all of
        // its branches.
        iv_button.setClickable(false);
        Map<String, String> params = new HashMap<>();
        // Same encrypted parameters as getShareCode, sent to the claim endpoint instead.
        params.put("key1", SafeUtil.rsaEncrypt(user.getUser_id() + "", 3));
        params.put("key2", SafeUtil.rsaEncrypt(activityId, 3));
        OkHttpUtils.post()
                .url("https://www.app-server.example/kzbd/redBag/get")
                .params(params)
                .build()
                .execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show("领取红包失败");
                        iv_button.setClickable(true);
                    }

                    @Override
                    public void onResponse(RetStringResult response, int id) {
                        if (response != null) {
                            // On success the returned data is not read and a fixed image is shown
                            // in a dialog; otherwise the server's message is toasted.
                            if (response.isOk()) {//领取红包成功

                                //弹出图片
                                DialogUtil.getInstance().showImageDialog(activity,"http://www.app-server.example/files/images/red_bag/xinrendalibao.png");

                            } else {
                                ToastUtil.show(response.getMessage());
                            }
                        } else {
                            ToastUtil.show("领取红包失败,请重试");
                        }
                        iv_button.setClickable(true);
                    }
                });
    }

    /**
     * Copies a share message with shareCode placed between @ markers to the clipboard, toasts,
     * then shows the bottom share sheet. It is called only once shareCode is set, either from the
     * click handler or from a user-triggered getShareCode success.
     */
    private void getPopupWindow() {
        ClipboardUtil.copy("复制此文字，打开-->考证宝典，可领取大额红包！@"+shareCode+"@，在软件中可直接抵现金使用");
        ToastUtil.show("分享码复制成功，可以分享给朋友了");
        //设置弹窗内的自定义控件
        if (bottomView == null) {
            bottomView = View.inflate(activity, cyvetix.com.R.layout.popup_share, null);
            photoWindow = CommonDialog.getPopupWindow(bottomView, cyvetix.com.R.style.bottomPopup,Gravity.BOTTOM);
        }

        // Keeps the window from being shown twice when share is tapped while it is already open;
        // the clipboard copy above still runs on every call.
        if (!photoWindow.isShowing()) {
            photoWindow.showAtLocation(bottomView, Gravity.BOTTOM, 0, 0);
        }

        // Listeners are reassigned on every call, and each replaces the previous one, so a click
        // still triggers a single action.
        TextView wx_share = (TextView) bottomView.findViewById(cyvetix.com.R.id.wx_share);
        TextView qq_share = (TextView) bottomView.findViewById(cyvetix.com.R.id.qq_share);
        TextView ali_share = (TextView) bottomView.findViewById(cyvetix.com.R.id.ali_share);
        TextView tvCancel = (TextView) bottomView.findViewById(cyvetix.com.R.id.tvCancel);
        wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share option only launches the target app by its package name or toasts
                // that it is missing; the share text reaches that app through the clipboard copied
                // above, not through the intent.
                if (PackageUtils.isInstalled(activity,"com.tencent.mm")){
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    startActivity(intent);
                }else {
                    ToastUtil.show("您的手机暂未安装微信，请安装后重试");
                }
            }
        });

        qq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PackageUtils.isInstalled(activity,"com.tencent.mobileqq")){
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                    startActivity(intent);
                }else {
                    ToastUtil.show("您的手机暂未安装QQ，请安装后重试");
                }
            }
        });

        ali_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PackageUtils.isInstalled(activity,"com.eg.android.AlipayGphone")){
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
                    startActivity(intent);
                }else {
                    ToastUtil.show("您的手机暂未安装支付宝，请安装后重试");
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing keeps bottomView and photoWindow, so the next share reuses them.
                photoWindow.dismiss();
            }
        });
    }

}
