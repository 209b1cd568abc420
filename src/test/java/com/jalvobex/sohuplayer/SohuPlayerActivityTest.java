package com.jalvobex.sohuplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.activity.ActWebViewB4Play;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.host.Phone;
import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Waits;
import com.jalvobex.util.CommonUtils;

import android.content.pm.PackageInfo;
import com.jalvobex.download.player.DownloadPlayer;
import com.valsaro.api.DownloadInfo;
import com.valsaro.api.SohuDownloadManager;
import com.valsaro.player.config.AdPreferences;
import com.valsaro.player.download.DownloadManager;
import com.valsaro.player.statistic.LogService;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Source type 1 from the app's play flow: the page before play hands the episode to the player
 * SDK's screen, which plays it through the SDK (stand-in engine over Robolectric's MediaPlayer)
 * against the SDK's stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class SohuPlayerActivityTest {
    private static final String MEDIA = "http://media.valsaro.example/hls/";

    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Phone.onWifi();
        Phone.mediaPlays(2_700_000);
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void playsASourceType1EpisodeFromTheDetailPage() {
        ActivityController<SohuPlayerActivity> controller = open("10009002", 2);
        SohuPlayerActivity activity = controller.get();
        Waits.until(() -> SohuPlayerActivity.player.isPlaybackState());
        assertTrue(source().startsWith(MEDIA + "1002_2.m3u8"));

        // another definition from the control bar
        activity.screenView.performClick();
        Waits.until(() -> activity.controlPanel != null && activity.controlPanel.isShowing());
        View bar = activity.controlPanel.getContentView();
        bar.findViewById(R.id.play_track_definition).performClick();
        ViewGroup panel = bar.findViewById(R.id.windowed_definition_panel);
        View superDef = null;
        for (int i = 0; i < panel.getChildCount(); i++) {
            View item = panel.getChildAt(i).findViewById(R.id.definition_item_btn);
            if (Integer.valueOf(4).equals(item.getTag())) {
                superDef = item;
            }
        }
        superDef.performClick();
        Waits.until(() -> source().startsWith(MEDIA + "1002_4.m3u8") && SohuPlayerActivity.player.isPlaybackState());

        // the title opens the episodes by number, newest first
        Waits.until(() -> bar.findViewById(R.id.video_paly_title_btn).getVisibility() == View.VISIBLE);
        bar.findViewById(R.id.video_paly_title_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GridView episodes = bar.findViewById(R.id.episode_grid);
        assertEquals("30", ((TextView) episodes.getChildAt(0).findViewById(R.id.tv_episode)).getText().toString());
        bar.findViewById(R.id.close_btn).performClick();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        controller.pause();
        VideoBean saved = new VideoDao(app).getPlayProgressByEid("10009002");
        // the header (90 s) was skipped
        assertTrue(saved.currentTime >= 110_000);
        // the length its server gives
        assertEquals(2_640_000, saved.totalTime);
    }

    @Test
    public void playsThePreRollAdThenTheVideoAndSendsItsStatistics() throws Exception {
        // an earlier play brought the server's switches (ads on)
        open("10009002", 2).pause().stop().destroy();
        Waits.until(() -> AdPreferences.getInstance(app).isAdvert());
        players.clear();
        // (the SDK fetches the video's data while the screen comes up; its ad plays first)
        ActivityController<SohuPlayerActivity> controller = Robolectric.buildActivity(SohuPlayerActivity.class,
                playFlow("10009001", 1)).create().start().postCreate(null).resume();
        Waits.runTasksUntil(() -> SohuPlayerActivity.player.isAdvertInPlayback());
        assertTrue(players.isEmpty());
        controller.visible();
        Waits.until(() -> SohuPlayerActivity.player.isPlaybackState());
        assertTrue(source().startsWith(MEDIA + "1001_2.m3u8"));

        // Android runs the statistics service the SDK starts
        LogService service = Robolectric.buildService(LogService.class).create().get();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            service.onStartCommand(intent, 0, 1);
        }
        Waits.until(() -> StubServer.get().received("/svv.gif").stream()
                .anyMatch(r -> "realvv".equals(r.param("msg", "")) && "1001".equals(r.param("vid", ""))));
    }

    @Test
    public void playsACachedFileAndADownloadTask() throws Exception {
        Activity offline = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(app.getExternalFilesDir(null), "10009001.mp4");
        Files.write(file.toPath(), new byte[16]);
        // the offline cache list hands a cached source-type-1 episode to the SDK player
        VideoBean cached = new VideoBean();
        cached.localPath = file.getPath();
        DownloadPlayer.play(offline, cached);
        Robolectric.buildActivity(SohuPlayerActivity.class, shadowOf(offline).getNextStartedActivity()).setup();
        Waits.until(() -> SohuPlayerActivity.player.isPlaybackState());
        assertEquals(file.getPath(), source());

        // a task of the SDK's own downloads, by its id
        SohuDownloadManager.getInstance().addTask(new DownloadInfo(3001, 0, 1, 2));
        DownloadInfo task = DownloadManager.getInstance(app).find(3001, 2);
        File saved = new File(task.getSaveDir(), task.getSaveFileName());
        Waits.until(saved::exists);
        Intent intent = new Intent("sohu.intent.action.JALVOBEX").putExtra("type", 4)
                .putExtra("taskInfoId", task.getTaskId());
        Robolectric.buildActivity(SohuPlayerActivity.class, intent).setup();
        Waits.until(() -> SohuPlayerActivity.player.isPlaybackState() && source().equals(saved.getAbsolutePath()));
    }

    @Test
    public void handsPlaybackToTheCompanionAppAndAsksItsHistoryOnReturn() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.sohu.valsaro";
        info.versionCode = 4510;
        shadowOf(app.getPackageManager()).installPackage(info);
        ActivityController<SohuPlayerActivity> controller = open("10009003", 3);
        Waits.until(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent companion = shadowOf(controller.get()).getNextStartedActivity();
        assertTrue(companion.getDataString().contains("vid=1003"));
        assertTrue(players.isEmpty());

        // back from the companion app: the SDK screen asks the app for its history and closes
        controller.pause().resume();
        Intent ask = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.sohu.valsaro", ask.getPackage());
        assertEquals(Arrays.asList("1003"), ask.getStringArrayListExtra("vidArray"));
        assertTrue(controller.get().isFinishing());
    }

    /** The SDK player screen, opened as the page before play opens it for this episode. */
    private ActivityController<SohuPlayerActivity> open(String eid, int num) {
        return Robolectric.buildActivity(SohuPlayerActivity.class, playFlow(eid, num)).setup();
    }

    /** The intent that the page before play sends for a detail page's play of this episode. */
    private Intent playFlow(String eid, int num) {
        VideoBean bean = new VideoBean();
        bean.gid = "10009";
        bean.dataModel = 2;
        bean.eid = eid;
        bean.num = num;
        bean.subTitle = String.valueOf(num);
        bean.site = "1";
        bean.def = "normal";
        bean.webType = 1;
        bean.name = "山城旧事";
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.playVideoFromDetail(detail, bean);
        ActWebViewB4Play page = Robolectric.buildActivity(ActWebViewB4Play.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        Waits.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(SohuPlayerActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        assertTrue(page.isFinishing());
        assertEquals(ActWebViewB4Play.RESULT_PLAYED, shadowOf(page).getResultCode());
        return intent;
    }

    private String source() {
        return players.isEmpty() ? "" : ReflectionHelpers.getField(players.get(players.size() - 1).getDataSource(), "dataSource");
    }
}
