package com.jalvobex.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.Context;
import android.app.AlertDialog;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.view.SurfaceHolder;

import com.jalvobex.R;
import com.jalvobex.activity.ActWebViewB4Play;
import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.host.Phone;
import com.jalvobex.httpserver.HttpService;
import com.jalvobex.host.StubServer;
import com.jalvobex.player.util.PlayerUtils;
import com.jalvobex.service.PlayerService;
import com.jalvobex.testing.Waits;
import com.jalvobex.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The player screen reached as the app reaches it: a detail page's play goes through the page
 * before play (source list, JS plugin, backup address) to VideoActivity, which binds PlayerService
 * and plays once its surface exists. Robolectric's MediaPlayer stands behind the stand-in engine.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    private static final String MEDIA = "http://media.video.example/v/";

    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private Application app;
    private PlayerService service;
    private VideoDao dao;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Phone.onWifi();
        Phone.mediaPlays(2_700_000);
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));
        app = RuntimeEnvironment.getApplication();
        dao = new VideoDao(app);
        // Android binds the player's engine service (Robolectric binds only what it is given)
        service = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
                service.onBind(new Intent(app, PlayerService.class)));
    }

    @Test
    public void playsAnEpisodeFromTheDetailPageAndSavesWhereItStopped() {
        ActivityController<VideoActivity> player = open(parse(episode("10012", 2, "10012003", 3, "3", "high")));
        VideoActivity video = player.get();
        String vid = "10012003_3_high";
        assertEquals(MEDIA + vid + ".mp4?key=" + new StringBuilder(token(vid)).reverse(), video.mUri.toString());
        assertEquals(video.mUri.toString(), source());
        assertTrue(((TextView) video.mMediaController.findViewById(R.id.tv_GotoWeb)).getText().toString().contains("爱奇艺"));
        assertTrue(dao.hasPlayHistoryByGid("10012"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        player.pause();
        VideoBean saved = dao.getPlayProgressByEid("10012003");
        assertTrue(saved.currentTime >= 30_000);
        assertEquals(2_700_000, saved.totalTime);
        // twice back leaves the player
        video.onBackPressed();
        assertFalse(video.isFinishing());
        video.onBackPressed();
        assertTrue(video.isFinishing());
    }


    @Test
    public void controlsPlayPauseSeekVolumeBrightnessAndLock() {
        VideoActivity video = open(parse(episode("10003", 1, "10003", 0, "3", "normal"))).get();
        MediaController controller = video.mMediaController;
        View playPause = controller.findViewById(R.id.btn_Play_Pause);
        playPause.performClick();
        assertFalse(service.isPlaying());
        // seek: a finger across the picture (while paused, so only the seek moves it)
        int width = controller.getWidth();
        int height = controller.getHeight();
        long position = service.getCurrentPosition();
        swipe(controller, width * 0.1f, height * 0.5f, width * 0.9f, height * 0.5f);
        assertTrue(service.getCurrentPosition() > position + 5_000);
        position = service.getCurrentPosition();
        SeekBar bar = controller.findViewById(R.id.sb_Progress);
        swipe(bar, bar.getWidth() * 0.7f, bar.getHeight() / 2f, bar.getWidth() * 0.8f, bar.getHeight() / 2f);
        assertTrue(service.getCurrentPosition() > service.getDuration() / 2);
        playPause.performClick();
        assertTrue(service.isPlaying());

        // volume on the right, brightness on the left, a finger going up
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        swipe(controller, width * 0.8f, height * 0.9f, width * 0.8f, height * 0.1f);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);
        swipe(controller, width * 0.2f, height * 0.5f, width * 0.2f, height * 0.1f);
        assertTrue(video.getWindow().getAttributes().screenBrightness > 0.5f);

        controller.findViewById(R.id.btn_Lock).performClick();
        assertTrue(controller.isLocked());
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        swipe(controller, width * 0.8f, height * 0.9f, width * 0.8f, height * 0.1f);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        video.onBackPressed();
        video.onBackPressed();
        assertFalse(video.isFinishing());
        controller.findViewById(R.id.btn_Lock).performClick();
        assertFalse(controller.isLocked());

        // a call comes in: the engine service pauses
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        assertFalse(service.isPlaying());
    }


    @Test
    public void switchesEpisodeAndDefinitionAndPlaysTheNextEpisode() {
        VideoActivity video = open(parse(episode("10012", 2, "10012003", 3, "3", "high"))).get();
        MediaController controller = video.mMediaController;
        Waits.until(() -> controller.cb_Anthology.getVisibility() == View.VISIBLE
                && controller.cb_Def.getVisibility() == View.VISIBLE);
        swipe(controller, 100, 100, 100, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the episode grid, newest first
        controller.cb_Anthology.performClick();
        assertTrue(controller.gv_Episodes.isShown());
        assertEquals(30, controller.gv_Episodes.getCount());
        controller.gv_Episodes.performItemClick(null, 30 - 10, 0);
        Waits.until(() -> playing("10012010_3_high"));
        assertEquals("10", video.historybean.subTitle);

        controller.findViewById(R.id.btn_Nextepisode).performClick();
        Waits.until(() -> playing("10012011_3_high"));

        // another definition goes on from where the episode was
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        controller.cb_Def.performClick();
        int superDef = -1;
        for (int i = 0; i < video.sourceDefList.size(); i++) {
            if ("3".equals(video.sourceDefList.get(i).site) && "super".equals(video.sourceDefList.get(i).def)) {
                superDef = i;
            }
        }
        video.lvDefinition.performItemClick(null, superDef, 0);
        Waits.until(() -> playing("10012011_3_super"));
        assertTrue(service.getCurrentPosition() >= 60_000);
    }


    @Test
    public void aVarietyEpisodeChosenFromTheListPlaysEachTime() {
        VideoActivity video = open(parse(episode("10021", 4, "10021003", 3, "3", "high"))).get();
        for (String eid : new String[] {"10021005", "10021007"}) {
            MediaController controller = video.mMediaController;
            Waits.until(() -> controller.cb_Anthology.getVisibility() == View.VISIBLE);
            swipe(controller, 100, 100, 100, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            controller.cb_Anthology.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(controller.lv_Anthology.isShown());
            int position = 0;
            while (!video.episodeBeanList.get(position).eid.equals(eid)) {
                position++;
            }
            controller.lv_Anthology.performItemClick(null, position, 0);
            Waits.until(() -> playing(eid + "_3_high") && video.mMediaController != controller);
        }
    }

    @Test
    public void anotherEpisodeKeepsThePlaceOfTheOneLeftAndAFailedOneGetsNone() throws Exception {
        VideoActivity video = open(parse(episode("10011", 2, "10011001", 1, "10", "normal"))).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        breakPlugin();
        video.mMediaController.cb_Anthology.performClick();
        video.mMediaController.gv_Episodes.performItemClick(null, video.mMediaController.gv_Episodes.getCount() - 2, 0);
        Waits.until(video::isFinishing);
        video.onPause();
        assertTrue(dao.getPlayProgressByEid("10011001").currentTime >= 30_000);
        assertEquals(0, dao.getPlayProgressByEid("10011002").currentTime);
    }

    @Test
    public void playsTheBackupAddressWhenThePluginFindsNothing() throws Exception {
        // a plugin of version 7 that finds no address: the backup plays, the version goes on for error reports
        Files.write(new File(app.getFilesDir(), "parseVideo.js").toPath(), ("function getVersion() { return '7'; }\n"
                + "function getUrl(p) { return JSON.stringify({parseMethod: 'js', isSeg: false, isM3U8: false, version: 7, urlList: []}); }")
                .getBytes());
        Intent intent = parse(episode("10003", 1, "10003", 0, "3", "high"));
        assertTrue(intent.getBooleanExtra("isBackUpURL", false));
        assertEquals(7, intent.getIntExtra("jarVersion", 0));
        open(intent);
        assertTrue(playing("10003_3_high"));
    }

    @Test
    public void playsThePreRollAdThenTheSegmentsOneAfterAnother() {
        // each file lasts what the server made it: the ad 15 s, each of the movie's 3 segments 30 min
        VideoActivity video = open(parse(episode("10006", 1, "10006", 0, "4", "normal"))).get();
        assertEquals(MEDIA + "ad/preroll.mp4", source());
        assertTrue(video.mPop.isShowing());
        assertFalse(video.mMediaController.mWhetherPopupFence);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        Waits.until(() -> service.isPlaying());
        assertTrue(playing("10006_4_normal_0"));
        assertFalse(video.mPop.isShowing());
        assertTrue(video.mMediaController.mWhetherPopupFence);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1801));
        assertTrue(playing("10006_4_normal_1"));
    }

    @Test
    public void theLocalProxyFetchesASourceWithItsHeaders() throws Exception {
        VideoActivity video = open(parse(episode("10002", 1, "10002", 0, "10", "normal"))).get();
        SharedPreferences server = app.getSharedPreferences("httpserver_info", Context.MODE_PRIVATE);
        Uri proxy = Uri.parse("http://" + server.getString("ip", "") + ":" + server.getInt("port", 0));
        assertEquals(proxy.toString(), source());
        HttpURLConnection connection = (HttpURLConnection) new URL(proxy.toString()).openConnection();
        connection.setRequestProperty("Range", "bytes=0-99");
        assertEquals(206, connection.getResponseCode());
        assertEquals(100, connection.getInputStream().readAllBytes().length);
        StubServer.Request request = StubServer.get().received("/v/10002_10_normal.mp4").get(0);
        assertEquals("http://parse.video.example/show", request.headers.get("referer"));
    }

    @Test
    public void playsALocalFile() throws Exception {
        VideoActivity video = open(localFile("clip.mp4")).get();
        assertEquals(video.mUri.getPath(), source());
        assertEquals("来源：本地视频", ((TextView) video.mMediaController.findViewById(R.id.tv_GotoWeb)).getText().toString());
    }

    @Test
    public void aFileTheEngineCannotOpenEndsThePlayer() throws Exception {
        Intent intent = localFile("broken.mp4");
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, intent.getData()), new IOException("unreadable"));
        assertTrue(open(intent).get().isFinishing());
    }

    /** A file on the phone, opened as the local videos screen opens it. */
    private Intent localFile(String name) throws Exception {
        File file = new File(app.getExternalFilesDir(null), name);
        Files.write(file.toPath(), new byte[16]);
        VideoBean bean = new VideoBean();
        bean.name = name;
        bean.localPath = file.getPath();
        bean.gid = bean.eid = file.getPath();
        bean.offlineType = 2;
        Intent intent = new Intent(app, VideoActivity.class).setData(Uri.parse(file.getPath()));
        return intent.putExtra("playHistoryBean", bean);
    }

    @Test
    public void playsACachedEpisodeByItsSegmentsThenTheNextCachedOne() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        File root = new File(app.getExternalFilesDir(null), "video_down");
        String five = cache(root, "10012005", 5, 2), six = cache(root, "10012006", 6, 0);
        // as the offline cache list opens a cached episode cut in segments
        VideoBean bean = episode("10012", 2, "10012005", 5, "3", "high");
        bean.offlineType = 1;
        bean.segTotal = 2;
        bean.localPath = five;
        Intent intent = new Intent(app, VideoActivity.class).setData(Uri.parse(five));
        intent.putExtra("playHistoryBean", bean);
        open(intent);
        String[] segments = five.split("\\|");
        assertEquals(segments[0], source());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(segments[1], source());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Waits.until(() -> service.isPlaying() && source().equals(six));
    }

    @Test
    public void aFailedPlayIsReportedToTheServer() throws Exception {
        VideoActivity video = open(parse(episode("10011", 2, "10011001", 1, "10", "normal"))).get();
        breakPlugin();
        video.mMediaController.findViewById(R.id.btn_Nextepisode).performClick();
        Waits.until(video::isFinishing);
        // the report goes out 10 s after the public address is known
        Waits.until(() -> !StubServer.get().received("/n/api/errReport").isEmpty()
                || !StubServer.get().received("/ip").isEmpty());
        Thread.sleep(10_000);
        Waits.until(() -> !StubServer.get().received("/n/api/errReport").isEmpty());
        Map<String, String> report = StubServer.get().received("/n/api/errReport").get(0).form();
        assertEquals("10011002", report.get("eid"));
        assertEquals("15", report.get("errorCode"));
    }


    @Test
    public void startsWhereThePlayHistoryLeftOffUnlessItWasNearTheEnd() {
        VideoBean bean = episode("10013", 2, "10013004", 4, "3", "normal");
        PlayerUtils.insertPlayHistory(dao, bean);
        dao.updatePlayTime("10013004", 600_000, 2_700_000);
        ActivityController<VideoActivity> player = open(parse(bean));
        assertTrue(service.getCurrentPosition() >= 600_000);
        player.pause().stop().destroy();

        dao.updatePlayTime("10013004", 2_697_000, 2_700_000);
        open(parse(bean));
        assertTrue(service.getCurrentPosition() < 10_000);
    }

    @Test
    public void bufferingShowsItsProgressAndAFourthStallSuggestsAnotherSource() {
        VideoActivity video = open(parse(episode("10013", 2, "10013005", 5, "3", "normal"))).get();
        // the first stall is the stream's own start
        for (int stall = 0; stall <= 4; stall++) {
            players.get(players.size() - 1).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(View.VISIBLE, video.mVideoLoadingLayout.getVisibility());
            assertFalse(service.isPlaying());
            players.get(players.size() - 1).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, video.mVideoLoadingLayout.getVisibility());
            assertTrue(service.isPlaying());
        }
        assertEquals("播放有点卡哦，请尝试切换其他来源", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onMobileDataOnlyOnlinePlayAsksBeforeGoingOn() throws Exception {
        ActivityController<VideoActivity> online = open(parse(episode("10013", 2, "10013006", 6, "3", "normal")));
        Phone.onMobile();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        connectivityChanged();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertFalse(service.isPlaying());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isPlaying());
        online.pause().stop().destroy();

        ShadowAlertDialog.reset();
        open(localFile("clip.mp4"));
        connectivityChanged();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(service.isPlaying());
    }

    /**
     * Android tells the receivers registered at run time that the network changed (since Android
     * 8 those declared in the manifest are not told).
     */
    private void connectivityChanged() {
        Intent change = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
        List<String> declared = new ArrayList<>();
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(change, 0)) {
            declared.add(info.activityInfo.name);
        }
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(change.getAction())
                    && !declared.contains(wrapper.getBroadcastReceiver().getClass().getName())) {
                wrapper.getBroadcastReceiver().onReceive(app, change);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The installed parse plugin is damaged: no definition parses. */
    private void breakPlugin() throws Exception {
        Files.write(new File(app.getFilesDir(), "parseVideo.js").toPath(), "function getUrl(".getBytes());
    }

    /** A finished download of an episode, in segments when segTotal is more than 0; its play path. */
    private String cache(File root, String eid, int num, int segTotal) throws Exception {
        OfflineDownloadBean download = new OfflineDownloadBean();
        download.gid = "10012";
        download.eid = eid;
        download.num = num;
        download.dataModel = 2;
        download.name = "锦衣少年";
        download.status = 5;
        download.segTotal = segTotal;
        download.localPath = new File(root, eid + ".mp4").getPath();
        dao.insertDownload(download);
        if (segTotal == 0) {
            Files.createDirectories(root.toPath());
            Files.write(Paths.get(download.localPath), new byte[16]);
            return download.localPath;
        }
        StringBuilder path = new StringBuilder();
        for (int i = 0; i < segTotal; i++) {
            File segment = new File(new File(root, eid), eid + ".mp4_" + i);
            Files.createDirectories(segment.getParentFile().toPath());
            Files.write(segment.toPath(), new byte[16]);
            path.append(segment.getPath()).append('|');
        }
        return path.toString();
    }

    /** Whether the engine plays that media (eid_site_def, and _n for a segment) with its key. */
    private boolean playing(String name) {
        String vid = name.replaceAll("^([^_]+_[^_]+_[^_]+).*", "$1");
        return service.isPlaying() && source().equals(MEDIA + name + ".mp4?key=" + new StringBuilder(token(vid)).reverse());
    }

    /** A finger moving over the controls from one point to another. */
    private static void swipe(View view, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int step = 1; step <= 10; step++) {
            float x = x1 + (x2 - x1) * step / 10, y = y1 + (y2 - y1) * step / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x2, y2, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A detail page's play of one episode, through the page before play, up to the player's intent. */
    private Intent parse(VideoBean bean) {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.playVideoFromDetail(detail, bean);
        Intent b4play = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActWebViewB4Play.class.getName(), b4play.getComponent().getClassName());
        ActWebViewB4Play page = Robolectric.buildActivity(ActWebViewB4Play.class, b4play).setup().get();
        Waits.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        return play;
    }

    /** The bean a detail page builds for one episode of a source (a movie: its gid, no number). */
    private static VideoBean episode(String gid, int dataModel, String eid, int num, String site, String def) {
        VideoBean bean = new VideoBean();
        bean.gid = gid;
        bean.dataModel = dataModel;
        bean.eid = eid;
        if (num > 0) {
            bean.num = num;
            bean.subTitle = String.valueOf(num);
        }
        bean.site = site;
        bean.def = def;
        bean.webType = Integer.parseInt(site);
        bean.name = "剧";
        return bean;
    }

    /** Starts the player screen; its surface is made, and it plays once the service is bound. */
    private ActivityController<VideoActivity> open(Intent intent) {
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        // Android runs the local proxy the player starts; it tells its port once it listens
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(HttpService.class.getName())) {
                Robolectric.buildService(HttpService.class, started).create().startCommand(0, 1);
            }
        }
        SharedPreferences proxy = app.getSharedPreferences("httpserver_info", Context.MODE_PRIVATE);
        Waits.until(() -> proxy.getInt("port", 0) != 0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(controller.get().mVideoView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        Waits.until(() -> service.isPlaying() || controller.get().isFinishing());
        return controller;
    }

    /** What the engine was last given to play. */
    private String source() {
        return url(players.get(players.size() - 1).getDataSource());
    }

    private static String url(DataSource source) {
        return ReflectionHelpers.getField(source, "dataSource");
    }

    private static String token(String vid) {
        try {
            byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest(vid.getBytes("UTF-8"));
            return String.format("%032x", new java.math.BigInteger(1, md5)).substring(0, 12);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
