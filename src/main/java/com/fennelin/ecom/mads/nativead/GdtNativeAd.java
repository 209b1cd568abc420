/*
 * Adapts a NativeADDataRef to EsNativeAdData by passing every field straight through. That
 * includes score, status, download count and progress, which the other wrappers fix at -1 or
 * derive. Clicks and exposures are forwarded to the ref, then reported to StatisticsReporter under
 * the slot and publisher ids given at construction.
 */
package com.fennelin.ecom.mads.nativead;

import android.support.annotation.NonNull;
import android.view.View;

import com.fennelin.ecom.mads.EsNativeAdData;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.statistics.StatisticsReporter;
import com.qq.e.ads.nativ.NativeADDataRef;

public class GdtNativeAd implements EsNativeAdData {

    private NativeADDataRef nativeAdRef;
    private String publisherId;
    private int slotId;

    public GdtNativeAd(NativeADDataRef nativeAdRef, String publisherId,int slotId) {
        this.nativeAdRef = nativeAdRef;
        this.publisherId = publisherId;
        this.slotId = slotId;
    }

    @Override
    public int getAPPScore() {
        return nativeAdRef.getAPPScore();
    }

    @Override
    public int getAPPStatus() {
        // Status comes from the ref unchanged, so its values follow the ref rather than the 0/-1
        // scheme of the other wrappers.
        return nativeAdRef.getAPPStatus();
    }

    @Override
    public String getClassName() {
        return "GDT";
    }

    @Override
    public String getDesc() {
        return nativeAdRef.getDesc();
    }

    @Override
    public long getDownloadCount() {
        return nativeAdRef.getDownloadCount();
    }

    @Override
    public String getIconUrl() {
        return nativeAdRef.getIconUrl();
    }

    @Override
    public String getImgUrl() {
        return nativeAdRef.getImgUrl();
    }

    @Override
    public int getProgress() {
        return nativeAdRef.getProgress();
    }

    @Override
    public String getTitle() {
        return nativeAdRef.getTitle();
    }

    @Override
    public boolean isAPP() {
        return nativeAdRef.isAPP();
    }

    @Override
    public void onClicked(@NonNull View view) {
        Logger.logDebug("GdtNativeData onClicked",new Object[0]);
        // Forwarding happens before reporting, so an exception thrown by the ref skips the click
        // report.
        nativeAdRef.onClicked(view);
        StatisticsReporter.reportClick(slotId,9,publisherId);
    }

    @Override
    public void onExposured(@NonNull View view) {
        Logger.logDebug("GdtNativeData onExposured",new Object[0]);
        // Same order as onClicked: the ref records the impression, then the exposure is reported.
        nativeAdRef.onExposured(view);
        StatisticsReporter.reportExposure(slotId,9,publisherId);
    }
}
