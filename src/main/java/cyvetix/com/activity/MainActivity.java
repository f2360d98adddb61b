/*
 * Hosts the app's main screen, where a bottom navigation bar switches among five fragments that
 * share one container. Each fragment is created on its first selection and afterwards hidden or
 * shown rather than replaced. On start, initView registers a local push-message receiver and
 * checks for updates, getData opens the start tab named by the launch intent and asks for consent,
 * and setData opens a web page for a system push notice. The consent flag stored in preferences
 * decides whether the device ID is read and uploaded, and whether onDestroy reports the time spent
 * here.
 */
package cyvetix.com.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jiguang.api.utils.JCollectionAuth;

import com.belrovio.callback.JSONCallback;
import com.belrovio.helpclass.BottomNavigationViewHelper;
import com.belrovio.logger.Logger;
import com.belrovio.ui.activity.BaseActivity;
import com.belrovio.ui.activity.WebActivity;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.PreferenceUtil;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mob.MobSDK;
import com.zhy.http.okhttp.OkHttpUtils;

import cyvetix.com.R;
import cyvetix.com.bean.AppPushBean;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.User;
import cyvetix.com.fragment.MineFragmentNew;
import cyvetix.com.fragment.ShopFragment;
import cyvetix.com.newkzbd.fragment.HomeNewFragment;
import cyvetix.com.newkzbd.fragment.LearnFragment;
import cyvetix.com.newkzbd.fragment.VideoFragment;
import cyvetix.com.service.InitializeService;
import cyvetix.com.task.IntentTask;
import cyvetix.com.task.UpdateTask;
import cyvetix.com.task.UserTask;
import cyvetix.com.utils.ApiKit;
import com.belrovio.util.BroadcastUtil;
import cyvetix.com.utils.ChannelDeviceUtil;
import cyvetix.com.utils.DateUtil;
import com.belrovio.util.ToastUtil;

import okhttp3.Call;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

/**
 * APP首页
 *
 */
