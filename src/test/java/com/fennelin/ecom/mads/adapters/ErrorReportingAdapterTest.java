package com.fennelin.ecom.mads.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.fennelin.ecom.mads.AdConfig;
import com.fennelin.ecom.mads.AdEnvironment;
import com.fennelin.ecom.mads.EsNativeAdData;
import com.fennelin.ecom.mads.EsNativeAdListener;
import com.fennelin.ecom.mads.common.ConfigManager;
import com.fennelin.ecom.mads.common.SdkState;
import com.fennelin.ecom.mads.statistics.DBAdapter;
import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportingAdapterTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        SdkState.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdEnvironment.init(activity, "YOUR_RECOMMEND_AD_ID");
    }

    @Test
    public void platformWithoutAdIsReportedAsFailure() {
        List<String> results = new ArrayList<>();
        ConfigManager.getInstance().loadAdConfig("YOUR_RECOMMEND_AD_ID", false, new ConfigManager.LoadCallback() {
            @Override
            public void onSuccess() {
                results.add("config");
            }

            @Override
            public void onFailure() {
                results.add("no config");
            }
        });
        Waits.until(() -> !results.isEmpty());
        AdConfig.Base gdt = ConfigManager.getInstance().getCachedConfig("YOUR_RECOMMEND_AD_ID").getNatives().get(0);
        assertEquals(4, gdt.getPlatformId());

        int before = StubServer.get().received("/adfail").size();
        NativeAdapter adapter = NativeAdapter.create(gdt);
        adapter.setListener(new EsNativeAdListener() {
            @Override
            public void onReceiveAd(List<EsNativeAdData> ads) {
                results.add("ad");
            }

            @Override
            public void onNoAd(String reason) {
                results.add("no ad " + reason);
            }

            @Override
            public void onAdStatusChanged(EsNativeAdData ad) {
            }
        });
        adapter.loadAd(1);
        Waits.until(() -> StubServer.get().received("/adfail").size() > before);
        assertEquals("[config, no ad 501]", results.toString());
        Map<String, String> report = StubServer.get().received("/adfail").get(before).query;
        assertEquals("YOUR_RECOMMEND_AD_ID", report.get("publisher"));
        assertEquals("4", report.get("platformId"));
        assertEquals("9", report.get("adTypeId"));
        assertEquals("501", report.get("reason"));
        assertEquals(1, DBAdapter.getInstance().loadAll().get("YOUR_RECOMMEND_AD_ID_4_9").getFailTimes());
    }
}
