package com.fennelin.ecom.mads;

import android.app.Activity;
import android.content.Context;

import com.fennelin.ecom.mads.adapters.NativeAdapter;
import com.fennelin.ecom.mads.common.AdCacheCallback;
import com.fennelin.ecom.mads.common.AdCacheManager;
import com.fennelin.ecom.mads.common.ConfigManager;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.statistics.StatisticsReporter;

import java.util.List;

/**
 * 原生广告对象: loads the ad id's config, draws a native platform by weight and falls back to the
 * next platform when one has no ad.
 */
public class EsNativeAd {
    private final Context context;
    private final EsNativeAdListener listener;
    private final String adId;
    private NativeAdapter adapter;

    public EsNativeAd(Context context, EsNativeAdListener listener, String adId) {
        this.context = context;
        this.listener = listener;
        this.adId = adId;
        AdEnvironment.init(context);
    }

    public void loadAd(final int count) {
        StatisticsReporter.reportStart(0, 9, adId);
        ConfigManager.getInstance().loadAdConfig(adId, false, new ConfigManager.LoadCallback() {
            @Override
            public void onSuccess() {
                AdCacheManager.getInstance().loadAd(ConfigManager.AdType.NATIVE, adId, new AdCacheCallback() {
                    @Override
                    public void onAdLoaded(AdConfig.Base ration) {
                        loadRation(ration, count, "REQUEST_NO_RATION");
                    }
                });
            }

            @Override
            public void onFailure() {
                listener.onNoAd("REQUEST_NO_CONFIG");
            }
        });
    }

    final void loadRation(final AdConfig.Base ration, final int count, String reason) {
        if (ration == null) {
            listener.onNoAd(reason);
            return;
        }
        if (adapter != null) {
            adapter.destroy();
        }
        adapter = NativeAdapter.create(ration);
        Logger.logDebug("%s loadRation > %s, adapter = %s", "EsNativeAd", ration, Logger.describe(adapter));
        if (adapter == null) {
            loadRation(AdCacheManager.getInstance().getNextAd(adId, ration), count, "REQUEST_NO_ADAPTER");
            return;
        }
        if (context instanceof Activity) {
            adapter.setActivity((Activity) context);
        }
        adapter.setListener(new EsNativeAdListener() {
            @Override
            public void onReceiveAd(List<EsNativeAdData> ads) {
                listener.onReceiveAd(ads);
            }

            @Override
            public void onNoAd(String result) {
                loadRation(AdCacheManager.getInstance().getNextAd(adId, ration), count, result);
            }

            @Override
            public void onAdStatusChanged(EsNativeAdData ad) {
                listener.onAdStatusChanged(ad);
            }
        });
        StatisticsReporter.report(ration.getPlatformId(), 9, adId);
        adapter.loadAd(count);
    }
}
