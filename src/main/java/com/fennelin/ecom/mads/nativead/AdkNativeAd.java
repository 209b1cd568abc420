/*
 * Adapts an AdData2 to the EsNativeAdData interface. Title, description, icon and image come from
 * the AdData2, while score, download count and progress are fixed at -1. A click goes to the
 * NativeClickHandler with the activity and ad data, then a click report is sent for the slot and
 * publisher. Exposures are only logged.
 */
package com.fennelin.ecom.mads.nativead;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.fennelin.ecom.mads.AdData2;
import com.fennelin.ecom.mads.EsNativeAdData;
import com.fennelin.ecom.mads.NativeClickHandler;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.util.ActivityUtils;
import com.fennelin.ecom.mads.statistics.StatisticsReporter;

import java.lang.ref.WeakReference;

public class AdkNativeAd implements EsNativeAdData {

    private AdData2 adInfo;
    /**
     * Held weakly so this ad does not keep the activity alive; onClicked checks it before use.
     */
    private WeakReference<Activity> activityRef;
    private NativeClickHandler clickHandler;
    private int slotId;
    private String publisherId;

    public AdkNativeAd(Activity activity, NativeClickHandler clickHandler, AdData2 adInfo, int slotId, String publisherId) {
        this.clickHandler = clickHandler;
        this.adInfo = adInfo;
        this.activityRef = new WeakReference<Activity>(activity);
        this.slotId = slotId;
        this.publisherId = publisherId;
    }

    @Override
    public int getAPPScore() {
        return -1;
    }

    @Override
    public int getAPPStatus() {
        // Returns 0 for app ads and -1 otherwise; no finer install state is tracked.
        return isAPP() ? 0 : -1;
    }

    @Override
    public String getClassName() {
        return "ADKSD";
    }

    @Override
    public String getDesc() {
        return adInfo.getDesc();
    }

    @Override
    public long getDownloadCount() {
        return -1;
    }

    @Override
    public String getIconUrl() {
        return adInfo.getIconUrl();
    }

    @Override
    public String getImgUrl() {
        return adInfo.getImageUrl();
    }

    @Override
    public int getProgress() {
        return -1;
    }

    @Override
    public String getTitle() {
        return adInfo.getTitle();
    }

    @Override
    public boolean isAPP() {
        return adInfo.isApp();
    }

    @Override
    public void onClicked(@NonNull View view) {
        Logger.logDebug("ADKSDNativeData onClicked View isShown = %s", view != null ? view.isShown() : "false");
        // The click is handled and reported only when the activity is still present and the view
        // exists and is on screen. Otherwise it is dropped without any callback.
        if (!ActivityUtils.isActivityGone(activityRef) && view != null && view.isShown()) {
            clickHandler.handleClick(activityRef.get(), adInfo);
            StatisticsReporter.reportClick(slotId, 9, publisherId);

        }
    }

    @Override
    public void onExposured(@NonNull View view) {
        // Unlike the other wrappers, no exposure is reported to StatisticsReporter here.
        Logger.logDebug("ADKSDNativeData onExposured do nothing ,View isShown = %s", view != null ? view.isShown() : "false");
    }

}
