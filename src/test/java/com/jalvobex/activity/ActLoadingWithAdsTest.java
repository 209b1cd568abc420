package com.jalvobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fennelin.ecom.mads.AdEnvironment;
import com.fennelin.ecom.mads.common.SdkState;
import com.fennelin.ecom.mads.splash.EsSplashAdBrowserView;
import com.fennelin.ecom.mads.splash.EsSplashAdView;
import com.fennelin.ecom.mads.splash.TimerButton;
import com.fennelin.ecom.mads.statistics.DBAdapter;
import com.fennelin.ecom.mads.statistics.StatisticData;
import com.google.gson.JsonObject;
import com.jalvobex.R;
import com.jalvobex.config.AppConfig;
import com.jalvobex.host.AdEndpoints;
import com.jalvobex.host.Phone;
import com.jalvobex.host.StubServer;
import com.jalvobex.service.CheckAppService;
import com.jalvobex.testing.Waits;
import com.jalvobex.util.ChannelPrefs;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.ThreadUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ActLoadingWithAdsTest {
    private Application app;
    private ActivityController<ActLoadingWithAds> splash;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        SdkState.reset();
        Phone.onWifi();
        Phone.storage();
        app = RuntimeEnvironment.getApplication();
        // the preferences outlive a test (SettingPrefs keeps the first one): each test starts as a new install
        for (Class<?> prefs : new Class<?>[] {SettingPrefs.class, ChannelPrefs.class}) {
            ((SharedPreferences) ReflectionHelpers.getStaticField(prefs, "prefs")).edit().clear().commit();
        }
    }

    /** Starts the app from the launcher, as the phone does. */
    private ActLoadingWithAds launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        splash = Robolectric.buildActivity(ActLoadingWithAds.class, launch).setup();
        splash.windowFocusChanged(true);
        return splash.get();
    }

    /** The next screen the app starts, once its timers and requests have run. */
    private String next() {
        Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** Runs the main looper without moving the clock, so the splash's timers wait. */
    private static void settle(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void firstStartGoesThroughTheGuideAndTheDisclaimerToTheMainScreen() {
        launch();
        assertEquals(ActGuide.class.getName(), next());
        ActGuide activity = Robolectric.buildActivity(ActGuide.class).setup().get();
        activity.findViewById(R.id.guild_skip_iv).performClick();
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        assertFalse(disclaimer.findViewById(R.id.btn_accept).isEnabled());
        disclaimer.findViewById(R.id.cb_select).performClick();
        disclaimer.findViewById(R.id.btn_accept).performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(ActMain.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("willTab", -1));
        assertTrue(activity.isFinishing());

        // the version is known now: the next start goes straight to the main screen
        launch();
        assertEquals(ActMain.class.getName(), next());
    }

    @Test
    public void startUpDataFromTheServersIsKeptInTheSettings() throws Exception {
        JsonObject core = StubServer.data("core.json").getAsJsonObject();
        launch();
        next();
        Waits.until(() -> !ChannelPrefs.getString("tagWords", "").isEmpty() && !ChannelPrefs.getString("hotWords", "").isEmpty()
                && !ChannelPrefs.getString("channelFilterData", "").isEmpty() && SettingPrefs.getString("city_id", null) != null
                && SettingPrefs.getInt(AppConfig.SPLASH_AD_TIME, -1) > 0);
        assertEquals(core.getAsJsonObject("config").getAsJsonObject("switching").get("startPageAdTime").getAsInt(),
                SettingPrefs.getInt(AppConfig.SPLASH_AD_TIME, -1));
        assertTrue(ChannelPrefs.getString("hotWords", "").contains(core.getAsJsonArray("hotWords").get(0).getAsString()));
        assertTrue(ChannelPrefs.getString("channelFilterData", "").contains("\"navigator\""));
        assertNotNull(SettingPrefs.getString("area_id", null));
    }

    @Test
    public void hotWordsAreAskedForAgainOnlyAfterTwoDays() {
        String old = "{\"words\":[\"旧词\"]}";
        ChannelPrefs.putString("hotWords", old);
        SettingPrefs.setLong("lastUpdateHotWord", System.currentTimeMillis() - 47L * 3600 * 1000);
        launch();
        next();
        ThreadPoolExecutor requests = ReflectionHelpers.getStaticField(ThreadUtils.class, "threadPool");
        Waits.until(() -> requests.getCompletedTaskCount() == requests.getTaskCount());
        assertEquals(old, ChannelPrefs.getString("hotWords", ""));

        SettingPrefs.setLong("lastUpdateHotWord", System.currentTimeMillis() - 49L * 3600 * 1000);
        launch();
        Waits.until(() -> !ChannelPrefs.getString("hotWords", "").equals(old));
    }

    @Test
    public void splashLastsTheServersTimeButTwoSecondsAfterAnUpdate() {
        SettingPrefs.putString("versionCode", CommonUtils.getVersionCode(app));
        SettingPrefs.putInt(AppConfig.SPLASH_AD_TIME, 4000);
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ActMain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        SettingPrefs.putString("versionCode", "19");
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(ActGuide.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashAdWaitsForWifiUnlessTheServerAllowsMobileData() {
        SettingPrefs.setBoolean(AppConfig.SPLASH_AD_ENABLED, true);
        Phone.onMobile();
        assertNull(ReflectionHelpers.getField(launch(), "splashAd"));
        // as the server's switches would have it (its answer to the first start says otherwise)
        SettingPrefs.setBoolean(AppConfig.SPLASH_AD_ENABLED, true);
        SettingPrefs.setBoolean(AppConfig.SPLASH_AD_WIFI_ONLY, false);
        assertNotNull(ReflectionHelpers.getField(launch(), "splashAd"));
    }

    @Test
    public void homeScreenShortcutIsMadeOnceAndOpensTheSplash() {
        launch();
        next();
        launch();
        next();
        List<Intent> shortcuts = new ArrayList<>();
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(broadcast.getAction())) {
                shortcuts.add(broadcast);
            }
        }
        assertEquals(1, shortcuts.size());
        assertEquals(app.getString(R.string.app_name), shortcuts.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ActLoadingWithAds.class.getName(), target.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, target.getAction());
    }

    @Test
    public void checkAppServiceAnswersOnItsPortWhileItRuns() throws Exception {
        launch();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CheckAppService.class.getName(), started.getComponent().getClassName());
        ServiceController<CheckAppService> service = Robolectric.buildService(CheckAppService.class, started).create();
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", 2323)) {
                break;
            } catch (ConnectException e) {
                assertTrue("nothing listens on 2323", System.currentTimeMillis() < end);
                Thread.sleep(50);
            }
        }
        ServerSocket port = ReflectionHelpers.getField(service.get(), "serverSocket");
        assertEquals(2323, port.getLocalPort());
        service.destroy();
        assertTrue("2323 closed with the service", port.isClosed());
    }

    /** Not a first start, with splash ads turned on: the splash's ad, once it shows. */
    private EsSplashAdView splashAd() throws Exception {
        SettingPrefs.putString("versionCode", CommonUtils.getVersionCode(app));
        SettingPrefs.setBoolean(AppConfig.SPLASH_AD_ENABLED, true);
        ActLoadingWithAds splash = launch();
        ViewGroup container = splash.findViewById(R.id.loading_ad_container);
        settle(() -> find(container, TimerButton.class) != null);
        return find(container, EsSplashAdView.class);
    }

    @Test
    public void splashAdShowsWhenTheSettingIsOnAndSkipGoesOn() throws Exception {
        TimerButton timer = find(splashAd(), TimerButton.class);
        assertTrue(timer.getText().toString().startsWith("5"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(timer.getText().toString().startsWith("3"));
        assertNull(shadowOf(app).peekNextStartedActivity());
        timer.performClick();
        assertEquals(ActMain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashSessionAndAdCountersReachTheirServers() throws Exception {
        TimerButton timer = find(splashAd(), TimerButton.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        timer.performClick();
        splash.pause().stop().destroy();
        Waits.until(() -> {
            for (StubServer.Request upload : StubServer.get().received("/userlog")) {
                JsonObject log = AdEndpoints.logDocument(upload.body);
                if ("type_activityinfo".equals(log.get("type").getAsString())
                        && log.toString().contains(ActLoadingWithAds.class.getName())) {
                    return true;
                }
            }
            return false;
        });
        StatisticData counted = DBAdapter.getInstance().loadAll().get("YOUR_SPLASH_AD_ID_1_10");
        assertEquals(1, counted.getInvokeTimes());
        assertEquals(1, counted.getSplashSkipTimes());

        // the next start of the app (a new process) sends them with its first ad
        ReflectionHelpers.setStaticField(AdEnvironment.class, "context", null);
        SettingPrefs.setBoolean(AppConfig.SPLASH_AD_ENABLED, true);
        launch();
        Waits.until(() -> !StubServer.get().received("/adstat").isEmpty());
        String sent = StubServer.get().received("/adstat").get(0).form().get("data");
        assertTrue(sent, sent.contains("YOUR_SPLASH_AD_ID"));
    }

    @Test
    public void clickedSplashAdHoldsTheStartUntilItsPageCloses() throws Exception {
        EsSplashAdView ad = splashAd();
        ad.performClick();
        ActLoadingWithAds splash = (ActLoadingWithAds) ad.getContext();
        EsSplashAdBrowserView page = find(splash.findViewById(android.R.id.content), EsSplashAdBrowserView.class);
        assertNotNull(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(app).peekNextStartedActivity());
        find(page, android.widget.TextView.class).performClick();
        assertEquals(ActMain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
