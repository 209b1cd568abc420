package com.fennelin.ecom.mads.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fennelin.ecom.mads.common.SdkState;
import com.fennelin.ecom.mads.download.AdManager;
import com.fennelin.ecom.mads.download.AdRecord;
import com.fennelin.ecom.mads.statistics.DBAdapter;
import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        SdkState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void downloadsTheAdsApkAndHandsItToTheInstaller() {
        AdRecord record = new AdRecord();
        record.setAdType(9);
        record.setPlatformId(15);
        record.setPublisherId("YOUR_FIND_AD_ID");
        record.setPackageName("com.example.dramafan");
        record.setReportUrl("http://adserver.example/track?ad=nf301");
        record.setDownloadUrl("http://adserver.example/apk/nf301.apk");
        Intent intent = new Intent(app, DownloadService.class).setAction("add_to_download")
                .putExtra("apk", record).putExtra("channel", "test");
        ServiceController<DownloadService> controller = Robolectric.buildService(DownloadService.class, intent)
                .create().startCommand(0, 1);
        assertEquals("开始下载拉～～", ShadowToast.getTextOfLatestToast());

        Waits.until(() -> shadowOf(controller.get()).isStoppedBySelf());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(new File(app.getExternalFilesDir("download"), "nf301.apk"), apk);
        assertTrue(apk.length() > 0);
        assertEquals(0, AdManager.getInstance(app).getSize());
        assertEquals(1, DBAdapter.getInstance().loadAll().get("YOUR_FIND_AD_ID_15_9").getDownloadTimes());
        assertEquals("YOUR_FIND_AD_ID", AdManager.getInstance(app).findByPackageName("com.example.dramafan")
                .getPublisherId());
    }
}
