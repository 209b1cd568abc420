package com.jalvobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.api.ResultCallback;
import com.jalvobex.api.VideoApi;
import com.jalvobex.bean.TagDetailBean;
import com.jalvobex.host.Catalog;
import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Waits;
import com.jalvobex.util.ActivitySkipUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

/** Job 24: the tag wall (shake or tap to change) and a tag's videos, paged. */
@RunWith(RobolectricTestRunner.class)
public class TagScreensTest {
    private static final String TAG = "/n/api/tag";
    private static final int[] TAGS = {R.id.tv_tag1, R.id.tv_tag2, R.id.tv_tag3, R.id.tv_tag4, R.id.tv_tag5,
            R.id.tv_tag6, R.id.tv_tag7, R.id.tv_tag8, R.id.tv_tag9, R.id.tv_tag10, R.id.tv_tag11};

    private Sensor accelerometer;

    @Before
    public void setUp() throws Exception {
        Screens.setUp();
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(accelerometer);
        // the tag words that the app fetches at its start
        boolean[] done = {false};
        VideoApi.requestTagWords(new ResultCallback() {
            public void onSuccess(Object result) {
                done[0] = true;
            }

            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        });
        Waits.until(() -> done[0]);
    }

    private static List<String> tags(ActTag screen) {
        List<String> tags = new ArrayList<>();
        for (int id : TAGS) {
            tags.add(((TextView) screen.findViewById(id)).getText().toString());
        }
        return tags;
    }

    private static boolean tagged(String tag) {
        return Catalog.videos().stream().anyMatch(video -> video.get("tags").toString().contains("\"" + tag + "\""));
    }

    /** The phone moves with that acceleration (m/s², gravity included). */
    private void move(float x, float y, float z) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, y, z}).setTimestamp(1).build());
    }

    @Test
    public void wallShowsElevenTagWordsAndATagOpensItsVideos() throws Exception {
        ActTag wall = Screens.open(ActTag.class, Screens.startedBy(ActivitySkipUtil::startTagPage));
        List<String> words = new ArrayList<>();
        StubServer.data("core.json").getAsJsonObject().getAsJsonArray("tagWords")
                .forEach(word -> words.add(word.getAsString()));
        List<String> shown = tags(wall);
        assertEquals(11, shown.stream().distinct().count());
        assertTrue(words.containsAll(shown));

        // a tag that videos of the catalogue have
        int at = 0;
        while (!tagged(shown.get(at))) {
            at++;
        }
        wall.findViewById(TAGS[at]).performClick();
        Intent intent = Screens.next(wall);
        assertEquals(shown.get(at), intent.getStringExtra("tag_title"));
        ActTagDetail detail = Screens.open(ActTagDetail.class, intent);
        ListView list = (ListView) detail.findViewById(R.id.lv_tag_detail);
        Waits.until(() -> list.getAdapter().getCount() > 0);
        assertEquals(shown.get(at), Screens.lastSent(TAG).query.get("tag"));
        TagDetailBean first = detail.tagDetails.get(0);
        list.performItemClick(null, 0, 0);
        Intent search = Screens.next(detail);
        assertEquals(ActSearchResult.class.getName(), search.getComponent().getClassName());
        assertEquals(first.name, search.getStringExtra("searchKey"));
        assertEquals(first.dataModel, search.getIntExtra("dataModel", 0));
    }

    @Test
    public void aShakeSlidesInOtherTagsAndAGentleMoveDoesNot() {
        ActTag wall = Screens.open(ActTag.class, Screens.startedBy(ActivitySkipUtil::startTagPage));
        Waits.until(() -> !wall.animating);
        List<String> before = tags(wall);

        move(0f, 9.8f, 3f);
        assertFalse(wall.animating);

        move(25f, 9.8f, 10f);
        assertTrue(wall.animating);
        Waits.until(() -> !wall.animating);
        assertNotEquals(before, tags(wall));

        // the title does the same
        List<String> shaken = tags(wall);
        wall.findViewById(R.id.tv_shake).performClick();
        Waits.until(() -> !wall.animating);
        assertNotEquals(shaken, tags(wall));
    }

    @Test
    public void tagVideosComeEightAPageUntilAShortPage() {
        ActTagDetail detail = Screens.open(ActTagDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ActTagDetail.class).putExtra("tag_title", "悬疑"));
        ListView list = (ListView) detail.findViewById(R.id.lv_tag_detail);
        Waits.until(() -> list.getAdapter().getCount() > 0);
        assertEquals(8, list.getAdapter().getCount());
        int sent = Screens.sent(TAG).size();

        Screens.scrollToEnd(list);
        Waits.until(() -> Screens.sent(TAG).size() > sent && !detail.loading);
        assertEquals("2", Screens.lastSent(TAG).query.get("page"));
        assertEquals(10, list.getAdapter().getCount());
        assertTrue(detail.noMoreData);

        Screens.scrollToEnd(list);
        assertEquals(sent + 1, Screens.sent(TAG).size());
    }

    @Test
    public void aTagWithoutVideosShowsNoneYetWithoutRetry() {
        ActTagDetail detail = Screens.open(ActTagDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ActTagDetail.class).putExtra("tag_title", "宫斗"));
        Waits.until(() -> detail.errorView.getVisibility() == View.VISIBLE);
        assertEquals(detail.getString(R.string.zhanwu),
                ((TextView) detail.errorView.findViewById(R.id.text_error)).getText().toString());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.btn_retry).getVisibility());
        assertEquals(View.GONE, detail.loadingView.getVisibility());
    }
}
