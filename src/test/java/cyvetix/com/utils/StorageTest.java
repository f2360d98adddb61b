/*
 * Under Robolectric, these tests check that the cache size helper adds up files in nested folders
 * and picks its unit by size, and that cleaning application data brings the cache back to 0B. They
 * also check that, once CommonApplication is initialized, the app's PreferenceUtil and
 * com.belrovio's PreferenceUtil read and write the same values.
 */
package cyvetix.com.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.belrovio.CommonApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageTest {

    /**
     * The parent folders are created first so that nested paths such as
     * image_manager_disk_cache/b.0 can be written; the file holds the given number of zero bytes.
     */
    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void cacheSizeCountsNestedFilesAndCleaningEmptiesIt() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File cache = app.getCacheDir();
        write(new File(cache, "a.jpg"), 1000);
        assertEquals("1000B", FileSizeUtil.getAutoFileOrFilesSize(cache.getPath()));
        write(new File(cache, "image_manager_disk_cache/b.0"), 2048);
        // 1000 + 2048 = 3048 bytes, and 3048 / 1024 ≈ 2.98, shown in KB with two decimals.
        assertEquals("2.98KB", FileSizeUtil.getAutoFileOrFilesSize(cache.getPath()));
        write(new File(cache, "c.bin"), 3 * 1024 * 1024);
        // 3 × 1048576 + 3048 = 3148776 bytes, which is about 3.003 MB and is shown as 3.00MB.
        assertEquals("3.00MB", FileSizeUtil.getAutoFileOrFilesSize(cache.getPath()));
        // A path that does not exist counts as 0B.
        assertEquals("0B", FileSizeUtil.getAutoFileOrFilesSize(new File(cache, "none").getPath()));

        DataCleanManager.cleanApplicationData(app);
        assertEquals("0B", FileSizeUtil.getAutoFileOrFilesSize(cache.getPath()));
    }

    @Test
    public void appAndCommonPreferencesShareOneStore() {
        // CommonApplication is initialized with the test application before either PreferenceUtil
        // is used.
        CommonApplication.initialize(RuntimeEnvironment.getApplication());
        com.belrovio.util.PreferenceUtil.putInt("subjectId", 12);
        assertEquals(12, PreferenceUtil.getInt("subjectId"));
        // A missing key returns the given default, 11.
        assertEquals(11, PreferenceUtil.getInt("parentId", 11));
        PreferenceUtil.putString("user", "u");
        PreferenceUtil.removeVal("user");
        // After removeVal through one class, reading the key through the other gives an empty
        // string.
        assertEquals("", com.belrovio.util.PreferenceUtil.getString("user"));
    }
}
