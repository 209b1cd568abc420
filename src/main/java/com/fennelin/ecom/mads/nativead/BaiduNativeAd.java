/*
 * Adapts a NativeResponse to EsNativeAdData. Title, description, icon and image are read from the
 * response, and score, download count and progress are answered with -1. Clicks and exposures are
 * forwarded to the response first, then reported to StatisticsReporter with the stored slot and
 * publisher ids.
 */
package com.fennelin.ecom.mads.nativead;

import android.support.annotation.NonNull;
import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.fennelin.ecom.mads.EsNativeAdData;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.statistics.StatisticsReporter;

public class BaiduNativeAd implements EsNativeAdData {

    private NativeResponse nativeResponse;
    private String publisherId;
    private int slotId;


    public BaiduNativeAd(NativeResponse nativeResponse, String publisherId, int slotId) {
        this.nativeResponse = nativeResponse;
        this.publisherId = publisherId;
        this.slotId = slotId;
    }


    @Override
    public int getAPPScore() {
        return -1;
    }

    @Override
    public int getAPPStatus() {
        // Status is derived only from isDownloadApp: 0 for download ads, -1 otherwise.
        return isAPP()? 0 :-1;
    }

    @Override
    public String getClassName() {
        return "BD";
    }

    @Override
    public String getDesc() {
        return nativeResponse.getDesc();
    }

    @Override
    public long getDownloadCount() {
        return -1;
    }

    @Override
    public String getIconUrl() {
        return nativeResponse.getIconUrl();
    }

    @Override
    public String getImgUrl() {
        return nativeResponse.getImageUrl();
    }

    @Override
    public int getProgress() {
        return -1;
    }

    @Override
    public String getTitle() {
        return  nativeResponse.getTitle();
    }

    @Override
    public boolean isAPP() {
        return  nativeResponse.isDownloadApp();
    }

    @Override
    public void onClicked(@NonNull View adView) {
        Logger.logDebug("BdNativeData onClicked", new Object[0]);
        // The click is reported after forwarding, whatever handleClick did. Unlike AdkNativeAd,
        // the view is not checked for null or visibility first.
        nativeResponse.handleClick(adView);
        StatisticsReporter.reportClick(slotId, 9, publisherId);
    }

    @Override
    public void onExposured(@NonNull View view) {
        Logger.logDebug("BdNativeData onExposured", new Object[0]);
        // Nothing here guards against repeats, so each call records and reports one more
        // impression.
        nativeResponse.recordImpression(view);
        StatisticsReporter.reportExposure(slotId, 9, publisherId);
    }
}
