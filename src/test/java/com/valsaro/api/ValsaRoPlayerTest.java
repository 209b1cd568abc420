package com.valsaro.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Waits;
import com.valsaro.player.apkmanager.AppUtils;
import com.valsaro.player.app.AppInfo;
import com.valsaro.player.config.AdPreferences;
import com.valsaro.player.download.DownloadManager;
import com.valsaro.player.statistic.LogService;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.statistic.entity.ActionStatistic;
import com.valsaro.player.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * The player SDK's jobs without the app's screen: a plain activity holds the SohuScreenView, the
 * stand-in server answers, and Robolectric's MediaPlayer stands behind the stand-in engine.
 */
@RunWith(RobolectricTestRunner.class)
public class ValsaRoPlayerTest {
    private static final String MEDIA = "http://media.valsaro.example/hls/";

    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private Application app;
    private ActivityController<Activity> controller;
    private SohuScreenView screen;
    private ValsaRoPlayer player;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // the phone is on wifi (Robolectric's default network has no type name)
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2_700_000, 100));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));
        controller = Robolectric.buildActivity(Activity.class).setup();
        FrameLayout root = new FrameLayout(controller.get());
        screen = new SohuScreenView(controller.get());
        root.addView(screen);
        controller.get().setContentView(root);

        ValsaRoSDK.init(app);
        player = new ValsaRoPlayer();
        // the server's switches (ads on) are in before anything plays
        Waits.until(() -> AdPreferences.getInstance(app).isAdvert());
        player.setSohuScreenView(screen);
        player.setSohuPlayerMonitor(new RecordingMonitor());
        player.setSohuPlayerStatCallback(new RecordingStats());
    }

    @After
    public void tearDown() {
        player.release();
        AdPreferences.getInstance(app).setInstallDialogOnline(false);
        SohuPlayerSetting.setPreferDefinition(2);
    }

    @Test
    public void playsAnAlbumVideoByIdWithTheServersData() {
        play(new SohuPlayerItemBuilder("key", 9001, 1002, 1));

        assertTrue(events.contains("itemChanged:山城旧事 第2集"));
        assertTrue(events.contains("previousNext:true,true"));
        assertEquals(1, players.size());
        assertEquals(source(MEDIA + "1002_2.m3u8"), players.get(0).getDataSource());
        assertTrue(screen.getChildAt(0) instanceof VideoView);
        assertEquals(2_700_000, player.getDuration());
        // the header (90 s) is skipped
        assertTrue(events.contains("skipHeader"));
        assertTrue(player.getCurrentPosition() >= 90_000);
    }

    @Test
    public void preRollAdPlaysBeforeTheVideo() {
        player.setDataSource(new SohuPlayerItemBuilder("key", 9001, 1001, 1));
        player.play();
        Waits.runTasksUntil(() -> player.isAdvertInPlayback());
        assertTrue(players.isEmpty());

        Waits.until(() -> events.contains("play"));
        assertFalse(player.isAdvertInPlayback());
        assertEquals(source(MEDIA + "1001_2.m3u8"), players.get(0).getDataSource());
    }

    @Test
    public void switchesDefinitionFromThePlayingPosition() {
        play(new SohuPlayerItemBuilder("key", 9001, 1002, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int position = player.getCurrentPosition();
        assertEquals(Arrays.asList(1, 2, 4), player.getSupportDefinitions());

        SohuPlayerSetting.setPreferDefinition(4);
        player.changeDefinition(4);
        Waits.until(() -> players.size() == 2 && player.isPlaybackState());
        assertTrue(events.contains("definitionChanged"));
        assertEquals(4, player.getCurrentDefinition());
        assertEquals(source(MEDIA + "1002_4.m3u8"), players.get(1).getDataSource());
        assertTrue(player.getCurrentPosition() >= position);

        // a definition the video lacks falls back to high
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SohuPlayerSetting.setPreferDefinition(8);
        player.changeDefinition(8);
        Waits.until(() -> players.size() == 3 && player.isPlaybackState());
        assertEquals(2, player.getCurrentDefinition());
        assertEquals(source(MEDIA + "1002_2.m3u8"), players.get(2).getDataSource());
    }

    @Test
    public void playsADownloadedTaskFromItsFile() {
        SohuDownloadManager.getInstance().addTask(new DownloadInfo(3001, 0, 1, 2));
        DownloadInfo task = DownloadManager.getInstance(app).find(3001, 2);
        File file = new File(task.getSaveDir(), task.getSaveFileName());
        Waits.until(file::exists);

        play(new SohuPlayerItemBuilder("key", task.getTaskId(), controller.get()));
        assertTrue(events.contains("itemChanged:山城旧事 幕后花絮"));
        assertEquals(source(file.getAbsolutePath()), players.get(players.size() - 1).getDataSource());
    }

    @Test
    public void statisticsReachTheServerThroughLogService() {
        play(new SohuPlayerItemBuilder("key", 9001, 1003, 1));
        assertTrue(events.contains("vv") && events.contains("realvv"));
        LogService service = Robolectric.buildService(LogService.class).create().get();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            service.onStartCommand(intent, 0, 1);
        }
        Waits.until(() -> sent("/svv.gif", "msg", "realvv", "vid", "1003"));
        assertTrue(sent("/mc.gif", "actionid", "35003", "uuid", AppInfo.getInstance().getUuid()));

        // a saved log waits in the service's files until the service runs again
        ActionStatistic saved = new ActionStatistic();
        saved.setActionId(19046);
        StatisticHelper.sendSavedLog(saved);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        File dir = new File(app.getFilesDir(), "logger");
        assertEquals(1, dir.list().length);
        service.onDestroy();
        Robolectric.buildService(LogService.class).create();
        Waits.until(() -> sent("/mc.gif", "actionid", "19046") && dir.list().length == 0);
    }

    @Test
    public void handsPlaybackToTheInstalledCompanionApp() {
        installCompanionApp();
        player.setDataSource(new SohuPlayerItemBuilder("key", 9001, 1001, 1));
        player.play();
        Waits.until(() -> events.contains("appPlayStart"));

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString(), intent.getDataString()
                .startsWith("valsaro://action.cmd?action=1.17&ex1=1&vid=1001&enterid=5_1000120046&cid=2&more="));
        assertTrue(players.isEmpty());

        // the user comes back from the companion app
        controller.pause().resume();
        assertTrue(events.contains("appPlayOver"));
    }

    @Test
    public void downloadsAndInstallsTheCompanionAppWhenTheServerAsks() throws Exception {
        AdPreferences.getInstance(app).setInstallDialogOnline(true);
        player.setDataSource(new SohuPlayerItemBuilder("key", 9001, 1001, 1));
        player.play();
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();

        File apk = new File(AppUtils.getApkDirectory(), "sohu_video.apk");
        Waits.until(() -> apk.exists() && shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
        try (ZipFile zip = new ZipFile(apk)) {
            String named = new String(zip.getInputStream(zip.getEntry("package.txt")).readAllBytes(),
                    StandardCharsets.UTF_8);
            assertEquals("com.sohu.valsaro 5.1.0", named);
        }

        installCompanionApp();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.sohu.valsaro")));
        Waits.until(() -> events.contains("appPlayStart"));
        assertTrue(shadowOf(controller.get()).getNextStartedActivity().getDataString().contains("&vid=1001&"));
        assertFalse(apk.exists());
        assertTrue(players.isEmpty());
    }

    private void play(SohuPlayerItemBuilder builder) {
        player.setDataSource(builder);
        player.play();
        Waits.until(() -> events.contains("play"));
    }

    private static DataSource source(String url) {
        if (!url.startsWith("http")) {
            return DataSource.toDataSource(url);
        }
        return DataSource.toDataSource(url + "?plat=6&uid=" + AppInfo.getInstance().getUid());
    }

    /** Whether the stand-in server received a GET on path with the given query values. */
    private static boolean sent(String path, String... pairs) {
        for (StubServer.Request request : StubServer.get().received(path)) {
            boolean all = true;
            for (int i = 0; i < pairs.length; i += 2) {
                all &= pairs[i + 1].equals(request.query.get(pairs[i]));
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private void installCompanionApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.sohu.valsaro";
        info.versionCode = 4510;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private class RecordingMonitor extends SohuPlayerMonitor {
        @Override
        public void onPlayItemChanged(SohuPlayerItemBuilder builder, int index) {
            events.add("itemChanged:" + builder.getTitle());
        }

        @Override
        public void onPreviousNextStateChange(boolean previous, boolean next) {
            events.add("previousNext:" + previous + "," + next);
        }

        @Override
        public void onPlay() {
            events.add("play");
        }

        @Override
        public void onSkipHeader() {
            events.add("skipHeader");
        }

        @Override
        public void onDefinitionChanged() {
            events.add("definitionChanged");
        }

        @Override
        public void onAppPlayStart() {
            events.add("appPlayStart");
        }

        @Override
        public void onAppPlayOver() {
            events.add("appPlayOver");
        }

        @Override
        public void onError(SohuPlayerError error) {
            events.add("error:" + error);
        }

        @Override
        public void onLoadFail(SohuPlayerLoadFailure failure) {
            events.add("loadFail:" + failure);
        }
    }

    private class RecordingStats implements SohuPlayerStatCallback {
        @Override
        public void onHeartBeat(SohuPlayerItemBuilder builder, int currentTime) {
        }

        @Override
        public void onEnd(SohuPlayerItemBuilder builder, int timePlayed, boolean fromUser) {
        }

        @Override
        public void onRealVV(SohuPlayerItemBuilder builder, int loadingTime) {
            events.add("realvv");
        }

        @Override
        public void onVV(SohuPlayerItemBuilder builder) {
            events.add("vv");
        }
    }
}
