package com.jalvobex.config;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Waits;
import com.jalvobex.util.ConfigManager2;
import com.jalvobex.util.SettingPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    /** What the server config writes (ConfigHandler) is what the screens read, under their own key names. */
    @Test
    public void serverSwitchesReachTheKeysTheReadersUse() throws Exception {
        StubServer.start();
        JsonObject switching = StubServer.data("core.json").getAsJsonObject()
                .getAsJsonObject("config").getAsJsonObject("switching");

        ConfigManager2 manager = new ConfigManager2();
        Waits.until(() -> manager.config != null);

        assertSwitch(switching, "startPageAd", AppConfig.SPLASH_AD_ENABLED);
        assertSwitch(switching, "showSpAdOnlyWifi", AppConfig.SPLASH_AD_WIFI_ONLY);
        assertSwitch(switching, "autoUpApp", AppConfig.AUTO_UPDATE);
        assertSwitch(switching, "showZone", AppConfig.KEY_YY_LIVE_ENABLED);
        assertSwitch(switching, "useLetvSDK", AppConfig.KEY_SDK_WEBTYPE6_ENABLED);
        assertSwitch(switching, "useSohuSDK", AppConfig.KEY_SDK_WEBTYPE1_ENABLED);
        // the splash reads milliseconds, the update timer milliseconds from minutes
        assertEquals(switching.get("startPageAdTime").getAsInt(), SettingPrefs.getInt(AppConfig.SPLASH_AD_TIME, -1));
        assertEquals(switching.get("episodeUpIntervalTime").getAsInt() * 60 * 1000,
                SettingPrefs.getInt(AppConfig.upIntervalTime, -1));
    }

    private static void assertSwitch(JsonObject switching, String field, String readerKey) {
        boolean sent = switching.get(field).getAsBoolean();
        assertEquals(field, sent, SettingPrefs.getBoolean(readerKey, !sent));
    }
}
