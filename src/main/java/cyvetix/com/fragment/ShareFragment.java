/*
 * Shows the user's referral page: how many people they invited, who invited them, and a way to
 * share a personal share image. lazyLoad binds the views and loads the counts with getShareNum.
 * Tapping share runs getShareCode, which asks the server for the image address, passes it with the
 * user id to DownloadSaveImage, and then opens the bottom popup from getPopupWindow. Each popup
 * button looks for a file named from that same user id under the camera folder of external
 * storage. It shares the file only if the file exists when the button is tapped, so the file name
 * must match what the download writes.
 */
package cyvetix.com.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.belrovio.callback.JSONCallback;
import com.belrovio.ui.activity.WebActivity;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.PackageUtils;
import com.belrovio.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import cyvetix.com.R;
import cyvetix.com.activity.ShareListActivity;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.User;
import cyvetix.com.popup.CommonDialog;
import cyvetix.com.task.UserTask;
import cyvetix.com.utils.DownloadSaveImage;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐分成
 */
public class ShareFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Only getShareNum sets the text of these two views; tvShareNum also opens the invited-users
     * list when clicked.
     */
    private TextView tvShareNum;
    private TextView inviteMe;
    // popupWindow
    private PopupWindow photoWindow;
    /**
     * Stays null until the first successful share-code response. getPopupWindow then inflates it
     * and builds photoWindow in the same step, so the two are created together and reused for
     * later shares.
     */
    private View bottomView;

    @Override
    protected void lazyLoad() {
        // The views must be found before getShareNum runs, because its callbacks write into
        // tvShareNum and inviteMe.
        findView(R.id.back).setOnClickListener(this);
        findView(R.id.iv_simple).setOnClickListener(this);
        findView(R.id.tv_share).setOnClickListener(this);
        tvShareNum = (TextView) findView(R.id.tv_invite_num);
        tvShareNum.setOnClickListener(this);
        inviteMe = (TextView) findView(R.id.invite_me);
        getShareNum();
    }

    @Override
    public void onClick(View v) {
        // The count-view and share paths both need a logged-in user and send the user to login
        // otherwise; the back and rules paths need no user.
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.iv_simple:
                // The rules page opens in the in-app web activity, with the address and page title
                // passed as extras.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("webPath", "http://www.exam-app.example/files/html/jianzhi.html");
                intent.putExtra("title", "兼职规则");
                startActivity(intent);
                break;
            case R.id.tv_share:
                getShareCode();
                break;
            case R.id.tv_invite_num:
                User user = UserTask.getInstance().getUser();
                if (user != null) {
                    startActivity(new Intent(getActivity(), ShareListActivity.class));
                } else {
                    UserTask.getInstance().jumpLoginActivity(activity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取分享二维码
     */
    private void getShareCode() {
        // The user is held final so the response callback can use the same id for both the
        // download and the popup file name.
        final User user = UserTask.getInstance().getUser();
        if (user != null) {
            // Sends the user id as "key". A reply whose "state" is "ok" carries the image address
            // in "data"; any other reply carries a readable reason in "msg".
            OkHttpUtils.post().url("https://www.exam-app.example/kzbd/user/getShareCode")
                    .addParams("key", String.valueOf(user.getUser_id()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.show("获取推广码失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // getString throws JSONException when a key is missing or the body
                                // is not JSON. That lands in the catch and shows the same failure
                                // toast as a network error.
                                if (object.getString("state").equals("ok")) {
                                    String shareImage = object.getString("data");
                                    // The download is started before the popup is shown. A share
                                    // button tapped before the file is on disk falls into its
                                    // missing-file toast.
                                    DownloadSaveImage.downloadImg(activity, shareImage, user.getUser_id());
                                    getPopupWindow(user.getUser_id());
                                } else {
                                    ToastUtil.show(object.getString("msg"));
                                }
                            } catch (JSONException e) {
                                ToastUtil.show("获取推广码失败");
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            // With no logged-in user, no request is sent.
            UserTask.getInstance().jumpLoginActivity(activity);
        }
    }

    /**
     * 获取分享人数
     */
    private void getShareNum() {
        User user = UserTask.getInstance().getUser();
        if (user != null) {
            // JSONCallback turns the body into a RetStringResult. Its data is the invite count and
            // its message is the inviter's name.
            OkHttpUtils.post().url("https://www.exam-app.example/kzbd/user/shareNum")
                    .addParams("userId", String.valueOf(user.getUser_id()))
                    .build()
                    .execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network error and a non-ok result fall back to the same texts: a
                            // zero count and a failure line.
                            tvShareNum.setText("0人>");
                            inviteMe.setText("获取数据失败");
                        }

                        @Override
                        public void onResponse(RetStringResult response, int id) {
                            if (response.isOk()) {
                                tvShareNum.setText(response.getData() + "人>");
                                // TextUtils.isEmpty treats null and "" alike, so a missing inviter
                                // name shows the no-inviter label.
                                if (TextUtils.isEmpty(response.getMessage())) {
                                    inviteMe.setText("我的邀请人:无");
                                } else {
                                    inviteMe.setText("我的邀请人:" + response.getMessage());
                                }
                            } else {
                                tvShareNum.setText("0人>");
                                inviteMe.setText("获取数据失败");
                            }

                        }
                    });
        } else {
            // When logged out, no request is made and both views show the logged-out text.
            tvShareNum.setText("未登录");
            inviteMe.setText("未登录");
        }
    }

    /**
     * Runs after each successful share-code response. Listeners are set again on every call; a
     * view keeps only its latest listener, so the buttons always use the user_id from the latest
     * call.
     */
    private void getPopupWindow(final long user_id) {
        if (bottomView == null) {
            bottomView = View.inflate(activity, R.layout.popup_share, null);
            photoWindow = CommonDialog.getPopupWindow(bottomView, R.style.bottomPopup, Gravity.BOTTOM);
        }
        // The isShowing check stops a second share tap from showing the window again while it is
        // already visible.
        if (!photoWindow.isShowing())
            photoWindow.showAtLocation(bottomView, Gravity.BOTTOM, 0, 0);
        TextView wxShare = (TextView) bottomView.findViewById(R.id.wx_share);
        TextView wxFriend = (TextView) bottomView.findViewById(R.id.wx_friend);
        TextView qqShare = (TextView) bottomView.findViewById(R.id.qq_share);
        TextView aliShare = (TextView) bottomView.findViewById(R.id.ali_share);
        TextView cancel = (TextView) bottomView.findViewById(R.id.tvCancel);
        wxShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is the external storage root plus /DCIM/Camera/ plus the id with
                // "share.jpg" appended and no separator, so user 42 gives
                // .../DCIM/Camera/42share.jpg.
                File imageFile = new File(Environment.getExternalStorageDirectory().getPath()
                        + "/DCIM/Camera/" + user_id + "share.jpg");
                if (imageFile.isFile() && imageFile.exists()) {
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        imageUri = FileProvider.getUriForFile(activity,
                                "cyvetix.com.fileprovider", imageFile);
                    } else {
                        imageUri = Uri.fromFile(imageFile);
                    }
                    // The intent names one activity of this package directly, so the installed
                    // check comes first and a missing app gets a toast instead of a failed launch.
                    if (PackageUtils.isInstalled(activity, "com.tencent.mm")) {
                        // 微信
                        Intent intent = new Intent();
                        ComponentName componentName = new ComponentName("com.tencent.mm",
                                "com.tencent.mm.ui.tools.ShareImgUI");
                        intent.setComponent(componentName);
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        intent.setType("image/*");
                        // NEW_TASK lets the share screen start in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The explicit intent is wrapped in a chooser titled "Share".
                        startActivity(Intent.createChooser(intent, "Share"));
                    } else {
                        ToastUtil.show("您的手机暂未安装微信，请安装后重试");
                    }
                } else {
                    ToastUtil.show("获取自定义二维码失败:0");
                }
            }
        });
        // Same file and URI steps as the first button, but it targets another activity of the same
        // package and starts it directly through activity, without a chooser.
        wxFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File imageFile = new File(Environment.getExternalStorageDirectory().getPath()
                        + "/DCIM/Camera/" + user_id + "share.jpg");
                if (imageFile.isFile() && imageFile.exists()) {
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        imageUri = FileProvider.getUriForFile(activity,
                                "cyvetix.com.fileprovider", imageFile);
                    } else {
                        imageUri = Uri.fromFile(imageFile);
                    }
                    if (PackageUtils.isInstalled(activity, "com.tencent.mm")) {
                        // 微信
                        Intent intent = new Intent();
                        ComponentName componentName = new ComponentName("com.tencent.mm",
                                "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                        intent.setComponent(componentName);
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        intent.setType("image/*");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } else {
                        ToastUtil.show("您的手机暂未安装微信，请安装后重试");
                    }
                } else {
                    ToastUtil.show("获取自定义二维码失败:0");
                }
            }
        });
        // For this package, the app's own launch intent is reused: its main-activity component is
        // kept and the action is changed to SEND with the image attached.
        qqShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File imageFile = new File(Environment.getExternalStorageDirectory().getPath()
                        + "/DCIM/Camera/" + user_id + "share.jpg");
                if (imageFile.isFile() && imageFile.exists()) {
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        imageUri = FileProvider.getUriForFile(activity,
                                "cyvetix.com.fileprovider", imageFile);
                    } else {
                        imageUri = Uri.fromFile(imageFile);
                    }
                    // Unlike the first two buttons, this intent sets no NEW_TASK flag and is
                    // started through the fragment.
                    if (PackageUtils.isInstalled(activity, "com.tencent.mobileqq")) {
                        // qq
                        Intent intent = activity.getPackageManager().
                                getLaunchIntentForPackage("com.tencent.mobileqq"); //包名
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        intent.setType("image/*");
                        startActivity(intent);
                    } else {
                        ToastUtil.show("您的手机暂未安装QQ，请安装后重试");
                    }
                } else {
                    ToastUtil.show("获取自定义二维码失败:0");
                }
            }
        });
        // Same launch-intent pattern as the previous button, applied to a different package with
        // its own not-installed toast.
        aliShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File imageFile = new File(Environment.getExternalStorageDirectory().getPath()
                        + "/DCIM/Camera/" + user_id + "share.jpg");
                if (imageFile.isFile() && imageFile.exists()) {
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        imageUri = FileProvider.getUriForFile(activity,
                                "cyvetix.com.fileprovider", imageFile);
                    } else {
                        imageUri = Uri.fromFile(imageFile);
                    }
                    if (PackageUtils.isInstalled(activity, "com.eg.android.AlipayGphone")) {
                        // ali
                        Intent intent = activity.getPackageManager().
                                getLaunchIntentForPackage("com.eg.android.AlipayGphone"); //包名
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        intent.setType("image/*");
                        startActivity(intent);
                    } else {
                        ToastUtil.show("您的手机暂未安装支付宝，请安装后重试");
                    }
                } else {
                    ToastUtil.show("获取自定义二维码失败:0");
                }
            }
        });
        // Cancel only dismisses the window. bottomView and photoWindow are kept, so the next share
        // reuses them.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoWindow.dismiss();
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_share;
    }
}
