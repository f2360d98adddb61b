/*
 * Shows the user's part-time income screen. Three tabs swap list fragments into one container, and
 * a share button opens a sheet for the user's invite code. When the screen loads, getData fetches
 * the account and writes the returned count into the middle tab's label. Each tab handler replaces
 * the fragment and restyles the tabs. The share button asks the server for a share-code image URL.
 * On success it passes that URL to DownloadSaveImage and shows a bottom popup. Each popup button
 * looks for a per-user JPEG under DCIM/Camera and sends it to another app with ACTION_SEND.
 */
package cyvetix.com.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.belrovio.callback.JSONCallback;
import com.belrovio.ui.activity.BaseActivity;
import com.belrovio.ui.activity.WebActivity;
import com.belrovio.util.PackageUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import cyvetix.com.R;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.User;
import cyvetix.com.fragment.ShareIncomeListFragment;
import cyvetix.com.fragment.ShareListFragment;
import cyvetix.com.popup.CommonDialog;
import cyvetix.com.task.UserTask;
import cyvetix.com.utils.DownloadSaveImage;
import com.belrovio.util.ToastUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareIncomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab labels. The selected tab is drawn in blue at 18sp and the other two in grey at 14sp, so
     * every tab case must restyle all three.
     */
    private TextView all, my_invite, invite_fail;
    /**
     * The income list currently shown, or the last one shown. Only the all and invite_fail tabs
     * replace it.
     */
    public ShareIncomeListFragment fragment;
    /**
     * Header rows above the list. ll_income is visible for the two income-list tabs and ll_invite
     * for the invite tab.
     */
    public LinearLayout ll_income, ll_invite;
    /**
     * Built lazily on the first share request and then reused. A null bottomView means neither the
     * view nor the window exists yet.
     */
    private PopupWindow photoWindow;
    private View bottomView;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {

        return R.layout.activity_share_income;
    }

    @Override
    protected void initView() {
        // Reuses a fragment that is already in flContent, such as one restored after recreation,
        // so a second copy is not added on top. If some other fragment type sits there, neither
        // branch runs and fragment stays null.
        if (getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof ShareIncomeListFragment) {
            fragment = (ShareIncomeListFragment) getSupportFragmentManager().findFragmentById(R.id.flContent);
        } else if (getSupportFragmentManager().findFragmentById(R.id.flContent) == null) {
            fragment = new ShareIncomeListFragment();
            Bundle b = new Bundle();
            // State -2 is the same argument the all tab passes in onClick, so the first screen
            // matches that tab. The invite_fail tab passes -1.
            b.putInt("state", -2);
            fragment.setArguments(b);
            getSupportFragmentManager().beginTransaction().add(R.id.flContent, fragment).commit();
        }
        all = (TextView) findView(R.id.all);
        all.setOnClickListener(this);
        my_invite = (TextView) findView(R.id.my_invite);
        my_invite.setOnClickListener(this);
        invite_fail = (TextView) findView(R.id.invite_fail);
        invite_fail.setOnClickListener(this);
        ll_income = (LinearLayout) findView(R.id.ll_income);
        ll_invite = (LinearLayout) findView(R.id.ll_invite);
        findView(R.id.tv_share_invite_code).setOnClickListener(this);
    }

    @Override
    protected void getData() {
        getMyAccount();
    }

    @Override
    protected void setData() {
        setCenterTitle("兼职收益");
        rightButton().setText("兼职规则");
        rightButton().setTextSize(12);
        // Opens the rules page in WebActivity, passing the page address and the title through the
        // webPath and title extras.
        rightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("webPath", "http://www.sample-exam.example/files/html/jianzhi.html");
                intent.putExtra("title", "兼职规则");
                startActivity(intent);
            }
        });
        backClick();

    }

    @Override
    public void onClick(View view) {
        // Each tab uses replace, so flContent holds one list at a time. Tapping the same tab again
        // builds and swaps in a fresh fragment.
        switch (view.getId()) {
            case R.id.all:
                fragment = new ShareIncomeListFragment();
                Bundle b = new Bundle();
                b.putInt("state", -2);
                fragment.setArguments(b);
                getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();
                ll_invite.setVisibility(View.GONE);
                ll_income.setVisibility(View.VISIBLE);
                all.setTextColor(getResources().getColor(R.color.blue_0A7BDD));
                all.setTextSize(18);
                my_invite.setTextColor(getResources().getColor(R.color.color_a04c4c4c));
                my_invite.setTextSize(14);
                invite_fail.setTextColor(getResources().getColor(R.color.color_a04c4c4c));
                invite_fail.setTextSize(14);
                break;
            case R.id.my_invite:
                // This branch does not assign the fragment field. After switching to this tab, the
                // field still points at the income fragment that replace just removed.
                ShareListFragment fragment1 = new ShareListFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment1).commit();
                ll_invite.setVisibility(View.VISIBLE);
                ll_income.setVisibility(View.GONE);
                my_invite.setTextColor(getResources().getColor(R.color.blue_0A7BDD));
                my_invite.setTextSize(18);
                all.setTextColor(getResources().getColor(R.color.color_a04c4c4c));
                all.setTextSize(14);
                invite_fail.setTextColor(getResources().getColor(R.color.color_a04c4c4c));
                invite_fail.setTextSize(14);
                break;
            case R.id.invite_fail:
                fragment = new ShareIncomeListFragment();
                Bundle b2 = new Bundle();
                b2.putInt("state", -1);
                fragment.setArguments(b2);
                getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();
                ll_invite.setVisibility(View.GONE);
                ll_income.setVisibility(View.VISIBLE);
                invite_fail.setTextColor(getResources().getColor(R.color.blue_0A7BDD));
                invite_fail.setTextSize(18);
                all.setTextColor(getResources().getColor(R.color.color_a04c4c4c));
                all.setTextSize(14);
                my_invite.setTextColor(getResources().getColor(R.color.color_a04c4c4c));
                my_invite.setTextSize(14);
                break;
            case R.id.tv_share_invite_code:
                getShareCode();
                break;
        }
    }

    /**
     * 请求我的账户信息
     */
    public void getMyAccount() {
        // The user id is sent as the userId form parameter. loadDialog is shown here and dismissed
        // in both onError and onResponse, so a failed request does not leave it open.
        User user = UserTask.getInstance().getUser();
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(user.getUser_id()));
        loadDialog.show();
        OkHttpUtils.post().params(params)
                .url("https://www.sample-exam.example/kzbd/user/account")
                .build()
                .execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadDialog.dismiss();
                        ToastUtil.show("请检查网络");
                    }

                    @Override
                    public void onResponse(RetStringResult retWrapper, int id) {
                        loadDialog.dismiss();
                        // On success the message field carries the invite count. A null message
                        // shows as 0. For example, message "5" gives the label 我的邀请(5). On failure
                        // the message is shown as a toast instead.
                        if (retWrapper.isOk()) {
                            my_invite.setText("我的邀请(" + (retWrapper.getMessage() == null ? 0 : retWrapper.getMessage()) + ")");
                        } else {
                            ToastUtil.show(retWrapper.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取分享二维码
     */
    private void getShareCode() {
        // Declared final so the callback can read the user id later. With no logged-in user, no
        // request is made and the login screen opens instead.
        final User user = UserTask.getInstance().getUser();
        if (user != null) {
            OkHttpUtils
                    .post()
                    .url("https://www.sample-exam.example/kzbd/user/getShareCode")
                    .addParams("key", String.valueOf(user.getUser_id()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            com.belrovio.util.ToastUtil.show("获取推广码失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject json = new JSONObject(response);
                                // The response is read as JSON with state, data and msg keys. A
                                // missing key or a non-JSON body throws JSONException, which ends
                                // in the same failure toast as a network error.
                                if (json.getString("state").equals("ok")) {
                                    String imageUrl = json.getString("data");
                                    // The popup opens right after the download call. Each share
                                    // button checks for the file only when tapped, so if the image
                                    // is not on disk yet, the button shows the error toast rather
                                    // than sending.
                                    DownloadSaveImage.downloadImg(activity, imageUrl, user.getUser_id());
                                    getPopupWindow(user.getUser_id());
                                } else {
                                    com.belrovio.util.ToastUtil.show(json.getString("msg"));
                                }
                            } catch (JSONException e) {
                                com.belrovio.util.ToastUtil.show("获取推广码失败");
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            UserTask.getInstance().jumpLoginActivity(activity);
        }
    }

    /**
     * Creates the view and window only once. It shows the window only if it is not already
     * showing. On every call it sets all click listeners again, replacing the earlier ones, so the
     * buttons use the user_id passed most recently.
     */
    private void getPopupWindow(final long user_id) {
        if (null == bottomView) {
            bottomView = View.inflate(this.activity, R.layout.popup_share_invite_code, null);
            photoWindow = CommonDialog.getPopupWindow(bottomView, R.style.bottomPopup, Gravity.BOTTOM);
        }
        if (!photoWindow.isShowing()) {
            photoWindow.showAtLocation(bottomView, Gravity.BOTTOM, 0, 0);
        }
        TextView wx_share = (TextView) bottomView.findViewById(R.id.wx_share);
        TextView wx_friend = (TextView) bottomView.findViewById(R.id.wx_friend);
        TextView qq_share = (TextView) bottomView.findViewById(R.id.qq_share);
        TextView ali_share = (TextView) bottomView.findViewById(R.id.ali_share);
        TextView tvCancel = (TextView) bottomView.findViewById(R.id.tvCancel);
        final TextView invite_code = (TextView) bottomView.findViewById(R.id.invite_code);
        // Reads the invite code from the current user on every call, so the text stays current
        // even though the view is reused.
        invite_code.setText(UserTask.getInstance().getUser().getUser_invite_code());
        TextView tv_copy = (TextView) bottomView.findViewById(R.id.tv_copy);
        wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every share button builds the same path: external storage root + /DCIM/Camera/ +
                // user id + share.jpg. For example, user 42 gives <root>/DCIM/Camera/42share.jpg.
                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + user_id + "share.jpg");
                if (file.isFile() && file.exists()) {
                    Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(activity, "cyvetix.com.fileprovider", file) : Uri.fromFile(file);
                    if (PackageUtils.isInstalled(activity, "com.tencent.mm")) {
                        Intent intent = new Intent();
                        // An explicit ComponentName sends the intent to one named activity inside
                        // the checked package rather than to any app that handles ACTION_SEND.
                        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                        intent.setComponent(comp);
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setType("image/*");
                        // NEW_TASK starts the target in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(intent, "Share"));
                    } else {
                        com.belrovio.util.ToastUtil.show("您的手机暂未安装微信，请安装后重试");
                    }
                } else {
                    com.belrovio.util.ToastUtil.show("获取自定义二维码失败:0");
                }
            }
        });
        wx_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + user_id + "share.jpg");
                if (file.isFile() && file.exists()) {
                    Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(activity, "cyvetix.com.fileprovider", file) : Uri.fromFile(file);
                    if (PackageUtils.isInstalled(activity, "com.tencent.mm")) {
                        Intent intent = new Intent();
                        // Same pattern as the first button, but with a different target activity
                        // in the same package. This one is started directly, without a chooser.
                        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                        intent.setComponent(comp);
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setType("image/*");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } else {
                        com.belrovio.util.ToastUtil.show("您的手机暂未安装微信，请安装后重试");
                    }
                } else {
                    com.belrovio.util.ToastUtil.show("获取自定义二维码失败:0");
                }
            }
        });
        qq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + user_id + "share.jpg");
                if (file.isFile() && file.exists()) {
                    Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(activity, "cyvetix.com.fileprovider", file) : Uri.fromFile(file);
                    if (PackageUtils.isInstalled(activity, "com.tencent.mobileqq")) {
                        // Takes the package's launcher intent and turns it into an image send. The
                        // intent keeps that package's launch component and now carries the image
                        // stream.
                        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setType("image/*");
                        startActivity(intent);
                    } else {
                        com.belrovio.util.ToastUtil.show("您的手机暂未安装QQ，请安装后重试");
                    }
                } else {
                    com.belrovio.util.ToastUtil.show("获取自定义二维码失败:0");
                }
            }
        });
        ali_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + user_id + "share.jpg");
                if (file.isFile() && file.exists()) {
                    Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(activity, "cyvetix.com.fileprovider", file) : Uri.fromFile(file);
                    if (PackageUtils.isInstalled(activity, "com.eg.android.AlipayGphone")) {
                        // Same launch-intent pattern as the previous button, checked against a
                        // different package.
                        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setType("image/*");
                        startActivity(intent);
                    } else {
                        com.belrovio.util.ToastUtil.show("您的手机暂未安装支付宝，请安装后重试");
                    }
                } else {
                    com.belrovio.util.ToastUtil.show("获取自定义二维码失败:0");
                }
            }

        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the popup. bottomView and photoWindow are kept, so the next share
                // request reuses them.
                photoWindow.dismiss();
            }
        });

        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

                // If the clipboard service is unavailable, the user is told to copy the code by
                // hand.
                if (cm != null) {
                    ClipData clipData = ClipData
                            .newPlainText("label", invite_code.getText());
                    cm.setPrimaryClip(clipData);
                    ToastUtil.show("复制成功，可以发给朋友们了。");
                } else {
                    ToastUtil.show("复制失败，请手动复制");
                }
            }
        });
    }
}
