package com.jalvobex.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.activity.ActMain;
import com.jalvobex.activity.ActSetting;
import com.jalvobex.config.AppConfig;
import com.jalvobex.host.Phone;
import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Waits;
import com.jalvobex.util.SettingPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class DownloadUpdateServiceTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Phone.onWifi();
        Phone.storage();
        app = RuntimeEnvironment.getApplication();
    }

    private void appVersion(int versionCode) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
    }

    /** The settings screen's update check; the dialog it shows once the stand-in has answered. */
    private Dialog checkFromSettings() {
        ActSetting setting = Robolectric.buildActivity(ActSetting.class).setup().get();
        setting.findViewById(R.id.setting_relative_update).performClick();
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Android runs the service that the app started. */
    private static DownloadUpdateService run(Intent intent) {
        return Robolectric.buildService(DownloadUpdateService.class, intent).create().startCommand(0, 1).get();
    }

    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private Intent nextInstall() {
        Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        return install;
    }

    @Test
    public void updateCheckShowsTheDialogAndTheServiceDownloadsAndInstalls() throws Exception {
        Dialog dialog = checkFromSettings();
        assertEquals("检测到新版本：2.1\n新增本地视频扫描；修复播放记录删除的问题",
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.leftbn).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadUpdateService.class.getName(), start.getComponent().getClassName());
        DownloadUpdateService service = run(start);
        // the service stops itself only once the package is handed to the installer
        Waits.until(() -> shadowOf(service).isStoppedBySelf());
        assertNotNull(shadowOf(app).peekNextStartedActivity());
        Intent install = nextInstall();
        assertArrayEquals(get(start.getStringExtra("DOWNLOAD_URL")), Files.readAllBytes(Paths.get(install.getData().getPath())));
        // the progress notification is taken down once the package is handed to the installer
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void aFailedDownloadLeavesANotificationThatRetries() throws Exception {
        String url = "http://api.jalvobex.example/n/apk/jalvobex-9.9.apk";
        run(new Intent(app, DownloadUpdateService.class).putExtra("DOWNLOAD_URL", url).putExtra("showNotification", true));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Waits.until(() -> shadowOf(manager).getNotification(url.hashCode()) != null);
        Notification failed = shadowOf(manager).getNotification(url.hashCode());
        TextView status = failed.contentView.apply(app, null).findViewById(R.id.download_status);
        assertEquals("下载失败", status.getText().toString());
        Intent retry = shadowOf(failed.contentIntent).getSavedIntent();
        assertEquals(DownloadUpdateService.class.getName(), retry.getComponent().getClassName());
        assertEquals(url, retry.getStringExtra("DOWNLOAD_URL"));
    }

    @Test
    public void theServersAnswerDecidesBetweenUpToDateAndAForcedUpdate() throws Exception {
        appVersion(21);
        Robolectric.buildActivity(ActSetting.class).setup().get().findViewById(R.id.setting_relative_update).performClick();
        Waits.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已是最新版本!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // below the oldest version still served: the update can't be put off, it downloads at once
        appVersion(11);
        Dialog forced = checkFromSettings();
        assertEquals("新增本地视频扫描；修复播放记录删除的问题", ((TextView) forced.findViewById(R.id.txt_content)).getText().toString());
        // once the package is handed over, the dialog is cancelled and the app exits: here that is recorded
        boolean[] exits = {false};
        forced.setOnCancelListener(d -> exits[0] = true);
        forced.findViewById(R.id.btn_confirm).performClick();
        Intent install = nextInstall();
        assertTrue(install.getData().getPath().endsWith("jalvobex/jalvobex.apk"));
        Waits.until(() -> exits[0]);
        assertEquals("100%", ((TextView) forced.findViewById(R.id.txt_progress)).getText().toString());
    }

    @Test
    public void theMainScreenChecksOnlyOnWifiWhenTheServerSaysSo() {
        SettingPrefs.setBoolean(AppConfig.AUTO_UPDATE, true);
        int checks = StubServer.get().received("/n/api/update").size();
        Phone.onMobile();
        Robolectric.buildActivity(ActMain.class).setup();
        Phone.onWifi();
        Robolectric.buildActivity(ActMain.class).setup();
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(checks + 1, StubServer.get().received("/n/api/update").size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rightbn).performClick();
        assertFalse(dialog.isShowing());
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            assertFalse(String.valueOf(started.getComponent()).contains("DownloadUpdateService"));
        }
    }
}
