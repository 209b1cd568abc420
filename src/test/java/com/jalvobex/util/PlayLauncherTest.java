package com.jalvobex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.VideoView;

import com.jalvobex.activity.ActWebViewB4Play;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.host.Phone;
import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Waits;
import com.letv.sdk.yisou.video.R;
import com.letv.sdk.yisou.video.play.impl.BasePlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Source type 6 from the app's play flow: the page before play hands the episode to the partner
 * SDK, whose player screen plays it; the app follows its episode and quality and takes its
 * download.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayLauncherTest {
    private static final String MEDIA = "http://api.video.example/letv/media/";

    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Phone.onWifi();
        Phone.storage();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void playsASourceType6EpisodeInThePartnerPlayerAndFollowsIt() {
        VideoBean bean = new VideoBean();
        bean.gid = "10010";
        bean.dataModel = 2;
        bean.eid = "10010002";
        bean.num = 2;
        bean.subTitle = "2";
        bean.site = "6";
        bean.def = "high-dvd";
        bean.webType = 6;
        bean.name = "长河";
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.playVideoFromDetail(detail, bean);
        ActWebViewB4Play page = Robolectric.buildActivity(ActWebViewB4Play.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BasePlayActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(page.isFinishing());
        ActivityController<BasePlayActivity> controller = Robolectric.buildActivity(BasePlayActivity.class, intent).setup();
        BasePlayActivity activity = controller.get();
        Waits.until(() -> playing(activity) != null);
        assertEquals(MEDIA + "1800348_mp4_1000.m3u8", playing(activity));

        // another episode and standard quality in the SDK screen: the app's history follows
        activity.findViewById(R.id.full_videos_bar).performClick();
        ((ListView) activity.findViewById(R.id.episode_listview)).performItemClick(null, 2, 2);
        Waits.until(() -> (MEDIA + "1800349_mp4_1000.m3u8").equals(playing(activity)));
        activity.findViewById(R.id.full_hd).performClick();
        activity.findViewById(R.id.full_low_text).performClick();
        Waits.until(() -> (MEDIA + "1800349_mp4_350.m3u8").equals(playing(activity)));
        activity.findViewById(R.id.full_play).performClick();
        VideoBean saved = new VideoDao(app).getPlayHistoryFull("10010");
        assertEquals("10010003", saved.eid);
        assertEquals("tv", saved.def);

        // its download goes to the app's offline cache
        activity.findViewById(R.id.full_download).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until(() -> new VideoDao(app).hasDownloadEid("10010003"));
    }

    private static String playing(BasePlayActivity activity) {
        return shadowOf((VideoView) activity.getPlayFragment()).getVideoURIString();
    }
}
