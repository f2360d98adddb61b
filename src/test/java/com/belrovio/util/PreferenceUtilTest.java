/*
 * Exercises PreferenceUtil on Robolectric's shared preferences: put/get round trips, defaults for
 * absent keys, and removal of a single key.
 */
package com.belrovio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.belrovio.CommonApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceUtilTest {

    /**
     * The application is initialized before each test, ahead of any preference call.
     */
    @Before
    public void setUp() {
        CommonApplication.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void valuesRoundTripThroughTheSharedFile() {
        PreferenceUtil.putString("device", "abc");
        PreferenceUtil.putBoolean("isYES", true);
        PreferenceUtil.putInt("subjectId", 12);
        assertEquals("abc", PreferenceUtil.getString("device"));
        assertTrue(PreferenceUtil.getBoolean("isYES", false));
        // Reading straight from the file named by FILE_NAME shows that the utility's values land
        // in that file.
        assertEquals(12, RuntimeEnvironment.getApplication()
                .getSharedPreferences(PreferenceUtil.FILE_NAME, Context.MODE_PRIVATE).getInt("subjectId", 0));
    }

    @Test
    public void missingKeysGiveTheDefaultAndClearRemoves() {
        // An absent key reads as the empty string with the one-argument getter, and as the given
        // default with the two-argument one.
        assertEquals("", PreferenceUtil.getString("none"));
        assertEquals("Crash", PreferenceUtil.getString("CrashFile", "Crash"));
        PreferenceUtil.putString("CrashFile", "trace");
        // Once cleared, the key reads as absent again.
        PreferenceUtil.clearPreference("CrashFile");
        assertEquals("", PreferenceUtil.getString("CrashFile"));
        assertFalse(PreferenceUtil.getBoolean("pushSwitch", false));
    }
}
