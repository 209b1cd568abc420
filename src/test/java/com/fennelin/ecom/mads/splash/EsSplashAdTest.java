package com.fennelin.ecom.mads.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennelin.ecom.mads.common.SdkState;
import com.fennelin.ecom.mads.statistics.DBAdapter;
import com.fennelin.ecom.mads.statistics.StatisticData;
import com.jalvobex.host.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class EsSplashAdTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;
    private int trackedBefore;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        SdkState.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        trackedBefore = StubServer.get().received("/track").size();
    }

    /** Runs the main looper without moving the clock, so the splash timeout does not pass. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private EsSplashAdListener listener() {
        return new EsSplashAdListener() {
            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onDismissAd() {
                events.add("dismiss");
            }

            @Override
            public void onNoAd(String reason) {
                events.add("noad:" + reason);
            }

            @Override
            public void onShowAd() {
                events.add("show");
            }
        };
    }

    private boolean tracked(String m) {
        for (StubServer.Request request : StubServer.get().received("/track").subList(trackedBefore,
                StubServer.get().received("/track").size())) {
            if ("sp201".equals(request.query.get("ad")) && m.equals(request.query.get("m"))) {
                return true;
            }
        }
        return false;
    }

    private EsSplashAdView showAd() throws Exception {
        new EsSplashAd(activity, container, "YOUR_SPLASH_AD_ID", true, listener());
        await(() -> !events.isEmpty());
        assertEquals("show", events.get(0));
        return find(container, EsSplashAdView.class);
    }

    @Test
    public void skipEndsTheAdAndIsCounted() throws Exception {
        TimerButton timer = find(showAd(), TimerButton.class);
        timer.performClick();
        assertEquals("[show]", events.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(timer.getText().toString().endsWith("跳过>"));
        timer.performClick();
        assertEquals("[show, dismiss]", events.toString());
        StatisticData counted = DBAdapter.getInstance().loadAll().get("YOUR_SPLASH_AD_ID_1_10");
        assertEquals(1, counted.getSplashSkipTimes());
        assertEquals(1, counted.getInvokeTimes());
    }

    @Test
    public void clickOpensTheLandingPageAndIsTracked() throws Exception {
        showAd().performClick();
        assertEquals("[show, click]", events.toString());
        await(() -> tracked("2"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        EsSplashAdBrowserView browser = find(content, EsSplashAdBrowserView.class);
        assertNotNull(browser);
        find(browser, TextView.class).performClick();
        assertEquals("[show, click, dismiss]", events.toString());
        assertNull(find(content, EsSplashAdBrowserView.class));
    }

    @Test
    public void showsTheServersSplashAdAndCountsDown() throws Exception {
        TimerButton timer = find(showAd(), TimerButton.class);
        assertTrue(timer.getText().toString().startsWith("5"));
        await(() -> tracked("1"));

        for (int second = 0; second < 6; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("0 跳过>", timer.getText().toString());
        assertEquals("[show, dismiss]", events.toString());
    }
}
