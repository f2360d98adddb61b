/*
 * Checks the client-side checks of the login and register forms. Each fragment is hosted alone in
 * a bare FragmentActivity; the fields are filled, the submit button is clicked, and the latest
 * toast is read as the verdict. Each case leaves exactly one thing wrong, so the expected toast
 * identifies the check that caught it.
 */
package cyvetix.com.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrovio.CommonApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cyvetix.com.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountFormsTest {
    /**
     * Replaced by each open call; submit looks its fields up here.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // Runs before each test, ahead of any fragment being added.
        CommonApplication.initialize(RuntimeEnvironment.getApplication());
    }

    private void open(Fragment fragment, String action) {
        // The action extra travels in the host activity's intent: the register case passes a value
        // and the login case passes null.
        Intent intent = new Intent().putExtra("action", action);
        activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        // commitNow attaches the fragment and creates its view synchronously, so its fields can be
        // found at once.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /**
     * Fills the phone, optional code and password fields and sets the agreement box. It then
     * clicks the given button and returns the latest toast. A null code leaves the code field
     * alone, because the login form is driven without one.
     */
    private String submit(int button, String phone, String code, String pass, boolean agree) {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        if (code != null) ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        ((EditText) activity.findViewById(R.id.et_pass)).setText(pass);
        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(agree);
        activity.findViewById(button).performClick();
        // A click that shows no toast would return an earlier call's toast, or null, so every case
        // must raise its own.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginRefusesIncompleteForms() {
        open(new LoginFragment(), null);
        assertEquals("请输入手机号", submit(R.id.btn_login, "", null, "secret1", true));
        // Seven digits are rejected as a phone number, five characters as a password. The last
        // case fills every field validly and leaves only the agreement unchecked.
        assertEquals("请输入正确的手机号", submit(R.id.btn_login, "1380000", null, "secret1", true));
        assertEquals("请输入密码", submit(R.id.btn_login, "13800000000", null, "", true));
        assertEquals("密码至少6位", submit(R.id.btn_login, "13800000000", null, "12345", true));
        assertEquals("请阅读并同意用户服务协议和隐私政策", submit(R.id.btn_login, "13800000000", null, "secret1", false));
    }

    @Test
    public void registerRefusesIncompleteForms() {
        open(new UserRegisterFragment(), "注册");
        assertEquals("请输入手机号", submit(R.id.tv_summit, "", "1234", "secret1", true));
        assertEquals("请输入正确手机号", submit(R.id.tv_summit, "1380000", "1234", "secret1", true));
        assertEquals("请输入验证码", submit(R.id.tv_summit, "13800000000", "", "secret1", true));
        assertEquals("请设置登录密码", submit(R.id.tv_summit, "13800000000", "1234", "", true));
        // The password must be 6 to 12 characters: 13 fails here while secret1, with 7, passes.
        // The unchecked-agreement toast is matched only by how it ends.
        assertEquals("请输入6-12位长度的登录密码", submit(R.id.tv_summit, "13800000000", "1234", "1234567890123", true));
        assertTrue(submit(R.id.tv_summit, "13800000000", "1234", "secret1", false).endsWith("服务协议"));
    }
}
