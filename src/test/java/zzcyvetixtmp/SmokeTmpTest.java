package zzcyvetixtmp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTmpTest {
    @Test
    public void launchEach() throws Exception {
        String[] names = {"AboutUsActivity","ApplyActivity","ApplyListActivity","CommentListActivity","CommentPublishActivity","CommonFragmentActivity","IntegralRecordActivity","MineTestCardActivity","MineWalletActivity","MyCashActivity","PersonCouponActivity","PersonInfoActivity","PopularizeActivity","QuestionSearchActivity","QuestionStudyActivity","RedBagActivity","RedBagDetailActivity","SettingActivity","ShareEarningsActivity","ShareIncomeActivity","ShareListActivity","TestCardBuyActivity","UserLoginActivity","UserRegisterActivity","UserWebActivity","WebFileActivity","WithdrawActivity","WithdrawResultActivity","UserExitLoginActivity","ApplySubjectSelectActivity","CouponGetWayActivity","CustomWebActivity","ImageDetailActivity","PersonInfoEditActivity","PlayVideoActivity","PushSettingActivity","SelectRedPacketActivity"};
        for (String n : names) {
            Class<? extends Activity> c = Class.forName("cyvetix.com.activity." + n).asSubclass(Activity.class);
            Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
            Bundle b = new Bundle();
            b.putString("title", "t"); b.putString("url", "http://www.api-host.example/x"); b.putString("fragmentName", "BindPhoneFragment");
            i.putExtra("bundle", b); i.putExtra("webPath", "http://www.api-host.example/x"); i.putExtra("title", "t");
            i.putExtra("url", "http://www.api-host.example/x");
            try {
                Robolectric.buildActivity(c, i).setup();
                System.out.println("SMOKE OK " + n);
            } catch (Throwable t) {
                Throwable r = t; while (r.getCause() != null) r = r.getCause();
                StackTraceElement at = null;
                for (StackTraceElement e : r.getStackTrace()) if (e.getClassName().startsWith("cyvetix") || e.getClassName().startsWith("com.belrovio")) { at = e; break; }
                System.out.println("SMOKE FAIL " + n + " " + r + " at " + at);
            }
        }
    }
}
