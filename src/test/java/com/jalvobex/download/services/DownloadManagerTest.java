package com.jalvobex.download.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;

import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.download.core.DownloadStarter;
import com.jalvobex.host.Phone;
import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Services;
import com.jalvobex.testing.Waits;
import com.jalvobex.util.SettingPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;

/** The rules of the download queue: one at a time, resume by Range, segments, status codes. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private Application app;
    private VideoDao dao;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Phone.onWifi();
        Phone.storage();
        app = RuntimeEnvironment.getApplication();
        dao = new VideoDao(app);
        // the download queue keeps the first test's application
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
    }

    private void queue(String eid, String site) {
        OfflineDownloadBean bean = new OfflineDownloadBean();
        bean.gid = "10012";
        bean.eid = eid;
        bean.name = "锦衣少年";
        bean.dataModel = 2;
        bean.def = "normal";
        DownloadStarter.addTask(app, bean, site);
        Waits.until(() -> dao.hasDownloadEid(eid));
    }

    /** The cache page's start (2) and the row's resume (3) of an episode. */
    private static void resume(String eid) {
        Bundle data = new Bundle();
        data.putString("eid", eid);
        DownloadStarter.start(RuntimeEnvironment.getApplication(), 2, null);
        DownloadStarter.start(RuntimeEnvironment.getApplication(), 3, data);
        Services.run();
    }

    private static long downloadThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("download-")).count();
    }

    @Test
    public void queueDownloadsOneEpisodeAtATimeInTheOrderAdded() {
        SettingPrefs.setBoolean("complete_notice", true);
        int before = StubServer.get().received("/n/api/download").size();
        queue("10012001", "3");
        queue("10012002", "3");
        queue("10012003", "3");
        Services.run();
        long[] most = {0};
        Waits.until(() -> {
            most[0] = Math.max(most[0], downloadThreads());
            return dao.getDownloadStatus("10012003") == 5;
        });
        assertEquals(1, most[0]);
        List<StubServer.Request> asked = StubServer.get().received("/n/api/download");
        asked = asked.subList(before, asked.size());
        assertArrayEquals(new String[] {"10012001", "10012002", "10012003"},
                asked.stream().map(r -> r.query.get("eid")).toArray());
        // the settings' completion notice
        Waits.until(() -> "锦衣少年 缓存完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void interruptedDownloadResumesWithARangeRequest() throws Exception {
        queue("10012001", "3");
        Services.run();
        Waits.until(() -> dao.getDownloadStatus("10012001") == 5);
        File file = new File(dao.getDownloadLocalPath("10012001"));
        byte[] whole = Files.readAllBytes(file.toPath());
        try (RandomAccessFile cut = new RandomAccessFile(file, "rw")) {
            cut.setLength(100000);
        }
        dao.updateDownloadStatus("10012001", 3, 100000, whole.length);

        resume("10012001");
        Waits.until(() -> dao.getDownloadStatus("10012001") == 5);
        List<StubServer.Request> asked = StubServer.get().received("/offline/video/10012/10012001/normal.mp4");
        assertEquals("bytes=100000-", asked.get(asked.size() - 1).headers.get("range"));
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void segmentedEpisodeResumesFromTheSegmentItStoppedIn() throws Exception {
        queue("10012001", "4");
        Services.run();
        Waits.until(() -> dao.getDownloadStatus("10012001") == 5);
        File dir = new File(new File(dao.getDownloadLocalPath("10012001")).getParent(), "10012001");
        File[] segments = {new File(dir, "10012001.mp4_0"), new File(dir, "10012001.mp4_1"), new File(dir, "10012001.mp4_2")};
        byte[][] whole = new byte[3][];
        for (int i = 0; i < 3; i++) {
            whole[i] = Files.readAllBytes(segments[i].toPath());
        }
        assertEquals(192000, whole[0].length + whole[1].length + whole[2].length);
        try (RandomAccessFile cut = new RandomAccessFile(segments[1], "rw")) {
            cut.setLength(1000);
        }
        assertTrue(segments[2].delete());
        dao.updateCurrentSegment("10012001", 1);
        dao.updateDownloadStatus("10012001", 3, -1, -1);

        resume("10012001");
        Waits.until(() -> dao.getDownloadStatus("10012001") == 5);
        String base = "/offline/video/10012/10012001/normal/";
        List<StubServer.Request> first = StubServer.get().received(base + "0.mp4");
        List<StubServer.Request> second = StubServer.get().received(base + "1.mp4");
        assertEquals(first.size(), second.size() - 1);
        assertEquals("bytes=1000-", second.get(second.size() - 1).headers.get("range"));
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(whole[i], Files.readAllBytes(segments[i].toPath()));
        }
    }

    @Test
    public void failedDownloadsKeepTheStatusOfTheirCause() {
        queue("10012001", "3");
        queue("10012002", "3");
        queue("10012003", "3");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("fennelinVideo.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("update download set url = replace(url, 'eid=10012001', 'eid=none') where eid = ?",
                new Object[] {"10012001"});
        db.close();
        Services.run();
        Waits.until(() -> dao.getDownloadStatus("10012003") == 5);
        assertEquals(4, dao.getDownloadStatus("10012001"));

        // no free space
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getAbsolutePath(), 1 << 20, 0, 0);
        resume("10012001");
        Waits.until(() -> dao.getDownloadStatus("10012001") == 8);

        // no network
        Phone.storage();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        resume("10012001");
        Waits.until(() -> dao.getDownloadStatus("10012001") == 6);
    }
}
