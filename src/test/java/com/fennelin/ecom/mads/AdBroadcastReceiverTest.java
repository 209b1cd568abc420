package com.fennelin.ecom.mads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.fennelin.ecom.mads.common.SdkState;
import com.fennelin.ecom.mads.download.AdManager;
import com.fennelin.ecom.mads.download.AdRecord;
import com.fennelin.ecom.mads.download.DownloadRequest;
import com.fennelin.ecom.mads.statistics.DBAdapter;
import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdBroadcastReceiverTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        SdkState.reset();
        app = RuntimeEnvironment.getApplication();
        SDKManager.initialize(app, null);
    }

    /**
     * Delivers the system's package broadcast as Android does to the ad SDK's receiver, which the
     * manifest declares for it (Robolectric does not deliver the protected package broadcasts
     * itself); other receivers of the broadcast are not under test.
     */
    private void deliver(Intent intent) {
        boolean declared = false;
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            declared |= info.activityInfo.name.equals(AdBroadcastReceiver.class.getName());
        }
        assertTrue(declared);
        new AdBroadcastReceiver().onReceive(app, intent);
    }

    @Test
    public void installOfADownloadedAdAppIsTrackedOnce() throws Exception {
        AdRecord record = new AdRecord();
        record.setAdType(10);
        record.setPlatformId(1);
        record.setPublisherId("YOUR_SPLASH_AD_ID");
        record.setPackageName("com.example.dramafan");
        record.setReportUrl("http://adserver.example/track?ad=nf301");
        record.setDownloadUrl("http://adserver.example/apk/nf301.apk");
        DownloadRequest download = new DownloadRequest(record, app.getFilesDir().getPath());
        AdManager.getInstance(app).addTask(download);
        AdManager.getInstance(app).removeTask(download);
        int before = StubServer.get().received("/track").size();

        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.dramafan"));
        deliver(added);
        Waits.until(() -> StubServer.get().received("/track").size() > before);
        List<StubServer.Request> tracked = StubServer.get().received("/track");
        assertEquals("3", tracked.get(before).query.get("m"));
        assertEquals("nf301", tracked.get(before).query.get("ad"));
        assertEquals(1, DBAdapter.getInstance().loadAll().get("YOUR_SPLASH_AD_ID_1_10").getActiveTimes());
        assertNull(AdManager.getInstance(app).findByPackageName("com.example.dramafan"));

        deliver(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.dramafan")));
        assertEquals(1, DBAdapter.getInstance().loadAll().get("YOUR_SPLASH_AD_ID_1_10").getActiveTimes());
    }
}
