package com.fennelin.ecom.mads.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import com.fennelin.ecom.mads.AdConfig;
import com.fennelin.ecom.mads.AdEnvironment;
import com.fennelin.ecom.mads.EsNativeAd;
import com.fennelin.ecom.mads.EsNativeAdData;
import com.fennelin.ecom.mads.EsNativeAdListener;
import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    private Activity activity;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        SdkState.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdEnvironment.init(activity, "YOUR_FIND_AD_ID");
    }

    private void load(String adId, boolean verify) {
        ConfigManager.getInstance().loadAdConfig(adId, verify, new ConfigManager.LoadCallback() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFailure() {
                results.add("fail");
            }
        });
    }

    private int fetches() {
        return StubServer.get().received("/adconfig").size();
    }

    @Test
    public void configIsFetchedCachedAndFetchedAgainOnceExpired() {
        int before = fetches();
        load("YOUR_FIND_AD_ID", false);
        Waits.until(() -> results.size() == 1);
        assertEquals("ok", results.get(0));
        assertEquals(before + 1, fetches());
        AdConfig config = ConfigManager.getInstance().getCachedConfig("YOUR_FIND_AD_ID");
        assertEquals(30 * 60 * 1000, config.expireTime);
        assertEquals(2, config.getNatives().size());
        SharedPreferences cache = AdEnvironment.getPreferences("YOUR_FIND_AD_ID");
        Waits.until(() -> cache.contains("config"));

        // a new process reads the saved config instead of asking the server
        SdkState.reset();
        load("YOUR_FIND_AD_ID", true);
        Waits.until(() -> results.size() == 2);
        assertEquals("ok", results.get(1));
        assertEquals(before + 1, fetches());

        // once the expiry time has passed since it was saved, the server is asked again
        SdkState.reset();
        cache.edit().putLong("timestamp", System.currentTimeMillis() - 31 * 60 * 1000).commit();
        load("YOUR_FIND_AD_ID", true);
        Waits.until(() -> results.size() == 3);
        assertEquals(before + 2, fetches());
    }

    @Test
    public void publisherWithoutConfigFails() {
        load("NO_SUCH_AD_ID", false);
        Waits.until(() -> results.size() == 1);
        assertEquals("fail", results.get(0));
        assertNull(ConfigManager.getInstance().getCachedConfig("NO_SUCH_AD_ID"));

        // callers that wait while two publishers load each get their own publisher's result
        SdkState.reset();
        results.clear();
        load("NO_SUCH_AD_ID", false);
        load("YOUR_FIND_AD_ID", false);
        load("NO_SUCH_AD_ID", false);
        load("YOUR_FIND_AD_ID", false);
        Waits.until(() -> results.size() == 4);
        assertEquals(2, Collections.frequency(results, "fail"));
    }

    @Test
    public void platformsAreDrawnByWeightAndFallBackInWeightOrder() {
        load("YOUR_FIND_AD_ID", false);
        Waits.until(() -> results.size() == 1);
        int[] drawn = new int[16];
        for (int i = 0; i < 2000; i++) {
            AdCacheManager.getInstance().loadAd(ConfigManager.AdType.NATIVE, "YOUR_FIND_AD_ID",
                    ration -> drawn[ration.getPlatformId()]++);
        }
        // weights 60 (Baidu, 2) and 40 (own, 15)
        assertTrue(drawn[2] > 1100 && drawn[2] < 1300);
        assertEquals(2000, drawn[2] + drawn[15]);
        AdConfig config = ConfigManager.getInstance().getCachedConfig("YOUR_FIND_AD_ID");
        AdConfig.Base baidu = config.getNatives().get(0);
        assertEquals(15, AdCacheManager.getInstance().getNextAd("YOUR_FIND_AD_ID", baidu).getPlatformId());
        assertNull(AdCacheManager.getInstance().getNextAd("YOUR_FIND_AD_ID", config.getNatives().get(1)));
    }

    @Test
    public void nativeAdFallsBackFromAPlatformWithoutAdToTheOwnAd() {
        List<EsNativeAdData> received = new ArrayList<>();
        new EsNativeAd(activity, new EsNativeAdListener() {
            @Override
            public void onReceiveAd(List<EsNativeAdData> ads) {
                received.addAll(ads);
            }

            @Override
            public void onNoAd(String reason) {
                results.add(reason);
            }

            @Override
            public void onAdStatusChanged(EsNativeAdData ad) {
            }
        }, "YOUR_FIND_AD_ID").loadAd(1);
        Waits.until(() -> !received.isEmpty() || !results.isEmpty());
        assertEquals("[]", results.toString());
        assertEquals("追剧神器", received.get(0).getTitle());
        assertNotNull(received.get(0).getIconUrl());
        assertTrue(received.get(0).isAPP());
    }
}
