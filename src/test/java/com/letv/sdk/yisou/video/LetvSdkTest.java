package com.letv.sdk.yisou.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Waits;
import com.letv.sdk.yisou.video.play.bean.TimestampBean;
import com.letv.sdk.yisou.video.play.impl.BasePlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LetvSdkTest {
    private final List<IVideo> downloads = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        LetvSdk.getInstance().clear();
        LetvSdk.getInstance().setConetxt(app);
    }

    @Test
    public void downloadUrlLookupResyncsAStaleClockAndRetries() {
        // the client's clock is an hour off: the first file request is refused (error 5), the
        // server time is fetched and the request is sent again with a new key
        TimestampBean.getTm().updateTimestamp((int) (System.currentTimeMillis() / 1000) - 3600);
        int filesBefore = StubServer.get().received("/android/dynamic.php").size();
        LetvSdk.getInstance().registerCallBack(new BDVideoPartner.Callback() {
            @Override
            public void onEvent(int id, String name, IVideo video) {
                if (id == BDVideoPartner.EVENT_START_DOWNLOAD) {
                    downloads.add(video);
                }
            }
        });
        LetvSdk.getInstance().parseRef(app, 1607678);
        Waits.until(() -> !downloads.isEmpty());
        // only the standard stream exists, and the lookup keeps the device's play format
        assertEquals("http://api.video.example/letv/media/1607001_mp4_350.m3u8", downloads.get(0).mDownloadUrl);
        List<StubServer.Request> dynamic = StubServer.get().received("/android/dynamic.php");
        dynamic = dynamic.subList(filesBefore, dynamic.size());
        assertEquals(3, dynamic.size());
        assertEquals("videofileapi", dynamic.get(0).param("ctl", ""));
        assertEquals("timestamp", dynamic.get(1).param("ctl", ""));
        assertEquals("videofileapi", dynamic.get(2).param("ctl", ""));
    }

    @Test
    public void demoScreenOpensAndPlaysItsSingleVideo() {
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        demo.findViewById(R.id.button2).performClick();
        Intent intent = shadowOf(demo).getNextStartedActivity();
        assertEquals(BasePlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1918595, LetvSdk.getInstance().getVideo().vID);
        assertEquals(false, LetvSdk.getInstance().getVideo().isShowDownload);
    }
}
