package com.jalvobex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.jalvobex.api.ResultCallback;
import com.jalvobex.api.VideoApi;
import com.jalvobex.host.Phone;
import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Waits;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;
import java.util.function.Consumer;

/** Opens the list screens the way the app does, against the stand-in server. */
final class Screens {
    private Screens() {
    }

    /** The server is up, the phone on wifi, and the channel data that the app fetches at its start is kept. */
    static void setUp() throws IOException {
        StubServer.start();
        Phone.onWifi();
        Phone.storage();
        boolean[] done = {false};
        VideoApi.requestChannels(new ResultCallback() {
            public void onSuccess(Object result) {
                done[0] = true;
            }

            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        }, true);
        Waits.until(() -> done[0]);
    }

    /** The intent that the call, made from a screen of the app, starts. */
    static Intent startedBy(Consumer<Activity> call) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        call.accept(from);
        return next(from);
    }

    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The screen started with that intent, which must be for it. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static List<StubServer.Request> sent(String path) {
        return StubServer.get().received(path);
    }

    static StubServer.Request lastSent(String path) {
        List<StubServer.Request> sent = sent(path);
        return sent.get(sent.size() - 1);
    }

    /** Lays the view out again at its size, as the next frame does. */
    static void relayout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** A finger scrolls the list to its end and lets go. */
    static void scrollToEnd(AbsListView list) {
        list.setSelection(list.getCount() - 1);
        relayout(list);
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
