package com.fennelin.users.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.fennelin.users.analysis.common.Excutor;
import com.google.gson.JsonObject;
import com.jalvobex.host.AdEndpoints;
import com.jalvobex.host.StubServer;
import com.jalvobex.testing.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataCollectTest {
    private Activity activity;
    private int uploadsBefore;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        uploadsBefore = StubServer.get().received("/userlog").size();
    }

    private void network(int type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type,
                subtype, true, NetworkInfo.State.CONNECTED));
    }

    /** Waits until the SDK's worker has run everything queued so far, uploads included. */
    private static void drain() throws Exception {
        for (int i = 0; i < 3; i++) {
            Excutor.submitTask(() -> { }).get();
        }
    }

    private List<JsonObject> uploads(String type) {
        List<StubServer.Request> requests = StubServer.get().received("/userlog");
        List<JsonObject> documents = new ArrayList<>();
        for (StubServer.Request request : requests.subList(uploadsBefore, requests.size())) {
            JsonObject document = AdEndpoints.logDocument(request.body);
            if (type.equals(document.get("type").getAsString())) {
                documents.add(document);
            }
        }
        return documents;
    }

    @Test
    public void sessionAndEventAreRecordedAndUploadedOnWifi() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, 0);
        DataCollect.onResume(activity);
        DataCollect.onEvent(activity, "v_play", "0", Collections.singletonMap("name", "电影"));
        DataCollect.onPause(activity);
        Waits.until(() -> uploads("type_eventinfo").size() == 1 && uploads("type_activityinfo").size() == 1);

        JsonObject activities = uploads("type_activityinfo").get(0);
        assertEquals(DataCollect.getSessionId(activity), activities.get("phone_esid").getAsString());
        assertEquals(activity.getClass().getName(), activities.getAsJsonArray("activities").get(0)
                .getAsJsonObject().get("current_activity").getAsString());
        JsonObject event = uploads("type_eventinfo").get(0).getAsJsonArray("events").get(0).getAsJsonObject();
        assertEquals("v_play", event.get("event_id").getAsString());
        assertEquals("电影", event.getAsJsonObject("event_paralist").get("name").getAsString());
        assertTrue(activity.getSharedPreferences("common_prefs", 0).getString("fennelin_agent_activity", "")
                .contains(DataCollect.getSessionId(activity)));
    }

    @Test
    public void offWifiEventsWaitForTheCountLimit() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        for (int i = 0; i < 9; i++) {
            DataCollect.onEvent(activity, "v_download_finish", "0");
        }
        drain();
        assertTrue(uploads("type_eventinfo").isEmpty());
        DataCollect.onEvent(activity, "v_download_finish", "0");
        drain();
        Waits.until(() -> uploads("type_eventinfo").size() == 1);
        assertEquals(10, uploads("type_eventinfo").get(0).getAsJsonArray("events").size());
    }

    @Test
    public void deviceInfoIsSentOnceForAVersion() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, 0);
        DataCollect.trySubmitMobileInfoForce(activity.getApplicationContext());
        Waits.until(() -> uploads("type_mobileinfo").size() == 1);
        JsonObject info = uploads("type_mobileinfo").get(0);
        assertEquals(activity.getPackageName(), info.get("phone_softname").getAsString());
        assertFalse(info.get("phone_udid").getAsString().isEmpty());

        DataCollect.trySubmitMobileInfoForce(activity.getApplicationContext());
        drain();
        assertEquals(1, uploads("type_mobileinfo").size());
    }
}
