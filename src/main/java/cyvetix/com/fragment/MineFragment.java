/*
 * Shows the current user's nickname, avatar and invite code each time the fragment resumes, and
 * sends menu taps to their screens. lazyLoad only binds views and click listeners, so onResume
 * needs those views bound before it runs. onResume also stores the user in a field that onClick
 * reads. When that field is null, most entries go to the login screen instead of opening. The copy
 * action puts the displayed invite code on the clipboard.
 */
package cyvetix.com.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovio.ui.fragment.BaseFragment;

import cyvetix.com.R;
import cyvetix.com.activity.ApplyListActivity;
import cyvetix.com.activity.MineTestCardActivity;
import cyvetix.com.activity.PersonCouponActivity;
import cyvetix.com.activity.PersonInfoActivity;
import cyvetix.com.activity.SettingActivity;
import cyvetix.com.bean.User;
import cyvetix.com.task.IntentTask;
import cyvetix.com.task.UserTask;
import cyvetix.com.utils.CommonUtil;
import com.belrovio.util.ToastUtil;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_nick;
    private TextView tv_invite;
    private ImageView iv_head;
    private RelativeLayout rl_invite;

    /**
     * Refreshed on every onResume, so a login done on another screen takes effect when the user
     * returns here.
     */
    private User user;

    @Override
    protected int setContentView() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void lazyLoad() {

        tv_nick = (TextView) findView(R.id.tv_nick);
        tv_invite = (TextView) findView(R.id.tv_invite);
        iv_head = (ImageView) findView(R.id.iv_head);
        rl_invite = (RelativeLayout) findView(R.id.rl_invite);

        // Four menu rows plus the avatar and copy button share this fragment as their listener,
        // and onClick tells them apart by view id.
        findView(R.id.ll_card).setOnClickListener(this);
        findView(R.id.ll_setting).setOnClickListener(this);
        findView(R.id.ll_coupon).setOnClickListener(this);
        findView(R.id.ll_apply).setOnClickListener(this);

        iv_head.setOnClickListener(this);
        findView(R.id.tv_copy).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume, not cached from lazyLoad, so the header follows login and
        // logout.
        user = UserTask.getInstance().getUser();
        if (user != null) {
            tv_nick.setText(user.getUser_nick());
            CommonUtil.loadUserImage(iv_head, user.getUser_head(), R.mipmap.default_head_icon);
            // The invite row is hidden when the code is null or empty and shown only when there is
            // a code to display and copy.
            if (TextUtils.isEmpty(user.getUser_invite_code())) {
                rl_invite.setVisibility(View.GONE);
            } else {
                rl_invite.setVisibility(View.VISIBLE);
                tv_invite.setText(user.getUser_invite_code());
            }
        } else {
            // The logged-out state resets every header view, so stale data from a previous user
            // does not remain.
            tv_nick.setText("未登录");
            rl_invite.setVisibility(View.GONE);
            iv_head.setImageResource(R.mipmap.default_head_icon);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The apply list, test card, coupon and avatar entries need a logged-in user; without
            // one they open the login screen.
            case R.id.ll_apply:
                if (user != null) {
                    IntentTask.getInstance().jumpActivity(getActivity(), ApplyListActivity.class);
                } else {
                    UserTask.getInstance().jumpLoginActivity(activity);
                }
                break;
            case R.id.ll_card:
                if (user != null) {
                    IntentTask.getInstance().jumpActivity(getActivity(), MineTestCardActivity.class);
                } else {
                    UserTask.getInstance().jumpLoginActivity(activity);
                }
                break;
            //优惠券
            case R.id.ll_coupon:
                if (user != null) {
                    IntentTask.getInstance().jumpActivity(getActivity(), PersonCouponActivity.class);
                } else {
                    UserTask.getInstance().jumpLoginActivity(activity);
                }

                break;
            //设置
            case R.id.ll_setting:
                // Settings opens with or without a user.
                IntentTask.getInstance().jumpActivity(getActivity(), SettingActivity.class);
                break;
            case R.id.iv_head:
                if (user != null) {
                    IntentTask.getInstance().jumpActivity(getActivity(), PersonInfoActivity.class);
                } else {
                    UserTask.getInstance().jumpLoginActivity(activity);
                }
                break;
            case R.id.tv_copy:
                onClickCopy();
                break;
        }
    }


    public void onClickCopy() {
        // The clipboard service may come back null; in that case the user is told to copy by hand.
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The text copied is whatever tv_invite currently shows, as set in onResume.
            ClipData mClipData = ClipData.newPlainText("label", tv_invite.getText());
            cm.setPrimaryClip(mClipData);
            ToastUtil.show("复制成功，可以发给朋友们了。");
        } else {
            ToastUtil.show("复制失败，请手动复制");
        }
    }
}
