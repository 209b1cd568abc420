package com.jalvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalvobex.util.SettingPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProApplicationTest {
    @Test
    public void manifestApplicationBacksThePreferencesAndFolders() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, ProApplication.getInstance());
        assertTrue(ProApplication.thumbDir.startsWith(ProApplication.appDir));

        SettingPrefs.putString("versionCode", "20");
        assertEquals("20", app.getSharedPreferences("setting", 0).getString("versionCode", null));
    }
}
