package cyvetix.com.jobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import android.content.Context;
import android.net.Uri;
import androidx.core.content.FileProvider;

@RunWith(RobolectricTestRunner.class)
public class RegistrationRulesProbe {
    @Test
    public void probe() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        File f = new File(c.getExternalFilesDir("Pictures"), "x.jpg");
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(1); }
        Uri u = FileProvider.getUriForFile(c, "cyvetix.com.fileprovider", f);
        System.out.println("PROBE " + u + " " + c.getPackageManager().resolveContentProvider("cyvetix.com.fileprovider", 0));
        try { System.out.println("PROBE open " + c.getContentResolver().openInputStream(u)); } catch (Exception e) { e.printStackTrace(System.out); }
    }
}
