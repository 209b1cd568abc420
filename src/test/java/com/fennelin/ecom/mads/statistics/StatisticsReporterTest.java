package com.fennelin.ecom.mads.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennelin.ecom.mads.AdEnvironment;
import com.fennelin.ecom.mads.SDKManager;
import com.fennelin.ecom.mads.common.SdkState;
import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Waits;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatisticsReporterTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        SdkState.reset();
        SDKManager.initialize(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void countersAreStoredMergedAndSentThenCleared() throws Exception {
        StatisticsReporter.report(2, 9, "YOUR_FIND_AD_ID");
        StatisticsReporter.reportShow(2, 9, "YOUR_FIND_AD_ID");
        StatisticsReporter.reportExposure(2, 9, "YOUR_FIND_AD_ID");
        StatisticsReporter.reportClick(2, 9, "YOUR_FIND_AD_ID");
        StatisticsReporter.reportFailure(4, 9, "YOUR_FIND_AD_ID");
        Map<String, StatisticData> stored = DBAdapter.getInstance().loadAll();
        assertEquals(2, stored.size());
        StatisticData baidu = stored.get("YOUR_FIND_AD_ID_2_9");
        assertEquals(1, baidu.getInvokeTimes());
        assertEquals(2, baidu.getShowTimes());
        assertEquals(1, baidu.getClickTimes());
        assertEquals(1, stored.get("YOUR_FIND_AD_ID_4_9").getFailTimes());

        int before = StubServer.get().received("/adstat").size();
        StatisticsReporter.sendReport();
        // a splash ad's start saved while the report is out stays for the next report
        StatisticsReporter.reportStart(0, 10, "YOUR_SPLASH_AD_ID");
        Waits.until(() -> StubServer.get().received("/adstat").size() > before);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, DBAdapter.getInstance().loadAll().get("YOUR_SPLASH_AD_ID_0_10").getInvokeTimes());
        List<StubServer.Request> sent = StubServer.get().received("/adstat");
        assertEquals(before + 1, sent.size());
        JSONArray data = new JSONArray(sent.get(before).form().get("data"));
        assertEquals(2, data.length());
        for (int i = 0; i < data.length(); i++) {
            JSONObject counter = data.getJSONObject(i);
            if (counter.getInt("id") == 2) {
                assertEquals(2, counter.getInt("sht"));
                assertEquals("3.6.0", counter.getString("sv"));
            }
        }
    }

    @Test
    public void fileStoreKeepsCountersEncryptedAcrossInstances() {
        FileAdapter store = FileAdapter.getInstance();
        assertTrue(store.init());
        StatisticData data = new StatisticData(1, 10, "YOUR_SPLASH_AD_ID");
        data.incrementAndGetTimes(8);
        assertTrue(store.save(data));
        String saved = AdEnvironment.getPreferences("es_a_f_pref").getString("data_new", "");
        assertFalse(saved.isEmpty());
        assertFalse(saved.contains("YOUR_SPLASH_AD_ID"));

        store.destroy();
        FileAdapter again = FileAdapter.getInstance();
        assertTrue(again.init());
        assertEquals(1, again.loadAll().get("YOUR_SPLASH_AD_ID_1_10").getSplashSkipTimes());
        assertTrue(again.clear());
        assertNull(again.loadAll());
        again.destroy();
    }
}
