package com.evnozo.sdk.second_layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.jalvobex.host.Phone;
import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class DemoVideoActivityTest {
    /** Keeps the URLs that web views load: the layer's time ticks (javascript:) follow its page. */
    @Implements(WebView.class)
    public static class LoadsKept extends ShadowWebView {
        static final List<String> loads = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            loads.add(url);
            super.loadUrl(url);
        }
    }

    private static JsonObject video(int index) throws Exception {
        StubServer.start();
        return StubServer.data("overlay.json").getAsJsonObject().getAsJsonArray("videos").get(index).getAsJsonObject();
    }

    /**
     * Starts the demo for the video as Android would; its surface is made and the video plays
     * before the first layout, where the layer is created.
     */
    private static ActivityController<DemoVideoActivity> open(JsonObject video) throws Exception {
        String src = video.get("src").getAsString();
        Phone.mediaPlays(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemoVideoActivity.class)
                .putExtra("video_id", video.get("id").getAsString())
                .putExtra("video_url", src);
        ActivityController<DemoVideoActivity> controller =
                Robolectric.buildActivity(DemoVideoActivity.class, intent).create().start().resume();
        DemoVideoActivity activity = controller.get();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                ((ShadowSurfaceView) Shadow.extract(activity.surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Waits.until(() -> activity.mediaPlayer.isPlaying());
        return controller.visible();
    }

    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void playsTheServedVideo() throws Exception {
        JsonObject video = video(0);
        ActivityController<DemoVideoActivity> controller = open(video);

        assertTrue(controller.get().mediaPlayer.isPlaying());
        assertEquals(video.get("seconds").getAsInt() * 1000, controller.get().seekBar.getMax());
        controller.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "xhdpi", shadows = LoadsKept.class)
    public void theLayerLoadsTheRulesOfTheVideoAndItsAdOpensInAWebDialog() throws Exception {
        LoadsKept.loads.clear();
        JsonObject video = video(0);
        ActivityController<DemoVideoActivity> controller = open(video);
        DemoVideoActivity activity = controller.get();

        Dialog layer = ShadowDialog.getLatestDialog();
        assertTrue(layer instanceof TransparentDialog);
        TransparentWebView webView = (TransparentWebView) ((ViewGroup) layer.findViewById(android.R.id.content)).getChildAt(0);
        Uri rules = Uri.parse(LoadsKept.loads.get(0));
        assertEquals("www.rules-host.example", rules.getHost());
        assertEquals(video.get("id").getAsString(), rules.getQueryParameter("id"));
        // the video's box in CSS pixels
        assertEquals("2.0", rules.getQueryParameter("den"));
        assertEquals(String.valueOf(activity.surfaceView.getWidth() / 2), rules.getQueryParameter("pW"));

        // the user taps the ad the page shows
        String page = new String(get(rules.toString()), StandardCharsets.UTF_8);
        Matcher ad = Pattern.compile("<a class=\"ad\" href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, ad.find());
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, ad.group(1)));

        Dialog webDialog = ShadowDialog.getLatestDialog();
        assertTrue(webDialog instanceof GenericWebDialog && webDialog.isShowing());
        assertEquals(ad.group(1), shadowOf(((GenericWebDialog) webDialog).webView).getLastLoadedUrl());
        // the video waits meanwhile
        assertFalse(activity.mediaPlayer.isPlaying());

        // leaving the video closes the layer and the web dialog
        controller.pause();
        assertFalse(layer.isShowing());
        assertFalse(webDialog.isShowing());
        controller.stop().destroy();
    }
}
