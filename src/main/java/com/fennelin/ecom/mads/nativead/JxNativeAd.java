/*
 * Adapts an f instance to EsNativeAdData, reading its fields from the JSONObject that a() returns
 * once in the constructor. The text and image getters look up fixed keys in that object and return
 * null when the object is absent or lacks the key. Score, download count and progress are -1, and
 * the ad is never an app. Clicks call c() and exposures call b() on the wrapped object, each
 * followed by a report for the slot and publisher.
 */
package com.fennelin.ecom.mads.nativead;

import android.support.annotation.NonNull;
import android.view.View;

import com.fennelin.ecom.mads.EsNativeAdData;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.statistics.StatisticsReporter;
import com.qhad.ads.sdk.a.f;

import org.json.JSONException;
import org.json.JSONObject;

public class JxNativeAd implements EsNativeAdData{

    private f adData;
    private JSONObject json;
    private int slotId;
    private String publisherId;


    public JxNativeAd(f adData,int slotId,String publisherId){
        this.adData = adData;
        // Read once here; every getter uses this snapshot, and a null result makes them all return
        // null.
        this.json = adData.a();
        this.slotId = slotId;
        this.publisherId = publisherId;
    }

    @Override
    public int getAPPScore() {
        return -1;
    }

    @Override
    public int getAPPStatus() {
        // isAPP is always false, so this always returns -1.
        return isAPP()? 0 :-1;
    }

    @Override
    public String getClassName() {
        return "JX";
    }

    @Override
    public String getDesc() {
        if(json!= null) {
            try {
                // getString throws JSONException for a missing key; the exception is printed and
                // the method falls through to null.
                return json.getString("desc");
            } catch (JSONException e  ) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public long getDownloadCount() {
        return -1;
    }

    @Override
    public String getIconUrl() {
        if(json!= null) {
            try {
                return json.getString("logo");
            } catch (JSONException e  ) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String getImgUrl() {
        if(json!= null) {
            try {
                return json.getString("contentimg");
            } catch (JSONException e  ) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public int getProgress() {
        return -1;
    }

    @Override
    public String getTitle() {
        if(json!= null) {
            try {
                return json.getString("title");
            } catch (JSONException e  ) {
                e.printStackTrace();
            }
        }
        return null;    }

    @Override
    public boolean isAPP() {
        return false;
    }

    @Override
    public void onClicked(@NonNull View view) {
        Logger.logDebug("JXNativeData onClicked View isShown = %s", view != null ? view.isShown() : "false");
        // c() runs before the report with no visibility check, even when view is null.
        adData.c();
        StatisticsReporter.reportClick(slotId,9,publisherId);

    }

    @Override
    public void onExposured(@NonNull View view) {
        Logger.logDebug("JXNativeData onExposured do nothing ,View isShown = %s",view != null ? view.isShown() : "false");
        adData.b();
        StatisticsReporter.reportExposure(slotId,9,publisherId);

    }
}
