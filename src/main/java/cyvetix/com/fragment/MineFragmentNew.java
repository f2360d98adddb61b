/*
 * Builds the logged-in user's "mine" screen: it wires every menu row to one click handler,
 * refreshes the header from the cached user on each resume, and sends the user to the login screen
 * for most entries when nobody is logged in. A share dialog can save its image to external storage
 * and the system gallery, and the invite code can be copied to the clipboard. The fields show and
 * enterTime together track one open on-screen interval. lazyLoad, setUserVisibleHint, onStart and
 * the un-hide branch of onHiddenChanged open an interval. onStop and hiding close it and upload a
 * stay record, so each interval is reported at most once.
 */
package cyvetix.com.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.ExtraUtil;
import com.belrovio.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import cyvetix.com.R;
import cyvetix.com.activity.MineTestCardActivity;
import cyvetix.com.activity.MineWalletActivity;
import cyvetix.com.activity.MyCashActivity;
import cyvetix.com.activity.PersonCouponActivity;
import cyvetix.com.activity.PersonInfoActivity;
import cyvetix.com.activity.SettingActivity;
import cyvetix.com.activity.ShareEarningsActivity;
import cyvetix.com.activity.ShareIncomeActivity;
import cyvetix.com.bean.User;
import cyvetix.com.newkzbd.activity.ApplyListActivity;
import cyvetix.com.newkzbd.activity.DiscountCodeListActivity;
import cyvetix.com.newkzbd.activity.MineApplyActivity;
import cyvetix.com.newkzbd.activity.MyEducationActivity;
import cyvetix.com.newkzbd.newgroup.activity.MyGroupApplyActivity;
import cyvetix.com.task.IntentTask;
import cyvetix.com.task.UserTask;
import cyvetix.com.utils.ApiKit;
import cyvetix.com.utils.ChannelDeviceUtil;
import cyvetix.com.utils.CommonUtil;
import cyvetix.com.utils.DateUtil;
import cyvetix.com.utils.PreferenceUtil;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

public class MineFragmentNew extends BaseFragment implements View.OnClickListener {

    /**
     * Bound once in lazyLoad; onResume writes to them without null checks, so lazyLoad must have
     * run before the first resume.
     */
    private TextView tv_nick, tv_invite;
    private ImageView iv_head;
    private RelativeLayout rl_invite;

    /**
     * Snapshot taken in onResume and read by onClick, so a login or logout is only seen by the
     * click handlers after the next resume.
     */
    private User user;

    /**
     * Start time of the current visible interval, reset every time an interval opens and sent as
     * the start value of the stay upload.
     */
    private String enterTime = "";
    /**
     * True while an interval is open; the upload paths check it and then clear it, which keeps
     * onStop and hiding from reporting the same interval twice.
     */
    private boolean show = false;

    @Override
    protected void lazyLoad() {

        tv_nick = (TextView) findView(R.id.tv_nick);
        tv_invite = (TextView) findView(R.id.tv_invite);
        iv_head = (ImageView) findView(R.id.iv_head);
        rl_invite = (RelativeLayout) findView(R.id.rl_invite);

        findView(R.id.ll_card).setOnClickListener(this);
        findView(R.id.setting).setOnClickListener(this);
        findView(R.id.ll_coupon).setOnClickListener(this);
        findView(R.id.ll_apply).setOnClickListener(this);
        findView(R.id.ll_share_earn).setOnClickListener(this);
        findView(R.id.ll_mine_wallet).setOnClickListener(this);
        findView(R.id.tv_copy).setOnClickListener(this);
        findView(R.id.kefu).setOnClickListener(this);

        ImmersionBarHight(findView(R.id.start));

        findView(R.id.ll_mine_apply).setOnClickListener(this);
        findView(R.id.login).setOnClickListener(this);
        findView(R.id.ll_mine_group_apply).setOnClickListener(this);
        findView(R.id.ll_mine_discount).setOnClickListener(this);
        findView(R.id.education_apply).setOnClickListener(this); //教育申请
        findView(R.id.ll_mine_cash).setOnClickListener(this);
        findView(R.id.ll_mine_account).setOnClickListener(this);
        findView(R.id.ll_evaluate_app).setOnClickListener(this);

        // The first load counts as the fragment becoming visible, so an interval opens here.
        show = true;
        enterTime = DateUtil.getStringDate();
    }


