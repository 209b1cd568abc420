package com.evnozo.sdk.second_layer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void showsTheServedVideoListAndARowOpensItsVideo() throws Exception {
        StubServer.start();
        JsonArray videos = StubServer.data("overlay.json").getAsJsonObject().getAsJsonArray("videos");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TableLayout table = activity.findViewById(IdIds.main_table);
        // the test row, then the list
        Waits.until(() -> table.getChildCount() == 1 + videos.size());
        assertEquals(1 + videos.size(), activity.entries.size());
        JsonObject last = videos.get(videos.size() - 1).getAsJsonObject();
        TextView row = table.getChildAt(videos.size()).findViewById(IdIds.main_table_row_id);
        assertEquals(last.get("title").getAsString() + "-" + last.get("id").getAsString() + "-"
                + last.get("src").getAsString(), row.getText().toString());

        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DemoVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(last.get("id").getAsString(), started.getStringExtra("video_id"));
        assertEquals(last.get("src").getAsString(), started.getStringExtra("video_url"));
    }
}
