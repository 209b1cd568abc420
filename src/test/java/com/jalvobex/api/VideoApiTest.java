package com.jalvobex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalvobex.bean.ChannelBean;
import com.jalvobex.bean.IPBean;
import com.jalvobex.bean.TagWordBean;
import com.jalvobex.config.AppConfig;
import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Waits;
import com.jalvobex.util.ChannelPrefs;
import com.jalvobex.util.SettingPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class VideoApiTest {
    private JsonObject data;

    /** Records what comes back, and on which thread. */
    static final class Recorder implements ResultCallback {
        Object result;
        Exception error;
        Thread thread;

        @Override
        public void onSuccess(Object result) {
            this.result = result;
            thread = Thread.currentThread();
        }

        @Override
        public void onError(Exception e) {
            error = e;
            thread = Thread.currentThread();
        }

        Recorder await() {
            Waits.until(() -> thread != null);
            assertSame(Looper.getMainLooper().getThread(), thread);
            return this;
        }
    }

    /** Makes the call with a recorder and waits until it has come back on the main thread. */
    static Recorder await(Consumer<ResultCallback> call) {
        Recorder recorder = new Recorder();
        call.accept(recorder);
        return recorder.await();
    }

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        data = StubServer.data("core.json").getAsJsonObject();
    }

    @Test
    public void channelsComeBackParsedAndStayForTheScreensUntilTheirVersionChanges() {
        ChannelBean channels = (ChannelBean) await(cb -> VideoApi.requestChannels(cb, true)).result;
        int count = data.getAsJsonArray("channels").size();
        assertEquals(count, channels.channel.size());
        ChannelBean stored = new Gson().fromJson(ChannelPrefs.getString("channelFilterData", ""), ChannelBean.class);
        assertEquals(count, stored.channel.size());

        // the second time the client sends its version and gets the kept data back
        ChannelBean again = (ChannelBean) await(cb -> VideoApi.getChannelFilter(cb, false)).result;
        List<StubServer.Request> sent = StubServer.get().received("/n/api/channel");
        assertEquals(data.get("channelVersion").getAsString(), sent.get(sent.size() - 1).query.get("cversion"));
        assertEquals(count, again.channel.size());
        assertEquals(stored.channel.get(0).navigator.get(0).name, again.channel.get(0).navigator.get(0).name);
    }

    @Test
    public void backupBaseIsUsedWhenTheConfigSaysSo() {
        SettingPrefs.setBoolean(AppConfig.KEY_USE_BAK_URL, true);
        try {
            await(VideoApi::requestTagWords);
        } finally {
            SettingPrefs.setBoolean(AppConfig.KEY_USE_BAK_URL, false);
        }
        List<StubServer.Request> sent = StubServer.get().received("/n/api/tagword");
        assertEquals("api2.jalvobex.example", sent.get(sent.size() - 1).host);
        TagWordBean stored = new Gson().fromJson(ChannelPrefs.getString("tagWords", ""), TagWordBean.class);
        assertEquals(data.getAsJsonArray("tagWords").size(), stored.tags.size());
        assertTrue(SettingPrefs.getLong("lastUpdateTagWords") > 0);
    }

    @Test
    public void ipLookupIsParsedForTheSplash() {
        IPBean ip = (IPBean) await(cb -> VideoApi.requestUrl(
                "http://ip.taobao.com/service/getIpInfo.php?ip=myip", cb)).result;
        assertNotNull(ip.data.city_id);
        assertEquals(StubServer.get().received("/service/getIpInfo.php").get(0).remoteAddress, ip.data.ip);
    }

    @Test
    public void failuresComeBackOnTheMainThread() {
        Recorder recorder = await(cb -> VideoApi.requestUrl("http://ip.taobao.com/none", cb));
        assertNotNull(recorder.error);
    }
}
