/*
 * Native ad adapter. loadAd creates one NativeAD on first use, with this object as its listener,
 * then requests at most 30 ads. Results come back through the listener methods: each SDK item is
 * wrapped in GdtNativeAd with the config's publisher and platform ids and passed to the
 * EsNativeAdListener from setListener. destroy sets the flag and drops the NativeAD; after that
 * loadAd does nothing and callbacks are not forwarded, though failures are still reported with ad
 * type 9.
 */
package com.fennelin.ecom.mads.adapters;

import android.content.Context;

import com.fennelin.ecom.mads.AdConfig;
import com.fennelin.ecom.mads.AdEnvironment;
import com.fennelin.ecom.mads.EsNativeAdData;
import com.fennelin.ecom.mads.EsNativeAdListener;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.nativead.GdtNativeAd;
import com.fennelin.ecom.mads.statistics.StatisticsReporter;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeAdapter extends NativeAdapter implements NativeAD.NativeAdListener {
    private NativeAD nativeAD;
    private Context mContext;
    private AdConfig.Base adConfig;
    /**
     * May be null; each callback checks it, so results that arrive before setListener are dropped.
     */
    private EsNativeAdListener listener;

    public GdtNativeAdapter(AdConfig.Base ration) {
        Logger.logDebug("Create GdtNativeAdapter");
        adConfig = ration;
        mContext = AdEnvironment.getContext();
    }

    @Override
    public void destroy() {
        Logger.logDebug("%s destroy > ", "GdtNativeAdapter");
        destroyed = true;
        if (nativeAD != null) {
            nativeAD = null;
        }
    }

    @Override
    public void loadAd(int count) {
        Logger.logDebug("%s loadAd > Count = %s, mIsDestroy = %s", "GdtNativeAdapter", count, destroyed);

        if (!destroyed) {
            // Created once and reused by later calls, so the browser type and download-confirm
            // policy are set only at creation.
            if (nativeAD == null) {
                nativeAD = new NativeAD(mContext, adConfig.appId, adConfig.key, this);
                nativeAD.setBrowserType(BrowserType.Inner);
                nativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
            }
            if (nativeAD != null) {
                // Caps the request size, e.g. 50 becomes 30, while 5 stays 5.
                count = Math.min(count, 30);
                nativeAD.loadAD(count);
            } else if (listener != null) {
                listener.onNoAd("REQUEST_NO_AD");
            }
        }
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        Logger.logDebug("%s onADLoaded > mIsDestroy = %s", "GdtNativeAdapter", destroyed);

        if (!destroyed) {
            List<EsNativeAdData> esNativeAdDatas = new ArrayList<EsNativeAdData>();
            // A null or empty list still calls onReceiveAd with an empty list rather than onNoAd.
            if (list != null && list.size() > 0) {
                for (NativeADDataRef adDat : list) {
                    esNativeAdDatas.add(new GdtNativeAd(adDat, adConfig.publisherId,
                            adConfig.getPlatformId()));
                }
            }

            if (listener != null) {
                listener.onReceiveAd(esNativeAdDatas);
            }
        }
    }

    @Override
    public void onADStatusChanged(NativeADDataRef data) {
        Logger.logDebug("%s onADStatusChanged  > mIsDestroy = %s", "GdtNativeAdapter", destroyed);

        if (!destroyed && listener != null) {
            // A null item is passed to the listener as null instead of being wrapped.
            if (data != null) {
                listener.onAdStatusChanged(new GdtNativeAd(data, adConfig.publisherId, adConfig.getPlatformId()));
            } else {
                listener.onAdStatusChanged(null);
            }
        }
    }

    @Override
    public void onNoAD(int errorCode) {
        Logger.logDebug("%s onNoAD > Msg = %s ,mIsDestroy = %s", "GdtNativeAdapter", errorCode, destroyed);

        // Reported before the destroyed check, so failures after destroy still reach the error
        // report and statistics.
        submitErrorInfo(adConfig, errorCode, 9);

        StatisticsReporter.reportFailure(adConfig.getPlatformId(),
                9, adConfig.publisherId);

        if (!destroyed && listener != null) {
            listener.onNoAd(String.valueOf(errorCode));
        }
    }

    @Override
    public void setListener(EsNativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void submitErrorInfo(AdConfig.Base ration, Object msg, int type) {

        collectErrorMsg(ration, msg, type);
    }
}
