package com.letv.sdk.yisou.video.play.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Waits;
import com.letv.sdk.yisou.video.BDVideoPartner;
import com.letv.sdk.yisou.video.IVideo;
import com.letv.sdk.yisou.video.LetvSdk;
import com.letv.sdk.yisou.video.R;
import com.letv.sdk.yisou.video.play.dao.LetvApplication;
import com.letv.sdk.yisou.video.play.dao.PreferencesManager;
import com.letv.sdk.yisou.video.play.receiver.NetStateReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BasePlayActivityTest {
    private static final String MEDIA = "http://api.video.example/letv/media/";

    private final List<Integer> events = new ArrayList<>();
    private final List<Long> eventVids = new ArrayList<>();
    private final List<String> downloadUrls = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        LetvSdk.getInstance().clear();
        LetvSdk.getInstance().setConetxt(app);
        LetvApplication.getInstance().setIp(null);
        LetvSdk.getInstance().registerCallBack(new BDVideoPartner.Callback() {
            @Override
            public void onEvent(int id, String name, IVideo video) {
                events.add(id);
                eventVids.add(video.vID);
                downloadUrls.add(video.mDownloadUrl);
            }
        });
    }

    private BasePlayActivity play(long vid, long startSeconds) {
        IVideo video = new IVideo();
        video.vID = vid;
        video.mCurrentTime = startSeconds;
        LetvSdk.getInstance().play(app, video);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BasePlayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BasePlayActivity.class, intent).setup().get();
    }

    private static ShadowVideoView video(BasePlayActivity activity) {
        return shadowOf((VideoView) activity.getPlayFragment());
    }

    private static String playing(BasePlayActivity activity) {
        return video(activity).getVideoURIString();
    }

    @Test
    public void albumEpisodePlaysAndEpisodeAndQualityCanBeChosen() {
        final BasePlayActivity activity = play(2100756, 0);
        // HD is the default on first play; the device decodes it, so the mp4_1000 stream plays
        Waits.until(() -> playing(activity) != null);
        assertEquals(MEDIA + "1800348_mp4_1000.m3u8", playing(activity));
        assertEquals(ShadowVideoView.START, video(activity).getCurrentVideoState());
        assertEquals("长河 第2集", ((TextView) activity.findViewById(R.id.full_title)).getText().toString());
        assertTrue(events.contains(BDVideoPartner.EVENT_PLAY_START));

        // the episode list: all four episodes of the album, the second one marked
        activity.findViewById(R.id.full_videos_bar).performClick();
        ListView list = (ListView) activity.findViewById(R.id.episode_listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(4, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        assertEquals(Long.valueOf(2100757), eventVids.get(events.lastIndexOf(BDVideoPartner.EVENT_EPISOLDE_CHANGE)));
        Waits.until(() -> (MEDIA + "1800349_mp4_1000.m3u8").equals(playing(activity)));
        assertEquals("长河 第3集", ((TextView) activity.findViewById(R.id.full_title)).getText().toString());

        // standard quality from the popup: saved, and the same episode plays its mp4_350 stream
        activity.findViewById(R.id.full_hd).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.full_loworhigh).getVisibility());
        activity.findViewById(R.id.full_low_text).performClick();
        Waits.until(() -> (MEDIA + "1800349_mp4_350.m3u8").equals(playing(activity)));
        assertFalse(PreferencesManager.getInstance().isPlayHd(app));
        assertEquals("流畅", ((TextView) activity.findViewById(R.id.full_hd)).getText().toString());
    }

    @Test
    public void singleVideoPlaysFromItsStartTimeAndGivesItsDownloadUrl() {
        final BasePlayActivity activity = play(1918595, 2000);
        Waits.until(() -> playing(activity) != null);
        assertEquals(MEDIA + "1918001_mp4_1000.m3u8", playing(activity));
        assertEquals(2000 * 1000, activity.getPlayFragment().getCurrentPosition());

        // pausing hands the position (ms) and length (s) to the host
        activity.findViewById(R.id.full_play).performClick();
        IVideo current = LetvSdk.getInstance().getVideo();
        assertEquals(BDVideoPartner.EVENT_PLAY_PAUSE, (int) events.get(events.size() - 1));
        assertEquals(2000 * 1000, current.mCurrentTime);
        assertEquals(6100, current.mTotalTime);

        // download: confirm, then the real mp4 URL of the chosen quality comes to the host
        activity.findViewById(R.id.full_download).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until(() -> events.contains(BDVideoPartner.EVENT_START_DOWNLOAD));
        assertEquals(MEDIA + "1918001_mp4_1000.mp4", downloadUrls.get(events.indexOf(BDVideoPartner.EVENT_START_DOWNLOAD)));
        assertEquals(1, StubServer.get().received("/letv/dispatch/1918001/mp4_1000").stream()
                .filter(r -> "no".equals(r.param("tss", ""))).count());
    }

    @Test
    public void videoBarredInTheViewersRegionShowsTheRegionErrorAndDoesNotPlay() {
        // the network change receiver looks up the client's region (CN)
        new NetStateReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Waits.until(() -> LetvApplication.getInstance().getIp() != null);
        assertEquals("CN", LetvApplication.getInstance().getIp().getUser_country());

        final BasePlayActivity activity = play(1700001, 0);
        Waits.until(() -> activity.findViewById(R.id.ip_error).getVisibility() == View.VISIBLE);
        assertNull(playing(activity));
        assertTrue(StubServer.get().received("/android/dynamic.php").stream()
                .noneMatch(r -> "1700001".equals(r.param("mmsid", ""))));
    }
}
