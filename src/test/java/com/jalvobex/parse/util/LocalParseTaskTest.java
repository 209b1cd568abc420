package com.jalvobex.parse.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.jalvobex.bean.VideoBean;
import com.jalvobex.host.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** What the app makes of the parse plugin's answers, and how the plugin is installed and updated. */
@RunWith(RobolectricTestRunner.class)
public class LocalParseTaskTest {
    private Application app;
    private Activity activity;
    private VideoBean video;
    private LocalParseTask task;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        video = new VideoBean();
        task = new LocalParseTask(activity, null, video, null, true, null, false);
    }

    @Test
    public void segmentsAdsAndProxyHeadersComeFromTheResult() throws Exception {
        String url = task.parse("{\"parseMethod\":\"js\",\"isSeg\":true,\"isM3U8\":false,\"version\":3,"
                + "\"hasAd\":1,\"adUrlList\":[{\"url\":\"http://a/1.mp4\",\"time\":15},{\"url\":\"http://a/2.mp4\",\"time\":5}],"
                + "\"isHttpProxy\":true,\"httpProxyParams_keys\":[\"Referer\"],\"httpProxyParams\":{\"Referer\":\"http://r/\"},"
                + "\"urlList\":[{\"url\":\"http://m/0.mp4\"},{\"url\":\"\"},{\"url\":\"http://m/1.mp4\"}]}");
        assertEquals("http://m/0.mp4|http://m/1.mp4|", url);
        assertTrue(video.isSeg);
        assertEquals(Arrays.asList("http://a/1.mp4", "http://a/2.mp4"), video.adurlList);
        assertEquals(Arrays.asList(15, 5), video.adTimes);
        assertEquals("http://r/", video.httpProxyParams.get("Referer"));
        assertEquals(3, task.localLibVersion);

        // one address, not a segment list; no ad, no proxy
        video = new VideoBean();
        task = new LocalParseTask(activity, null, video, null, true, null, false);
        assertEquals("http://m/whole.mp4", task.parse("{\"parseMethod\":\"js\",\"isSeg\":false,\"isM3U8\":false,"
                + "\"urlList\":[{\"url\":\"http://m/whole.mp4\"},{\"url\":\"http://m/other.mp4\"}]}"));
        assertFalse(video.isSeg);
        assertEquals(0, video.hasAd);
        assertFalse(video.isHttpProxy);
    }

    @Test
    public void anM3u8ToDownloadIsPlayedFromALocalCopyWithFullAddresses() throws Exception {
        String path = task.parse("{\"parseMethod\":\"js\",\"isSeg\":false,\"isM3U8\":true,\"isDownload\":true,"
                + "\"urlList\":[{\"url\":\"http://media.valsaro.example/hls/1001_2.m3u8\"}]}");
        assertTrue(path.startsWith(activity.getCacheDir().getPath()));
        List<String> lines = Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8);
        assertEquals("#EXTM3U", lines.get(0));
        assertTrue(lines.contains("http://media.valsaro.example/mp4/1001.mp4"));

        // a playlist that can't be had is played from its address
        String missing = "http://media.valsaro.example/hls/9999_2.m3u8";
        assertEquals(missing, task.parse("{\"parseMethod\":\"js\",\"isSeg\":false,\"isM3U8\":true,"
                + "\"isDownload\":true,\"urlList\":[{\"url\":\"" + missing + "\"}]}"));
    }

    @Test
    public void thePluginIsInstalledFromTheAppAndUpdatedFromTheServer() throws Exception {
        JsPluginUtils.checkAndInstallPlugin(app);
        assertTrue(new File(app.getFilesDir(), JsPluginUtils.pluginName).exists());
        assertEquals("1", JsPluginUtils.invokePluginMethod(app, JsPluginUtils.MethodName.getVersion, new String[0]));

        // before a parse: the server has version 2, which replaces the app's once its MD5 matches
        CheckJsFileUpdataTask.checkJsUpdate(app);
        assertEquals("2", JsPluginUtils.invokePluginMethod(app, JsPluginUtils.MethodName.getVersion, new String[0]));
        assertEquals(1, StubServer.get().received("/n/api/plugin/parseVideo.js").size());
        CheckJsFileUpdataTask.checkJsUpdate(app);
        assertEquals(1, StubServer.get().received("/n/api/plugin/parseVideo.js").size());
    }
}
