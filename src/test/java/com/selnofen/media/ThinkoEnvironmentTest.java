package com.selnofen.media;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Waits;
import com.selnofen.abs.media.ThinkoPlayerListener;
import com.selnofen.types.DChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThinkoEnvironmentTest {
    private Application app;
    private JsonObject data;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        data = StubServer.data("livetv.json").getAsJsonObject();
        app = RuntimeEnvironment.getApplication();
        ThinkoEnvironment.setUp(app);
    }

    @After
    public void tearDown() {
        ThinkoEnvironment.tearDown();
    }

    @Test
    public void channelListComesThenComesAgainWithEachChannelsProgrammesOnAir() {
        final List<DChannel[]> replies = new ArrayList<>();
        ThinkoEnvironment.getChannelList(replies::add);
        Waits.until(() -> replies.size() == 2);
        DChannel[] channels = replies.get(1);
        JsonArray expected = data.getAsJsonArray("channels");
        assertEquals(expected.size(), channels.length);
        LocalTime now = LocalTime.now(ZoneId.of(data.get("timeZone").getAsString()));
        for (int i = 0; i < channels.length; i++) {
            JsonObject channel = expected.get(i).getAsJsonObject();
            assertEquals(channel.get("name").getAsString(), channels[i].name);
            assertEquals("http://img.selnofen.example/capture/" + channels[i].id + ".png", channels[i].captureImg);
            JsonArray schedule = channel.getAsJsonArray("schedule");
            int onAir = schedule.size() - 1;
            for (int p = 0; p < schedule.size(); p++) {
                if (!LocalTime.parse(entry(schedule, p).get(0).getAsString()).isAfter(now)) {
                    onAir = p;
                }
            }
            assertEquals(entry(schedule, onAir).get(1).getAsString(), channels[i].currentEpg.name);
            assertEquals(entry(schedule, (onAir + 1) % schedule.size()).get(1).getAsString(), channels[i].nextEpg.name);
        }
        // the first answer is the same channels, handed on before the guide came
        assertEquals(channels[0], replies.get(0)[0]);
    }

    @Test
    public void playerPlaysTheChannelsStreamFromTheServer() {
        final List<DataSource> opened = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        final List<String> events = new ArrayList<>();
        ThinkoPlayerView player = new ThinkoPlayerView(app, null);
        View loading = new View(app);
        player.setLoadingView(loading, new RelativeLayout.LayoutParams(-1, -1));
        player.setPlayerListener(new Events(events));
        // the list is not loaded yet: the player has the environment find the stream
        player.prepareToPlay("202", "cctv5体育");
        assertEquals(View.VISIBLE, loading.getVisibility());
        Waits.until(() -> events.contains("prepared"));
        assertEquals(DataSource.toDataSource("http://live.selnofen.example/live/202.ts"), opened.get(0));
        assertEquals(View.GONE, loading.getVisibility());
        player.release();
    }

    private static JsonArray entry(JsonArray schedule, int index) {
        JsonElement element = schedule.get(index);
        return element.getAsJsonArray();
    }

    private static final class Events implements ThinkoPlayerListener {
        private final List<String> events;

        Events(List<String> events) {
            this.events = events;
        }

        @Override
        public void onBuffer(float percent) {
        }

        @Override
        public void onCompletion() {
        }

        @Override
        public boolean onError(int what, int extra) {
            events.add("error");
            return false;
        }

        @Override
        public boolean onInfo(int what, int extra) {
            return false;
        }

        @Override
        public void onNetworkSpeedUpdate(int netSpeed) {
        }

        @Override
        public void onPrepared() {
            events.add("prepared");
        }
    }
}
