/*
 * Drives the account flows end to end through the app's real activities under Robolectric: the
 * agreement dialog, splash re-login, password and phone-binding login, registration, password
 * change, profile and avatar edits, the inviter row, logout, account deletion and forced logout.
 * The @Before method sets the agreement flag for every test, and several tests build on the
 * register and smsCode helpers, which read the codes the stubs.server.Api class recorded in its
 * static CODES map. Assertions mostly read the latest toast and the next started activity or
 * service from Robolectric shadows. Results between screens are handed back by hand with
 * receiveResult, and login state is carried by PreferenceUtil and the UserTask singleton.
 */
package cyvetix.com.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Random;

import cyvetix.com.AppJobs;
import cyvetix.com.R;
import cyvetix.com.activity.AppSplashActivity;
import cyvetix.com.activity.CommonFragmentActivity;
import cyvetix.com.activity.MainActivity;
import cyvetix.com.activity.PersonInfoActivity;
import cyvetix.com.activity.PersonInfoEditActivity;
import cyvetix.com.activity.SettingActivity;
import cyvetix.com.activity.UserExitLoginActivity;
import cyvetix.com.activity.UserLoginActivity;
import cyvetix.com.activity.UserRegisterActivity;
import cyvetix.com.activity.UserWebActivity;
import cyvetix.com.bean.User;
import cyvetix.com.interfaces.CommonCallBack;
import cyvetix.com.service.InitializeService;
import cyvetix.com.service.LoginService;
import cyvetix.com.task.UserTask;
import cyvetix.com.utils.PreferenceUtil;

