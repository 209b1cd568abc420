package com.jalvobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;

import com.jalvobex.R;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.download.services.DownloadManager;
import com.jalvobex.host.Phone;
import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Services;
import com.jalvobex.testing.Waits;
import com.jalvobex.util.SettingPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ActDetailOfflineTest {
    private Application app;
    private VideoDao dao;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Phone.storage();
        app = RuntimeEnvironment.getApplication();
        dao = new VideoDao(app);
        // the download queue keeps the first test's application
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
    }

    private static GridView episodes(ActDetailOffline picker) {
        GridView grid = picker.findViewById(R.id.gv_episode);
        Waits.until(() -> grid.getAdapter().getCount() > 0);
        return grid;
    }

    @Test
    public void episodeChosenFromTheDetailPageDownloadsToAFile() {
        Phone.onWifi();
        Intent detail = new Intent(app, ActTvDetail.class).putExtra("gid", "10012").putExtra("dataModel", 2);
        ActTvDetail tv = Robolectric.buildActivity(ActTvDetail.class, detail).setup().get();
        Waits.until(() -> tv.hasDownloaded);
        tv.findViewById(R.id.video_play_download).performClick();
        Intent intent = shadowOf(tv).getNextStartedActivity();
        ActDetailOffline picker = Robolectric.buildActivity(ActDetailOffline.class, intent).setup().get();

        // newest first, as the range tab "30-1集" names them
        episodes(picker).performItemClick(null, 1, 1);
        Waits.until(() -> dao.hasDownloadEid("10012029"));
        Services.run();
        Waits.until(() -> dao.getDownloadStatus("10012029") == 5);
        assertEquals(192000, new File(dao.getDownloadLocalPath("10012029")).length());
    }

    @Test
    public void onMobileDataAnEpisodeIsQueuedOnlyOnceTheUserAllowsIt() {
        Phone.onMobile();
        Intent intent = new Intent(app, ActDetailOffline.class).putExtra("gid", "10015").putExtra("dataModel", 3)
                .putExtra("webType", 3).putExtra("def", "high").putExtra("name", "少年行者");
        ActDetailOffline picker = Robolectric.buildActivity(ActDetailOffline.class, intent).setup().get();
        GridView grid = episodes(picker);

        grid.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Waits.until(() -> true);
        assertFalse(dao.hasDownloadEid("10015024"));
        assertTrue(shadowOf(app).getNextStartedService() == null);

        grid.performItemClick(null, 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> dao.hasDownloadEid("10015024"));
        assertEquals("high", dao.queryAllDownloads().get(0).def);

        // once allowed, no more asking
        grid.performItemClick(null, 1, 1);
        Waits.until(() -> dao.hasDownloadEid("10015023"));
        assertTrue(SettingPrefs.getBoolean("allow_mobile_download", false));
        assertEquals(ask, ShadowAlertDialog.getLatestAlertDialog());
    }
}
