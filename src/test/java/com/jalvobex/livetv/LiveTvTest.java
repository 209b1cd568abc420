package com.jalvobex.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalvobex.R;
import com.jalvobex.customviews.homepage.channel.Channel_middle;
import com.jalvobex.host.Phone;
import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Waits;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.DeviceUtils;
import com.jalvobex.util.PlayerLauncher;
import com.jalvobex.util.SettingPrefs;
import com.selnofen.media.ThinkoEnvironment;
import com.selnofen.types.DChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {
    private Application app;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Phone.onWifi();
        Phone.mediaPlays(600000);
        // as ActMain does on create
        ThinkoEnvironment.setUp(app);
        main = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ThinkoEnvironment.tearDown();
    }

    @Test
    public void liveTvTileListsTheChannelsByTabWithWhatIsOnNowAndNext() throws Exception {
        ActLiveTV list = openList();
        assertEquals(Arrays.asList("湖南卫视", "浙江卫视", "BTV北京"), names(list.satelliteChannels));
        assertEquals(Arrays.asList("cctv1综合", "cctv5体育", "证劵资讯"), names(list.cctvChannels));
        assertEquals(Arrays.asList("广州综合", "深圳都市"), names(list.localChannels));
        View row = list.cctvAdapter.getView(1, null, null);
        assertEquals("cctv5体育", text(row, R.id.channel_name));
        String[] onAir = onAir("202");
        assertEquals("正在播放:" + onAir[0], text(row, R.id.channel_current_program));
        assertEquals("即将播放:" + onAir[1], text(row, R.id.channel_next_program));
        ImageView thumb = (ImageView) row.findViewById(R.id.channel_icon);
        Waits.until(() -> thumb.getDrawable() != null);
    }

    @Test
    public void channelRowPlaysItsStreamInTheLivePlayerWithControls() throws Exception {
        List<DataSource> opened = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened.add(source);
            return new ShadowMediaPlayer.MediaInfo(600000, 0);
        });
        ActLiveTV list = openList();
        list.cctvAdapter.getView(1, null, null).performClick();
        VideoActivityLiveTv player = play(shadowOf(list).getNextStartedActivity());
        assertEquals(DataSource.toDataSource("http://live.selnofen.example/live/202.ts"), opened.get(0));

        View controls = player.findViewById(R.id.controls_layout);
        assertEquals(View.GONE, controls.getVisibility());
        tap(player, 100, 100);
        idle(400);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals("cctv5体育", text(player.mediaController, R.id.title_view));
        assertEquals(onAir("202")[0], text(player.mediaController, R.id.subtile_view));
        assertTrue(text(player.mediaController, R.id.time_view).matches("\\d\\d:\\d\\d"));
        idle(5000);
        assertEquals(View.GONE, controls.getVisibility());
        tap(player, 100, 100);
        idle(400);
        player.findViewById(R.id.exit_button).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void bannerMiddlePageOpensTheChannelByItsNameAndCloses() {
        ActivitySkipUtil.startLiveTvPage(main, "BTV北京");
        ActLiveTvMiddlePage page = Robolectric.buildActivity(ActLiveTvMiddlePage.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Waits.until(page::isFinishing);
        Intent play = shadowOf(page).getNextStartedActivity();
        ArrayList<DChannel> channels = (ArrayList<DChannel>) play.getSerializableExtra("channels");
        assertEquals("BTV北京", channels.get(play.getIntExtra("index", -1)).name);
        assertNotNull(channels.get(0).currentEpg);
    }

    @Test
    public void middlePageIndexCountsOnlyTheChannelsItKeeps() {
        ThinkoEnvironment.tearDown();
        Intent intent = new Intent(app, ActLiveTvMiddlePage.class).putExtra("tvname", "证劵资讯");
        ActLiveTvMiddlePage page = Robolectric.buildActivity(ActLiveTvMiddlePage.class, intent).create().get();
        MiddlePageChannelListener listener = new MiddlePageChannelListener(page);
        DChannel[] reply = {channel(""), channel("cctv1综合"), null, channel("证劵资讯（米）")};
        listener.getChannelList(reply);
        assertNull(shadowOf(page).getNextStartedActivity());
        listener.getChannelList(reply);
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(1, play.getIntExtra("index", -1));
        assertEquals("证劵资讯", page.channels.get(1).name);
    }

    @Test
    public void mobileDataAsksBeforePlayingAndWhenThePlayerSwitchesToIt() {
        Phone.onMobile();
        ActLiveTV list = openList();
        list.satelliteAdapter.getView(0, null, null).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.leftbn).performClick();
        assertFalse(prompt.isShowing());
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("index", -1));

        Phone.onWifi();
        VideoActivityLiveTv player = play(intent);
        Phone.onMobile();
        networkChanged(player);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != prompt && again.isShowing());
        again.findViewById(R.id.leftbn).performClick();
        assertFalse(again.isShowing());
        // the channel is prepared again
        assertEquals(View.VISIBLE, player.loadingView.getVisibility());
        Waits.until(() -> player.loadingView.getVisibility() == View.GONE);
        assertFalse(player.isFinishing());

        // with the setting's mobile-data check off, the switch prepares the channel without asking
        SettingPrefs.setBoolean("check_wifi", false);
        networkChanged(player);
        assertSame(again, ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, player.loadingView.getVisibility());
    }

    /**
     * Android 7+ hands this broadcast only to the receivers registered at run time, with the
     * activity that registered it.
     */
    private void networkChanged(VideoActivityLiveTv player) {
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.getBroadcastReceiver() instanceof NetworkReceiver) {
                receiver.getBroadcastReceiver().onReceive(player, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
    }

    @Test
    public void edgeDragsSetVolumeAndBrightnessAndKeysStepVolumeOrLeave() {
        VideoActivityLiveTv player = play(playIntent());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        int w = DeviceUtils.getScreenWidth(player);
        int h = DeviceUtils.getScreenHeight(player);
        View overlay = player.findViewById(R.id.overlay);
        // right fifth, a quarter of the height up: volume; the bar shows the new level
        drag(player, w * 0.9f, h * 0.6f, h * 0.35f, () -> {
            assertEquals(View.VISIBLE, overlay.getVisibility());
            int width = player.findViewById(R.id.overlay_bar_background).getLayoutParams().width;
            assertEquals((int) (width * (float) audio.getStreamVolume(AudioManager.STREAM_MUSIC) / max),
                    player.findViewById(R.id.overlay_volume_bar).getLayoutParams().width);
        });
        assertEquals(volume + (int) (max * 0.25f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.GONE, overlay.getVisibility());
        // left fifth: brightness from the middle; the middle of the screen: nothing
        drag(player, w * 0.1f, h * 0.6f, h * 0.35f, () -> { });
        assertEquals(0.75f, player.getWindow().getAttributes().screenBrightness, 0.01f);
        drag(player, w * 0.5f, h * 0.9f, h * 0.1f, () -> { });
        assertEquals(0.75f, player.getWindow().getAttributes().screenBrightness, 0.01f);

        volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        idle(600);
        assertEquals(View.GONE, overlay.getVisibility());

        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出播放器", ShadowToast.getTextOfLatestToast());
        assertFalse(player.isFinishing());
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
    }

    @Test
    public void offlineListShowsTheErrorPageAndRetryLoadsOnceOnline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ActLiveTV list = Robolectric.buildActivity(ActLiveTV.class, new Intent(app, ActLiveTV.class)).setup().get();
        assertEquals(app.getString(R.string.error_network), text(list.getWindow().getDecorView(), R.id.text_error));
        View retry = list.findViewById(R.id.button_retry);
        assertTrue(retry.isShown());
        Phone.onWifi();
        retry.performClick();
        Waits.until(() -> list.localChannels.size() == 2);
        assertFalse(retry.isShown());
    }

    private ActLiveTV openList() {
        Channel_middle tiles = new Channel_middle(main);
        tiles.findViewById(R.id.channel_left).performClick();
        ActLiveTV list = Robolectric.buildActivity(ActLiveTV.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        Waits.until(() -> list.satelliteChannels.size() > 0 && list.satelliteChannels.get(0).currentEpg != null);
        return list;
    }

    /** The player's intent as the app builds it, for the channels that the SDK lists. */
    private Intent playIntent() {
        List<DChannel[]> replies = new ArrayList<>();
        ThinkoEnvironment.getChannelList(replies::add);
        Waits.until(() -> replies.size() == 2);
        PlayerLauncher.playChannels(main, new ArrayList<>(Arrays.asList(replies.get(1))), 0, false);
        return shadowOf(main).getNextStartedActivity();
    }

    private static VideoActivityLiveTv play(Intent intent) {
        VideoActivityLiveTv player = Robolectric.buildActivity(VideoActivityLiveTv.class, intent).setup().get();
        Waits.until(() -> player.loadingView.getVisibility() == View.GONE);
        return player;
    }

    private static void tap(Activity activity, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger's vertical drag at x from y0 to y1; during runs while it is held there. */
    private static void drag(Activity activity, float x, float y0, float y1, Runnable during) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y0, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_MOVE, x, (y0 + y1) / 2, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_MOVE, x, y1, 0));
        during.run();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 90, MotionEvent.ACTION_UP, x, y1, 0));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The programme on air on that channel of livetv.json and the one after it, by the clock. */
    private static String[] onAir(String id) throws Exception {
        JsonObject data = StubServer.data("livetv.json").getAsJsonObject();
        LocalTime now = LocalTime.now(ZoneId.of(data.get("timeZone").getAsString()));
        for (JsonElement element : data.getAsJsonArray("channels")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                JsonArray schedule = element.getAsJsonObject().getAsJsonArray("schedule");
                int on = schedule.size() - 1;
                for (int i = 0; i < schedule.size(); i++) {
                    if (!LocalTime.parse(schedule.get(i).getAsJsonArray().get(0).getAsString()).isAfter(now)) {
                        on = i;
                    }
                }
                return new String[] {schedule.get(on).getAsJsonArray().get(1).getAsString(),
                        schedule.get((on + 1) % schedule.size()).getAsJsonArray().get(1).getAsString()};
            }
        }
        throw new AssertionError(id);
    }

    private static List<String> names(List<DChannel> channels) {
        List<String> names = new ArrayList<>();
        for (DChannel channel : channels) {
            names.add(channel.name);
        }
        return names;
    }

    private static DChannel channel(String name) {
        DChannel channel = new DChannel();
        channel.id = String.valueOf(name.hashCode());
        channel.name = name;
        return channel;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