/** The account jobs through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppJobs {

    /**
     * Runs before each test so screens open as after the agreement was accepted; the two a1 tests
     * set the flag back to false to reach the agreement dialog.
     */
    @Before
    public void agreed() {
        PreferenceUtil.putBoolean("isYES", true);
    }

    /** A code the stand-in sent ("img:" or "sms:" + phone), as it printed it. */
    private static String code(String key) throws Exception {
        // The field is looked up by class name and opened with setAccessible; get(null) works
        // because CODES is read as a static field, and the key is the prefix plus the phone the
        // code was sent to.
        Field f = Class.forName("stubs.server.Api").getDeclaredField("CODES");
        f.setAccessible(true);
        return (String) ((Map<?, ?>) f.get(null)).get(key);
    }

    private static String newPhone() {
        // nextInt(89999999) yields 0 to 89999998, so the suffix runs from 10000000 to 99999998 and
        // always has eight digits, giving an eleven-digit number starting with 137; a fresh number
        // lets register create a new account each time, though two draws can repeat.
        return "137" + (10000000 + new Random().nextInt(89999999));
    }

    /** The image-code dialog of SMSCodeUtils: types the stand-in's image code, then the SMS code goes out. */
    private static void smsCode(Activity a, int button, String phone, int codeField) throws Exception {
        click(a, button);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog form's child at index 1 is taken as the image-code input, so this helper
        // depends on that order in the dialog's layout.
        ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(1)).setText(code("img:" + phone));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The sent-code toast shows the server accepted the image code; only after that is an sms:
        // entry for the phone read from CODES and typed into codeField.
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        type(a, codeField, code("sms:" + phone));
    }

    /** Registers from the login screen's 注册 button; returns the register screen after it submitted. */
    private static Activity register(String phone) throws Exception {
        // Starts from the login screen and reaches registration through its right-hand button, so
        // that path is covered too.
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        settle();
        click(login, R.id.btn_right);
        Activity reg = next(login, UserRegisterActivity.class);
        type(reg, R.id.et_phone, phone);
        smsCode(reg, R.id.tv_getCode, phone, R.id.et_code);
        // abc123 is the password a10 later uses when it tries to log in after deleting the
        // account.
        type(reg, R.id.et_pass, "abc123");
        ((CheckBox) reg.findViewById(R.id.cb_agree)).setChecked(true);
        // Returns right after submitting, without settling, so callers read the toast, result code
        // and user directly.
        click(reg, R.id.tv_summit);
        return reg;
    }

    @Test
    public void a1AgreementLinksOpenThePagesAndYesIsRememberedAndStartsTheService() {
        // Cleared so MainActivity shows the agreement dialog for this test.
        PreferenceUtil.putBoolean("isYES", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The dialog is reached as the grandparent of the yes button, then the clickable spans of
        // its content text are collected; the test expects the service-agreement link first and
        // the privacy-policy link second.
        View dialog = (View) main.findViewById(R.id.yes).getParent().getParent();
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.content)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("用户服务协议", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("隐私政策", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        // Clicking the privacy span is expected to start UserWebActivity with a webPath ending in
        // privacyPolicy.html.
        links[1].onClick(dialog);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(UserWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("webPath").endsWith("privacyPolicy.html"));

        // Accepting must both store the flag and start InitializeService, which the application
        // shadow records as its next started service.
        click(main, R.id.yes);
        assertTrue(PreferenceUtil.getBoolean("isYES", false));
        Intent service = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(InitializeService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void a1YesAlsoWorksWhenTheAppStartsOnTheVideoTab() {
        PreferenceUtil.putBoolean("isYES", false);
        // Extra current_index 4 opens MainActivity on the tab the test name calls the video tab,
        // to check yes still stores the flag from there.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("current_index", 4)).setup().get();
        settle();
        click(main, R.id.yes);
        assertTrue(PreferenceUtil.getBoolean("isYES", false));
    }

    @Test
    public void a2TheSplashLogsTheStoredUserInAgain() {
        // login stores a user, and the splash is then expected to start LoginService.
        login();
        Activity splash = Robolectric.buildActivity(AppSplashActivity.class).setup().get();
        Intent intent = shadowOf(splash.getApplication()).getNextStartedService();
        assertEquals(LoginService.class.getName(), intent.getComponent().getClassName());
        // The stored user is removed before the service runs, so the login that follows cannot
        // come from that preference.
        PreferenceUtil.removeVal("user");
        // Robolectric only records started services, so the service is created and given a start
        // command by hand with the splash's intent.
        Robolectric.buildService(LoginService.class, intent).create().startCommand(0, 1);
        // Settles up to five times until UserTask reports a login; if none arrives the assertion
        // below fails on the phone.
        for (int i = 0; i < 5 && !UserTask.getInstance().isLogin(); i++) settle();
        assertEquals(PHONE, UserTask.getInstance().getUser().getUser_phone());
    }

    @Test
    public void a3LoginWithPhoneAndPasswordShowsTheUserOnMine() {
        // Removes any stored user so the login screen starts from a logged-out state.
        PreferenceUtil.removeVal("user");
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        settle();
        type(login, R.id.et_phone, PHONE);
        // A wrong password first to get the wrong-password toast, then PASSWORD for the successful
        // login.
        type(login, R.id.et_pass, "654321");
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        click(login, R.id.btn_login);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pass, PASSWORD);
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.tip_login_success), ShadowToast.getTextOfLatestToast());
        // One successful click must both show the success toast and finish the login screen.
        assertTrue(login.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_menu5);
        settle();
        assertEquals(UserTask.getInstance().getUser().getUser_nick(), ((TextView) main.findViewById(R.id.tv_nick)).getText().toString());
    }

    @Test
    public void a4WechatLoginRunsToTheSignInStandInsAnswer() {
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        settle();
        // With the agreement box unchecked the button only shows the read-and-agree prompt.
        click(login, R.id.tvWX);
        assertEquals("请阅读并同意用户服务协议和隐私政策", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        // With the box checked the launching toast appears, and the button stays clickable and the
        // screen open as the expected end state.
        click(login, R.id.tvWX);
        assertEquals("正在调起微信，请稍候...", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.tvWX).isClickable());
        assertFalse(login.isFinishing());
    }

    @Test
    public void a5BindAPhoneAfterWechatLogin() throws Exception {
        // Builds the extras CommonFragmentActivity reads: a bundle with the third-party user, a
        // title, a type and fragmentName selecting BindPhoneFragment.
        PreferenceUtil.removeVal("user");
        User wx = new User();
        wx.setUser_nick("微信用户");
        // The user_wx id is made unique with a random number so each run binds a new third-party
        // account.
        wx.setUser_wx("union-" + newPhone());
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", wx);
        bundle.putString("title", "绑定手机");
        bundle.putString("type", "微信绑定");
        bundle.putString("fragmentName", "BindPhoneFragment");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class).putExtra("bundle", bundle);
        Activity bind = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        settle();
        String phone = newPhone();
        type(bind, R.id.etPhone, phone);
        smsCode(bind, R.id.btnGetCode, phone, R.id.etSMSCode);
        // The first finish, without a password, must be refused with the set-password toast; only
        // the second, after a password is typed, logs in.
        click(bind, R.id.btnFinish);
        assertEquals("请设置手机登录密码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_pass, "abc123");
        click(bind, R.id.btnFinish);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        // The logged-in user must keep the third-party id and carry the newly bound phone.
        assertEquals(wx.getUser_wx(), UserTask.getInstance().getUser().getUser_wx());
        assertEquals(phone, UserTask.getInstance().getUser().getUser_phone());
    }

    @Test
    public void a6RegisterWithPhoneAndSmsCodeLogsTheUserIn() throws Exception {
        PreferenceUtil.removeVal("user");
        String phone = newPhone();
        // register returns the register screen, whose RESULT_OK result code signals a successful
        // registration.
        Activity reg = register(phone);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertEquals(phone, UserTask.getInstance().getUser().getUser_phone());
    }

    @Test
    public void registerRefusesAWrongSmsCodeAndAnEmptyImageCode() throws Exception {
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        settle();
        click(login, R.id.btn_right);
        Activity reg = next(login, UserRegisterActivity.class);
        type(reg, R.id.et_phone, newPhone());
        click(reg, R.id.tv_getCode);
        // Confirming the image-code dialog with nothing typed must give the enter-image-code
        // toast, so no SMS code is sent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleMain();
        assertEquals("请输入图形验证码", ShadowToast.getTextOfLatestToast());
        // Since no SMS code was sent, 000000 is rejected with the wrong-code toast and the
        // register screen stays open.
        type(reg, R.id.et_code, "000000");
        type(reg, R.id.et_pass, "abc123");
        ((CheckBox) reg.findViewById(R.id.cb_agree)).setChecked(true);
        click(reg, R.id.tv_summit);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());
    }

    @Test
    public void a7ChangeTheLoginPasswordFromSettings() throws Exception {
        String phone = newPhone();
        // register leaves the new account logged in, so Settings can start the password reset for
        // it.
        register(phone);
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settle();
        click(settings, R.id.rl_pass_login);
        // The for-result intent is kept so the reset screen's result can be delivered back to
        // Settings later.
        Intent asked = shadowOf(settings).peekNextStartedActivityForResult().intent;
        // The reset screen is UserRegisterActivity again, expected to be prefilled with the
        // account's phone.
        Activity reset = next(settings, UserRegisterActivity.class);
        assertEquals(phone, ((EditText) reset.findViewById(R.id.et_phone)).getText().toString());
        smsCode(reset, R.id.tv_getCode, phone, R.id.et_code);
        type(reset, R.id.et_pass, "xyz789");
        ((CheckBox) reset.findViewById(R.id.cb_agree)).setChecked(true);
        click(reset, R.id.tv_summit);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The new password must already be in the logged-in user before Settings gets the result.
        assertEquals("xyz789", UserTask.getInstance().getUser().getUser_password());
        // Delivering the reset screen's result code by hand is what makes Settings show its own
        // success toast.
        shadowOf(settings).receiveResult(asked, shadowOf(reset).getResultCode(), null);
        assertEquals("修改登录密码成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void a8EditTheProfileSavesToTheServerAndShowsItBack() {
        // Logs in first so PersonInfoActivity has a user whose nick it can show.
        login();
        Activity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        settle();
        assertEquals(UserTask.getInstance().getUser().getUser_nick(), ((TextView) info.findViewById(R.id.tv_nick)).getText().toString());
        click(info, R.id.rl_autograph);
        Intent asked = shadowOf(info).peekNextStartedActivityForResult().intent;
        Activity edit = next(info, PersonInfoEditActivity.class);
        // A random suffix makes the signature differ on each run, so the later checks cannot pass
        // on an old value.
        String sign = "每天一练 " + newPhone();
        type(edit, R.id.et_edit, sign);
        click(edit, R.id.btn_right);
        // The edit screen's result code and data go back to the info screen, which is expected to
        // save the signature and show it.
        shadowOf(info).receiveResult(asked, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(sign, ((TextView) info.findViewById(R.id.tv_autograph)).getText().toString());
        assertEquals(sign, UserTask.getInstance().getUser().getUser_autograph());
        // Logging in again reloads the user, so the signature must have been kept by the server
        // and not only in memory.
        login();
        assertEquals(sign, UserTask.getInstance().getUser().getUser_autograph());
    }

    @Test
    public void a8TheAvatarFromTheAlbumIsCroppedCompressedAndUploaded() throws Exception {
        login();
        Activity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        settle();
        // Storage permissions are granted up front so the album path runs without a permission
        // prompt.
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        // A gallery entry is registered for exactly this ACTION_PICK intent so the pick intent
        // resolves in the test's package manager.
        shadowOf(info.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        click(info, R.id.iv_head);
        // tv02 in the avatar popup is the album option, which starts the pick for a result.
        shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv02).performClick();
        // The actual started request replaces the local intent so receiveResult matches it.
        pick = shadowOf(info).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, shadowOf(info).getNextStartedActivity().getAction());
        File photo = new File(info.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 64x64 PNG is written to the cache so the cropper gets a decodable image.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file URI is returned as the pick result, which is expected to start
        // CropImageActivity for a result.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(info).peekNextStartedActivityForResult().intent;
        Activity cropper = next(info, CropImageActivity.class);
        // The cropper's own result is relayed back to the info screen, which is expected to upload
        // the cropped image.
        shadowOf(info).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Settles up to five times until the head URL contains the upload path.
        for (int i = 0; i < 5 && !UserTask.getInstance().getUser().getUser_head().contains("/files/upload/"); i++) settle();
        String head = UserTask.getInstance().getUser().getUser_head();
        assertTrue(head, head.contains("/files/upload/"));
        // A fresh login must return the same head URL, showing the server stored it.
        login();
        assertEquals(head, UserTask.getInstance().getUser().getUser_head());
    }

    @Test
    public void theInviterCanBeSetOnlyOnce() {
        // Logs in a separate account straight through UserTask with "1" as the fourth argument,
        // the value tv_invite is later expected to show; the empty callback ignores the outcome
        // and the loop below waits for the login.
        UserTask.getInstance().postLogin(RuntimeEnvironment.getApplication(), "13900000000", PASSWORD, "1", new CommonCallBack() {
            @Override
            public void success(String... values) {
            }

            @Override
            public void fail(int id, String message) {
            }
        });
        for (int i = 0; i < 5 && !UserTask.getInstance().isLogin(); i++) settle();
        Activity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        settle();
        assertEquals("1", ((TextView) info.findViewById(R.id.tv_invite)).getText().toString());
        // With an inviter already set, tapping the row only shows the cannot-change toast and
        // starts no activity.
        click(info, R.id.rl_invite);
        assertEquals("无法更换邀请人", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void a9LogoutFromSettings() {
        login();
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settle();
        TextView exit = settings.findViewById(R.id.tv_exit);
        assertEquals("退出账号", exit.getText().toString());
        // The first tap logs out and relabels the button; the second, while logged out, opens the
        // login screen instead.
        click(settings, R.id.tv_exit);
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("前往登录", exit.getText().toString());
        assertFalse(UserTask.getInstance().isLogin());
        click(settings, R.id.tv_exit);
        assertEquals(UserLoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Account deletion while logged out only shows the not-logged-in toast.
        click(settings, R.id.tv_log_off);
        assertEquals("未登录任何账号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void a10DeleteTheAccountAfterNoticeAndConfirm() throws Exception {
        String phone = newPhone();
        register(phone);
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settle();
        // Log-off first shows a notice, and its agree button leads to the confirm dialog.
        click(settings, R.id.tv_log_off);
        click(settings, R.id.agree);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定注销当前账户？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        // Confirming deletes the account; the toast and logged-out state are checked after a
        // settle.
        confirm.findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        assertFalse(UserTask.getInstance().isLogin());
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        settle();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pass, "abc123");
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        // The deleted phone with its old password must now give the not-registered toast.
        click(login, R.id.btn_login);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void a11ALoginElsewhereLeadsToTheForcedLogoutScreen() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The in-app path: a local broadcast to MainActivity carrying the login-elsewhere message.
        LocalBroadcastManager.getInstance(main).sendBroadcast(
                new Intent(MainActivity.MESSAGE_RECEIVED_ACTION).putExtra(MainActivity.KEY_MESSAGE, "异地登录"));
        settle();
        UserExitLoginActivity exit = next(main, UserExitLoginActivity.class);
        // Reaching the forced-logout screen must also clear the current user.
        assertNull(UserTask.getInstance().getUser());
        // onKeyDown returning true for back means the forced-logout screen consumes it, leaving
        // login as the way out.
        assertTrue(exit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        click(exit, R.id.btnLogin);
        assertEquals(UserLoginActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());

        login();
        // The push path: a system broadcast with a JSON extra whose push_type is the same message,
        // after which the forced-logout screen must be started from the application.
        main.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"push_type\":\"异地登录\"}"));
        settle();
        assertEquals(UserExitLoginActivity.class.getName(),
                shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
