/*
 * Checks that WithdrawFragment rewrites the amount field as soon as text is set. It keeps at most
 * two decimals, turns a lone point into 0., and drops digits typed after a leading zero.
 */
package cyvetix.com.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.belrovio.CommonApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cyvetix.com.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WithdrawFragmentTest {

    @Test
    public void amountKeepsTwoDecimalsAndNoLeadingZero() {
        // The application is initialized before the fragment is added.
        CommonApplication.initialize(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WithdrawFragment()).commitNow();
        EditText money = activity.findViewById(R.id.etMoney);
        // 12.345 becomes 12.34, so the extra digit is dropped rather than rounded to 12.35.
        money.setText("12.345");
        assertEquals("12.34", money.getText().toString());
        money.setText(".");
        assertEquals("0.", money.getText().toString());
        // 05 becomes 0 while 0.5 stays, so only a decimal point may follow a leading zero.
        money.setText("05");
        assertEquals("0", money.getText().toString());
        money.setText("0.5");
        assertEquals("0.5", money.getText().toString());
    }
}
