package com.jalvobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.download.services.DownloadManager;
import com.jalvobex.host.Phone;
import com.jalvobex.host.StubServer;
import com.jalvobex.player.ui.VideoActivity;
import com.jalvobex.testing.Services;
import com.jalvobex.testing.Waits;
import com.jalvobex.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActOfflineCacheNewTest {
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

    /** Queues an episode the way the player's cache button does, and waits until it is stored. */
    private void queue(String gid, String eid, int dataModel, String site) {
        VideoBean video = new VideoBean();
        video.gid = gid;
        video.eid = eid;
        video.name = gid;
        video.dataModel = dataModel;
        video.site = site;
        video.webType = Integer.parseInt(site);
        video.def = "normal";
        CommonUtils.startOfflineDownload(app, video);
        Waits.until(() -> dao.hasDownloadEid(eid));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static ActOfflineCacheNew open(boolean downloading) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActOfflineCacheNew.class);
        if (downloading) {
            intent.putExtra("goto_downloading", true);
        }
        return Robolectric.buildActivity(ActOfflineCacheNew.class, intent).setup().get();
    }

    /** The list of the page shown (the pages share the root; the others are hidden). */
    private static ListView list(ActOfflineCacheNew screen) {
        ViewGroup root = screen.findViewById(R.id.das_offline_cache_root);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).isShown()) {
                return root.getChildAt(i).findViewById(R.id.listView);
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void queuedEpisodeWaitsInTheDownloadingTabThenMovesToTheCachedTab() {
        queue("10012", "10012001", 2, "3");
        shadowOf(app).clearStartedServices();
        ActOfflineCacheNew screen = open(true);
        Waits.until(() -> texts(list(screen)).contains("等待缓存"));
        assertTrue(texts(screen.getWindow().getDecorView()).contains("正在缓存(1)"));

        Services.run();
        Waits.until(() -> dao.getDownloadStatus("10012001") == 5);
        Waits.until(() -> list(screen).getAdapter().getCount() == 0);
        Waits.until(() -> texts(screen.getWindow().getDecorView()).contains("正在缓存(0)"));

        screen.findViewById(R.id.das_offline_cache_tabcached).performClick();
        Waits.until(() -> texts(list(screen)).contains("共1集"));
        assertEquals(192000, new File(dao.getDownloadLocalPath("10012001")).length());
    }

    @Test
    public void rowPausesAndResumesItsDownloadWhileTheQueueGoesOn() {
        queue("10012", "10012001", 2, "3");
        queue("10012", "10012002", 2, "3");
        shadowOf(app).clearStartedServices();
        ActOfflineCacheNew screen = open(true);
        Waits.until(() -> list(screen).getChildCount() == 2);
        shadowOf(app).clearStartedServices();

        int asked = StubServer.get().received("/offline/video/10012/10012001/normal.mp4").size();
        list(screen).getChildAt(0).performClick();
        Services.run();
        Waits.until(() -> dao.getDownloadStatus("10012002") == 5);
        Waits.until(() -> texts(list(screen)).contains("暂停缓存"));
        assertEquals(3, dao.getDownloadStatus("10012001"));
        assertEquals(asked, StubServer.get().received("/offline/video/10012/10012001/normal.mp4").size());

        list(screen).getChildAt(0).performClick();
        Services.run();
        Waits.until(() -> dao.getDownloadStatus("10012001") == 5);
        Waits.until(() -> list(screen).getAdapter().getCount() == 0);
    }

    @Test
    public void longPressDeletesTheDownloadWithItsFile() throws Exception {
        queue("10012", "10012001", 2, "3");
        shadowOf(app).clearStartedServices();
        ActOfflineCacheNew screen = open(true);
        Waits.until(() -> list(screen).getChildCount() == 1);
        shadowOf(app).clearStartedServices();
        File part = new File(dao.getDownloadLocalPath("10012001"));
        java.nio.file.Files.write(part.toPath(), new byte[1000]);

        list(screen).getChildAt(0).performLongClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_delete).performClick();
        Services.run();
        Waits.until(() -> !dao.hasDownloadEid("10012001"));
        Waits.until(() -> list(screen).getAdapter().getCount() == 0);
        assertFalse(part.exists());
    }

    @Test
    public void cachedSegmentedEpisodeOpensThePlayerWithItsSegments() {
        queue("10012", "10012003", 2, "4");
        Services.run();
        Waits.until(() -> dao.getDownloadStatus("10012003") == 5);
        ActOfflineCacheNew screen = open(false);
        Waits.until(() -> list(screen).getChildCount() == 1);
        list(screen).getChildAt(0).findViewById(R.id.root_layout).performClick();
        Waits.until(() -> texts(screen.getWindow().getDecorView()).contains("10012 3"));

        list(screen).getChildAt(0).findViewById(R.id.container).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        String[] segments = play.getData().toString().split("\\|");
        assertEquals(3, segments.length);
        long size = 0;
        for (String segment : segments) {
            size += new File(segment).length();
        }
        assertEquals(192000, size);
        VideoBean history = (VideoBean) play.getSerializableExtra("playHistoryBean");
        assertEquals("10012003", history.eid);
        assertEquals(1, history.offlineType);
    }

    @Test
    public void cachedMovieOpensThePlayerWithItsFile() {
        // a movie's episode id is its gid, as the movie page queues it
        queue("10003", "10003", 1, "3");
        Services.run();
        Waits.until(() -> dao.getDownloadStatus("10003") == 5);
        ActOfflineCacheNew screen = open(false);
        Waits.until(() -> list(screen).getChildCount() == 1);

        list(screen).getChildAt(0).findViewById(R.id.root_layout).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(192000, new File(play.getData().toString()).length());
        assertTrue(dao.hasPlayHistoryByEid("10003"));
    }

    @Test
    public void editModeDeletesTheChosenCachedShowsAndTheirFiles() {
        queue("10012", "10012001", 2, "3");
        Services.run();
        Waits.until(() -> dao.getDownloadStatus("10012001") == 5);
        File file = new File(dao.getDownloadLocalPath("10012001"));
        ActOfflineCacheNew screen = open(false);
        Waits.until(() -> list(screen).getChildCount() == 1);

        screen.findViewById(R.id.das_offline_cache_editbtn).performClick();
        screen.findViewById(R.id.taskActionButton).performClick();
        screen.findViewById(R.id.deleteButton).performClick();
        Waits.until(() -> !file.exists());
        assertEquals(0, dao.countDownloads());
        Waits.until(() -> list(screen).getAdapter().getCount() == 0);
    }

    @Test
    public void anEpisodeDeletedAfterAPlayLeavesItsShowsPage() {
        queue("10012", "10012001", 2, "3");
        queue("10012", "10012002", 2, "3");
        Services.run();
        Waits.until(() -> dao.getDownloadStatus("10012002") == 5);
        org.robolectric.android.controller.ActivityController<ActOfflineCacheNew> controller =
                Robolectric.buildActivity(ActOfflineCacheNew.class,
                        new Intent(app, ActOfflineCacheNew.class)).setup();
        ActOfflineCacheNew screen = controller.get();
        Waits.until(() -> list(screen).getChildCount() == 1);
        list(screen).getChildAt(0).findViewById(R.id.root_layout).performClick();
        Waits.until(() -> list(screen).getChildCount() == 2);
        list(screen).getChildAt(0).findViewById(R.id.container).performClick();
        assertEquals(VideoActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().restart().start().resume();

        TextView edit = screen.findViewById(R.id.das_offline_cache_editbtn);
        edit.performClick();
        Waits.until(() -> list(screen).getChildAt(0).findViewById(R.id.select_checkbox).isShown());
        list(screen).getChildAt(0).findViewById(R.id.select_checkbox).performClick();
        ((View) list(screen).getParent()).findViewById(R.id.deleteButton).performClick();
        Waits.until(() -> dao.countDownloads() == 1);
        Waits.until(() -> list(screen).getAdapter().getCount() == 1);
        assertEquals("编辑", edit.getText().toString());
    }
}