    @Override
    protected int setContentView() {
        return R.layout.fragment_mine_new;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so the header follows logins and logouts made on other screens.
        user = UserTask.getInstance().getUser();
        if (user != null) {
            tv_nick.setText(user.getUser_nick());
            tv_invite.setText(user.getUser_invite_code());
            // The invite row is only visible when logged in, so onClickCopy can only be reached
            // while tv_invite holds a real invite code.
            rl_invite.setVisibility(View.VISIBLE);
            CommonUtil.loadUserImage(iv_head, user.getUser_head(), R.mipmap.default_head_icon);
        } else {
            tv_nick.setText("未登录");
            rl_invite.setVisibility(View.GONE);
            iv_head.setImageResource(R.mipmap.default_head_icon);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This only records the new visibility and restarts the clock; nothing is uploaded here,
        // so an interval that closes through this path is not reported.
        show = isVisibleToUser;
        enterTime = DateUtil.getStringDate();
    }


    @Override
    public void onClick(View v) {
        // Most entries follow one pattern: open the target screen if the snapshot user is
        // non-null, otherwise open login. Settings, copy and customer service skip the login
        // check.
        switch (v.getId()) {
            case R.id.ll_mine_discount: //优惠码页面
                if (user != null) {
                    IntentTask.getInstance().jumpActivity(getActivity(), DiscountCodeListActivity.class);
                } else {
                    UserTask.getInstance().jumpLoginActivity(activity);
                }
                break;
            case R.id.ll_card: //我的题卡
                if (user != null) {
                    IntentTask.getInstance().jumpActivity(getActivity(), MineTestCardActivity.class);
                } else {
                    UserTask.getInstance().jumpLoginActivity(activity);
                }
                break;
            case R.id.education_apply://教育申请
                if (user != null) {
                    IntentTask.getInstance().jumpActivity(getActivity(), MyEducationActivity.class);
                } else {
                    UserTask.getInstance().jumpLoginActivity(activity);
                }
                break;
            case R.id.ll_coupon: //优惠券
                if (user != null) {
                    IntentTask.getInstance().jumpActivity(getActivity(), PersonCouponActivity.class);
                } else {
                    UserTask.getInstance().jumpLoginActivity(activity);
                }
                break;
            case R.id.ll_apply://报名订单
                if (user != null) {
                    IntentTask.getInstance().jumpActivity(getActivity(), ApplyListActivity.class);
                } else {
                    UserTask.getInstance().jumpLoginActivity(activity);
                }
                break;
            case R.id.ll_share_earn: //分销
                if (user != null) {
                    IntentTask.getInstance().jumpActivity(getActivity(), ShareEarningsActivity.class);
                } else {
                    UserTask.getInstance().jumpLoginActivity(activity);
                }
                break;
            case R.id.tv_copy: //点击复制邀请码
                onClickCopy();
                break;
            case R.id.kefu: //客服
                ApiKit.PhoneDialog(activity);
                break;
            case R.id.login:
                if (user != null) {
                    IntentTask.getInstance().jumpActivity(getActivity(), PersonInfoActivity.class);
                } else {
                    UserTask.getInstance().jumpLoginActivity(activity);
                }
                break;
            case R.id.setting:
                IntentTask.getInstance().jumpActivity(getActivity(), SettingActivity.class);
                break;
            case R.id.ll_mine_apply:
                if (user != null) {
                    IntentTask.getInstance().jumpActivity(getActivity(), MineApplyActivity.class);
                } else {
                    UserTask.getInstance().jumpLoginActivity(activity);
                }
                break;
            case R.id.ll_mine_group_apply: //我的组团
                if (user != null) {
                    IntentTask.getInstance().jumpActivity(getActivity(), MyGroupApplyActivity.class);
                } else {
                    UserTask.getInstance().jumpLoginActivity(activity);
                }
                break;
            case R.id.ll_mine_wallet: //我的钱包
                if (user != null) {
                    IntentTask.getInstance().jumpActivity(getActivity(), MineWalletActivity.class);
                } else {
                    UserTask.getInstance().jumpLoginActivity(activity);
                }
                break;
            case R.id.ll_mine_cash://我的提现
                if (user != null) {
                    IntentTask.getInstance().jumpActivity(getActivity(), MyCashActivity.class);
                } else {
                    UserTask.getInstance().jumpLoginActivity(activity);
                }
                break;
            case R.id.ll_mine_account: //收益明细
                if (user != null) {
                    IntentTask.getInstance().jumpActivity(getActivity(), ShareIncomeActivity.class);
                } else {
                    UserTask.getInstance().jumpLoginActivity(activity);
                }
                break;
            case R.id.ll_evaluate_app: //好评
                // Checks a fixed list of store package names in priority order and opens the app's
                // detail page in the first one that is installed; later stores are never tried
                // once one matches.
                if (ExtraUtil.isInstalled(activity, "com.xiaomi.market")) {
                    ExtraUtil.launchAppDetail(activity, "cyvetix.com", "com.xiaomi.market");
                } else if (ExtraUtil.isInstalled(activity, "com.tencent.android.qqdownloader")) {
                    ExtraUtil.launchAppDetail(activity, "cyvetix.com", "com.tencent.android.qqdownloader");
                } else if (ExtraUtil.isInstalled(activity, "com.qihoo.appstore")) {
                    ExtraUtil.launchAppDetail(activity, "cyvetix.com", "com.qihoo.appstore");
                } else if (ExtraUtil.isInstalled(activity, "com.baidu.appsearch")) {
                    ExtraUtil.launchAppDetail(activity, "cyvetix.com", "com.baidu.appsearch");
                } else if (ExtraUtil.isInstalled(activity, "com.huawei.appmarket")) {
                    ExtraUtil.launchAppDetail(activity, "cyvetix.com", "com.huawei.appmarket");
                } else if (ExtraUtil.isInstalled(activity, "com.oppo.market")) {
                    ExtraUtil.launchAppDetail(activity, "cyvetix.com", "com.oppo.market");
                } else if (ExtraUtil.isInstalled(activity, "zte.com.market")) {
                    ExtraUtil.launchAppDetail(activity, "cyvetix.com", "zte.com.market");
                } else if (ExtraUtil.isInstalled(activity, "com.lenovo.leos.appstore")) {
                    ExtraUtil.launchAppDetail(activity, "cyvetix.com", "com.lenovo.leos.appstore");
                } else if (ExtraUtil.isInstalled(activity, "com.hiapk.marketpho")) {
                    ExtraUtil.launchAppDetail(activity, "cyvetix.com", "com.hiapk.marketpho");
                } else if (ExtraUtil.isInstalled(activity, "cn.goapk.market")) {
                    ExtraUtil.launchAppDetail(activity, "cyvetix.com", "cn.goapk.market");
                } else if (ExtraUtil.isInstalled(activity, "com.wandoujia.phoenix2")) {
                    ExtraUtil.launchAppDetail(activity, "cyvetix.com", "com.wandoujia.phoenix2");
                } else if (ExtraUtil.isInstalled(activity, "com.pp.assistant")) {
                    ExtraUtil.launchAppDetail(activity, "cyvetix.com", "com.pp.assistant");
                } else if (ExtraUtil.isInstalled(activity, "com.meizu.mstore")) {
                    ExtraUtil.launchAppDetail(activity, "cyvetix.com", "com.meizu.mstore");
                } else if (ExtraUtil.isInstalled(activity, "com.bbk.appstore")) {
                    ExtraUtil.launchAppDetail(activity, "cyvetix.com", "com.bbk.appstore");
                } else {
                    ToastUtil.show("请进入手机的应用商店搜索考证宝典进行评价！");
                }
                break;
            default:
                break;
        }
    }


    /**
     * 分享弹窗，from 为 2 时显示公众号二维码
     */
    public void dialog(int from) {
        // The close button and the two action buttons all dismiss the layer after their own
        // handling runs.
        Layer anyLayer = AnyLayer.dialog(activity)
                .contentView(R.layout.share_dialog)
                .backgroundDimDefault()
                .onClickToDismiss(R.id.close)
                .onClickToDismiss(new Layer.OnClickListener() {
                    @Override
                    public void onClick(final Layer layer, View v) {
                        // Looked up at click time, so save stores whatever image the dialog is
                        // showing, which after the from == 2 branch is the QR-code resource.
                        final ImageView imageView = (ImageView) layer.getView(R.id.image);
                        switch (v.getId()) {
                            case R.id.save://保存
                                saveImageToGallery(imageView.getDrawable());
                                break;
                            case R.id.customer: //在线客服
                                ApiKit.PhoneDialog(activity);
                                break;
                        }
                    }
                }, R.id.save, R.id.customer);
        anyLayer.show();
        // Title, tip and image are replaced only after show(). Any other from value keeps the
        // layout's default content.
        if (from == 2) { //分享好友
            final TextView title = (TextView) anyLayer.getView(R.id.title);
            final TextView tip = (TextView) anyLayer.getView(R.id.tip);
            final ImageView imageView = (ImageView) anyLayer.getView(R.id.image);
            title.setText("分享好友");
            tip.setText("保存二维码，微信扫一扫，关注微信公众号！");
            imageView.setImageResource(R.mipmap.weixingongzhonghao);
        }
    }

    // 将Drawable转成Bitmap
    public Bitmap drawableToBitmap(Drawable drawable) {
        // Opaque drawables use RGB_565 at 2 bytes per pixel, and all others use ARGB_8888 at 4
        // bytes. A 300x300 opaque image needs 180,000 bytes and a translucent one needs 360,000.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set to the intrinsic size so the drawing fills exactly the bitmap created
        // above.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    // 保存图片到 sdcard 并加入系统图库
    public void saveImageToGallery(Drawable drawable) {
        final Bitmap bitmap = drawableToBitmap(drawable);
        // mkdir creates only this single folder under the external storage root, which already
        // exists.
        File dir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        if (!dir.exists()) {
            dir.mkdir();
        }
        // A millisecond timestamp names the file, so two saves get distinct names unless they land
        // in the same millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(dir, fileName);
        try {
            FileOutputStream stream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. If writing throws, the error is only logged
            // and the gallery insert below still runs on the same path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 插入系统图库
        try {
            // insertImage reads the file at this path into the media store. It throws
            // FileNotFoundException when the file is absent, which maps to the failure toast.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), fileName, null);
            ToastUtil.show("保存成功");
        } catch (FileNotFoundException e) {
            ToastUtil.show("保存失败");
            e.printStackTrace();
        }
        // 通知媒体扫描
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse(file.getAbsolutePath())));
    }

    public void onClickCopy() {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            // Copies the text currently shown in tv_invite, which onResume filled from the user's
            // invite code.
            cmb.setPrimaryClip(ClipData.newPlainText("label", tv_invite.getText()));
            ToastUtil.show("复制成功，可以发给朋友们了。");
            return;
        }
        // Reached only when the clipboard service lookup returns null.
        ToastUtil.show("复制失败，请手动复制");
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // On hide, an open interval is closed and uploaded with the stored device id, this class
        // name, enterTime and the current time. Un-hiding opens a new interval.
        if (hidden) {
            if (show)
                ChannelDeviceUtil.uploadOAID(PreferenceUtil.getString("device"), "页面停留", getClass().getName(), enterTime, DateUtil.getStringDate());
            show = false;
        } else {
            show = true;
            enterTime = DateUtil.getStringDate();
        }
        super.onHiddenChanged(hidden);
    }

    /** Coming back from another screen opens a new interval, as onStop closed the last one. */
    @Override
    public void onStart() {
        super.onStart();
        // An interval opens only when the fragment is both the visible page and not hidden,
        // matching the conditions the other open paths use.
        if (getUserVisibleHint() && !isHidden()) {
            show = true;
            enterTime = DateUtil.getStringDate();
        }
    }

    @Override
    public void onStop() {
        // Closes the interval when the screen stops. Clearing show afterwards means a later hide
        // does not upload the same interval again.
        if (show)
            ChannelDeviceUtil.uploadOAID(PreferenceUtil.getString("device"), "页面停留", getClass().getName(), enterTime, DateUtil.getStringDate());
        show = false;
        super.onStop();
    }
}