public class MainActivity extends BaseActivity implements BottomNavigationView
        .OnNavigationItemSelectedListener {


    /**
     * Slots by tab index: 0 home, 1 learning, 2 video, 3 mine, 4 shop. A slot stays null until its
     * fragment is created, and every hide loop skips nulls.
     */
    private Fragment[] fragments = new Fragment[5];//保存Fragment
    /**
     * currentIndex and currentItemId must name the same tab: menu1 is 0, menu2 is 1, menu4 is 2,
     * menu5 is 3 and menu6 is 4.
     */
    private int currentIndex;//当前选中的Fragment索引
    private int currentItemId = R.id.navigation_menu1;
    private FragmentManager fm;
    /**
     * A new transaction is begun for each tab change, because a committed transaction cannot be
     * committed again.
     */
    private FragmentTransaction ft;

    private BottomNavigationView navigation;//底部菜单

    private HomeNewFragment homeNewFragment;//首页
    private VideoFragment communityListFragment;
    private ShopFragment shopFragment;
    private LearnFragment mainFragment;//学习
    private MineFragmentNew mineFragment;//我的

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Start of the stay that onDestroy reports together with the exit time.
        enterTime = DateUtil.getStringDate();

        ImmersionBar(false);
        registerMessageReceiver();
        navigation = findView(R.id.navigation);
        BottomNavigationViewHelper.disableShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(this);
        // A null tint list lets the menu icons keep their own drawable colours instead of one
        // uniform tint.
        navigation.setItemIconTintList(null);

        UpdateTask.getInstance().checkUpdate(activity, null, false);

        // Defaults to the home tab; getData may move it to learning or shop from the launch
        // intent.
        currentIndex = 0;
        currentItemId = R.id.navigation_menu1;
    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Only 1 and 4 change the start tab; any other value, including a missing extra read
            // as 0, leaves home selected.
            int index = intent.getIntExtra("current_index", 0);
            switch (index) {
                case 1:
                    currentIndex = index;
                    currentItemId = R.id.navigation_menu2;
                    break;
                case 4:
                    currentIndex = index;
                    currentItemId = R.id.navigation_menu6;
                    break;
            }
        }

        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        // Only the start tab's fragment is created here; onNavigationItemSelected creates the
        // others when they are first chosen.
        switch (currentIndex) {
            case 0:
                homeNewFragment = new HomeNewFragment();
                fragments[currentIndex] = homeNewFragment;
                break;
            case 1:
                mainFragment = new LearnFragment();
                fragments[currentIndex] = mainFragment;
                break;
            case 2:
                communityListFragment = new VideoFragment();
                fragments[currentIndex] = communityListFragment;
                break;
            case 3:
                mineFragment = new MineFragmentNew();
                fragments[currentIndex] = mineFragment;
                break;
            case 4:
                shopFragment = new ShopFragment();
                Bundle bundle = new Bundle();
                // The shop tab gets its page through the "webPath" argument;
                // onNavigationItemSelected builds the same bundle, so both places must change
                // together.
                bundle.putString("webPath", "http://www.exam-guide.example/kzbd/view/wx/baoming/shopApp.html");
                shopFragment.setArguments(bundle);
                fragments[currentIndex] = shopFragment;
                break;
        }
        ft.add(R.id.content, fragments[currentIndex]);
        ft.show(fragments[currentIndex]).commit();
        // Marks the matching menu item so that the bar agrees with the fragment just shown.
        navigation.setSelectedItemId(currentItemId);

        // Runs after the first fragment is attached, because the agree button asks homeNewFragment
        // for permissions when it exists.
        checkAgreement();
    }

    private void checkAgreement() {
        // Until "isYES" is stored as true, every launch shows the consent dialog; once it is true,
        // the device ID is read instead.
        boolean isYES = PreferenceUtil.getBoolean("isYES", false);
        if (!isYES) {
            DialogLayer user = AnyLayer.dialog(activity)
                    .contentView(R.layout.user)
                    .backgroundDimAmount(0.5f)
                    // 设置是否允许点击Back键关闭
                    .cancelableOnClickKeyBack(false)
                    // 设置是否允许点击外部关闭
                    .cancelableOnTouchOutside(false);
            user.onClick(new Layer.OnClickListener() {
                @Override
                public void onClick(Layer layer, View view) {
                    switch (view.getId()) {
                        case R.id.yes:
                            PreferenceUtil.putBoolean("isYES", true);
                            layer.dismiss();

                            // homeNewFragment is still null when the app opened on another tab, so
                            // no permission request is made in that case.
                            if (homeNewFragment != null) {
                                homeNewFragment.requestPermission();
                            }
                            InitializeService.start(activity);
                            break;
                        case R.id.no:
                            // Declining turns off push data collection, reports the refusal to
                            // MobSDK and ends the process, so the app cannot be used without
                            // consent.
                            JCollectionAuth.setAuth(activity, false);
                            MobSDK.submitPolicyGrantResult(false);
                            System.exit(0);
                            break;
                    }
                }
            }, R.id.no, R.id.yes);
            user.show();
            TextView contentTv = (TextView) user.getView(R.id.content);
            String text = "欢迎使用考证宝典App，在你使用时，为了更好的保护您的个人信息安全，请您充分了解在登录使用过程中根据您使用服务的具体功能需要收集您个人信息的情形。在注册App服务前，请认真阅读《用户服务协议》及《隐私政策》，全部条款。你同意并接受全部条款后开始使用我们的服务";
            SpannableStringBuilder span = new SpannableStringBuilder();
            span.append(text);

            ClickableSpan userSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    IntentTask.getInstance().jumpUserWebActivity(activity, "http://www.exam-guide.example/files/html/user.html", "用户服务协议", true, false, true);
                }
            };
            ForegroundColorSpan fontColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));
            // The offsets 89–95 and 98–102 are fixed character positions in text, so any change to
            // the wording must recompute them or the links land on other characters;
            // SPAN_EXCLUSIVE_EXCLUSIVE stops them from growing when text is inserted at their
            // edges.
            span.setSpan(userSpan, 89, 95, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(fontColorSpan, 89, 95, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    IntentTask.getInstance().jumpUserWebActivity(activity, "http://www.exam-guide.example/files/html/privacyPolicy.html", "隐私政策", true, false, true);
                }
            };
            span.setSpan(privacySpan, 98, 102, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 98, 102, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The ClickableSpans receive taps only with LinkMovementMethod set; without it the
            // text would show colour but not react.
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
            contentTv.setText(span);
        }else{
            // This method calls getOAID only in this already-agreed branch; the agree button does
            // not call it.
            getOAID();
        }
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The push payload arrives as a Parcelable under the key held in a string resource;
            // launches without it skip the rest.
            AppPushBean data = intent.getParcelableExtra(getString(R.string.key_push_message));
            if (data != null) {
                String push_url = data.getPush_url();
                String push_type = data.getPush_type();
                // Only a push typed "系统通知" with a non-empty URL opens a page; other push types are
                // ignored here.
                if ("系统通知".equals(push_type)) {
                    if (!TextUtils.isEmpty(push_url)) {
                        jumpWebActivity(intent, push_url, data.getPush_title());
                    }
                }
            }
        }
    }

    public void getOAID() {
        Log.e("supportedOAID",DeviceID.supportedOAID(this) + "");
        // Uses the OAID when the device supports it, delivered asynchronously through IGetter, and
        // otherwise falls back to the IMEI. The error callback is empty, so a failed lookup
        // uploads nothing and leaves the stored device value as it was.
        if (DeviceID.supportedOAID(this)) {
            DeviceID.getOAID(this, new IGetter() {
                @Override
                public void onOAIDGetComplete(String result) {
                    uploadOAID(result);
                }

                @Override
                public void onOAIDGetError(Exception error) {

                }
            });
        }else {
            uploadOAID(DeviceIdentifier.getIMEI(this));
        }
    }

    public void uploadOAID(String oaid) {
        // Stored before the request so that onDestroy's stay report can reuse the identifier even
        // if the upload fails.
        PreferenceUtil.putString("device",oaid);

        User user = UserTask.getInstance().getUser();
        String phone = "";
        // Without a logged-in user, the phone is sent as an empty string.
        if (user != null) phone = user.getUser_phone();
        OkHttpUtils.get()
                .url(ApiKit.getInstance().channel())
                .addParams("device", oaid)
                .addParams("channel", "xiaomi")
                .addParams("phone", phone)
                .build()
                .execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                    // Both callbacks are empty: the upload is fire-and-forget, and a failure is
                    // neither reported nor retried.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(RetStringResult retStringResult, int id) {

                    }
                });
    }

    private void jumpWebActivity(Intent intent, String push_url, String push_title) {
        // Reuses the incoming intent, so its push extras travel on to WebActivity alongside the
        // added webPath and title.
        intent.setClass(activity, WebActivity.class);
        // Backslashes are removed, so an escaped path such as "a\/b" becomes "a/b".
        intent.putExtra("webPath", push_url.replace("\\", ""));
        intent.putExtra("title", push_title);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getAction() == KeyEvent.ACTION_DOWN)) {
            // exitTime starts at 0, so the first press always shows the hint. For example, a press
            // at 10 000 ms stores 10 000; a second press at 11 500 ms is 1 500 apart, not over 2
            // 000, so every activity is finished; a second press at 13 000 ms would only show the
            // hint again.
            if (System.currentTimeMillis() - exitTime > (2 * 1000)) {
                ToastUtil.show("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                ActivityManager.getActivityManager().finishAllActivity();
            }
            // Returning true consumes the back press, so the default handling that finishes this
            // activity never runs.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private long exitTime = 0;

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        ft = fm.beginTransaction();
        currentItemId = item.getItemId();
        // Every branch follows the same steps: create and add that tab's fragment only the first
        // time, hide every other non-null slot, then show the chosen one and commit. Returning
        // true lets the bar mark the item as selected, while an unknown id returns false and
        // leaves the selection unchanged.
        switch (item.getItemId()) {
            case R.id.navigation_menu1://首页
                currentIndex = 0;
                if (homeNewFragment == null) {
                    homeNewFragment = new HomeNewFragment();
                    fragments[currentIndex] = homeNewFragment;
                    ft.add(R.id.content, homeNewFragment);
                }
                for (Fragment fragment : fragments) {//隐藏其他fragment
                    if (fragment != null && fragment != homeNewFragment)
                        ft.hide(fragment);
                }
                ft.show(homeNewFragment).commit();//最后显示选中的fragment
                return true;
            case R.id.navigation_menu2://学习
                currentIndex = 1;
                if (mainFragment == null) {
                    mainFragment = new LearnFragment();
                    fragments[currentIndex] = mainFragment;
                    ft.add(R.id.content, mainFragment);
                }
                for (Fragment fragment : fragments) {
                    if (fragment != null && fragment != mainFragment)
                        ft.hide(fragment);
                }
                ft.show(mainFragment).commit();
                return true;
            case R.id.navigation_menu4:
                currentIndex = 2;
                if (communityListFragment == null) {
                    communityListFragment = new VideoFragment();
                    ft.add(R.id.content, communityListFragment);
                }
                // Here the slot is assigned outside the null check, while menu1 and menu2 assign
                // it inside; either way, the slot holds the same instance once it has been
                // created.
                fragments[currentIndex] = communityListFragment;
                for (Fragment fragment : fragments) {
                    if (fragment != null && fragment != communityListFragment)
                        ft.hide(fragment);
                }
                ft.show(communityListFragment).commit();
                return true;
            case R.id.navigation_menu5://我的
                currentIndex = 3;
                if (mineFragment == null) {
                    mineFragment = new MineFragmentNew();
                    ft.add(R.id.content, mineFragment);
                }
                fragments[currentIndex] = mineFragment;
                for (Fragment fragment : fragments) {
                    if (fragment != null && fragment != mineFragment)
                        ft.hide(fragment);
                }
                ft.show(mineFragment).commit();
                return true;
            case R.id.navigation_menu6:
                currentIndex = 4;
                if (shopFragment == null) {
                    shopFragment = new ShopFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("webPath", "http://www.exam-guide.example/kzbd/view/wx/baoming/shopApp.html");
                    shopFragment.setArguments(bundle);
                    ft.add(R.id.content, shopFragment);
                }
                fragments[currentIndex] = shopFragment;
                for (Fragment fragment : fragments) {
                    if (fragment != null && fragment != shopFragment)
                        ft.hide(fragment);
                }
                ft.show(shopFragment).commit();
                return true;
        }

        return false;
    }

    @Override
    protected void onResume() {
        // The flag is static and can be read without an instance. It is true only between onResume
        // and onPause.
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    public static boolean isForeground = false;
    public static final String MESSAGE_RECEIVED_ACTION = "cyvetix.com.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    private MessageReceiver mMessageReceiver;

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // Registered only with LocalBroadcastManager, so only broadcasts sent through it in this
        // process arrive here; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The try covers the whole handler, so a missing message, which makes the string
            // switch throw, is logged instead of crashing the activity.
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String showMsg = intent.getStringExtra(KEY_MESSAGE);
                    switch (showMsg) {
                        case "异地登录":
                            // A remote-login message opens UserExitLoginActivity from this
                            // activity.
                            Intent intent1 = new Intent(activity, UserExitLoginActivity.class);
                            startActivity(intent1);
                            break;
                        case "活动":
                            // An activity push is shown as an in-app notification built from the
                            // push title and alert text, and a tap opens push_url in a web page.
                            String notificationTitle = intent.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                            String alert = intent.getStringExtra("cn.jpush.android.ALERT");
                            String url = intent.getStringExtra("push_url");
                            AnyLayer.notification(activity)
                                    .title(notificationTitle)
                                    .icon(R.mipmap.logo)
                                    .label(notificationTitle)
                                    .desc(alert)
                                    .onNotificationClick(new Layer.OnClickListener() {
                                        @Override
                                        public void onClick(Layer layer, View view) {
                                            IntentTask.getInstance().jumpWebActivity(activity, url, notificationTitle, true);
                                        }
                                    })
                                    .show();
                            break;
                    }
                }
            } catch (Exception e) {
                Logger.getDefaultLogger().e(e);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to LearnFragment when it exists, whatever the request code.
        if (mainFragment != null) {
            mainFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            // Request 300 with RESULT_OK runs the same update check as initView again.
            if (requestCode == 300) {
                UpdateTask.getInstance().checkUpdate(activity, null, false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered here so that the manager stops holding this activity after
        // it is destroyed.
        if (null != mMessageReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }
        if (null != registerReceiver) {
            BroadcastUtil.unregisterReceiver(activity, registerReceiver);
        }
        // The stay report is sent only after consent, with the stored device ID, this class name,
        // enterTime and the current time.
        boolean isYES = PreferenceUtil.getBoolean("isYES", false);
        if (isYES) {
            ChannelDeviceUtil.uploadOAID(PreferenceUtil.getString("device"),"页面停留",this.getClass().getName(),enterTime,DateUtil.getStringDate());
        }
        super.onDestroy();
    }

    private BroadcastReceiver registerReceiver;
    private String enterTime;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go to the shop and home fragments when they exist, then to super.
        if (shopFragment != null) {
            shopFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (homeNewFragment != null) {
            homeNewFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
