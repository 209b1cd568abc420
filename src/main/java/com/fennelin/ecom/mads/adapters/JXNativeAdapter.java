/*
 * Native ad adapter over a third-party loader. setActivity must come before loadAd, which on first
 * use stores the result of m.a (called with the live activity, the config key and a callback
 * object), passes it the targeting keywords, and then passes count to it. The callback sends a
 * non-empty list to notifyUserLoadSuccess, which wraps each item in JxNativeAd for the
 * EsNativeAdListener; an empty list or a failure goes to notifyUserFail with REQUEST_NO_AD.
 * destroy sets the flag and drops the loader; failures are still reported with ad type 9.
 */
package com.fennelin.ecom.mads.adapters;

import android.app.Activity;
import android.content.Context;

import com.fennelin.ecom.mads.AdConfig;
import com.fennelin.ecom.mads.AdEnvironment;
import com.fennelin.ecom.mads.AdTargeting;
import com.fennelin.ecom.mads.EsNativeAdData;
import com.fennelin.ecom.mads.EsNativeAdListener;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.util.ActivityUtils;
import com.fennelin.ecom.mads.nativead.JxNativeAd;
import com.fennelin.ecom.mads.statistics.StatisticsReporter;
import com.qhad.ads.sdk.a.f;
import com.qhad.ads.sdk.a.h;
import com.qhad.ads.sdk.adcore.m;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class JXNativeAdapter extends NativeAdapter {
    private h adLoader;
    private EsNativeAdListener listener;
    private Context mContext;
    private AdConfig.Base adConfig;
    /**
     * Held weakly; loadAd checks it with ActivityUtils.isInvalid before the loader is first
     * created.
     */
    private WeakReference<Activity> activityRef;

    public JXNativeAdapter(AdConfig.Base ration) {
        Logger.logDebug("Create JXNativeAdapter");
        adConfig = ration;
        mContext = AdEnvironment.getContext();
    }

    /**
     * 用户请求成功
     */
    final void notifyUserLoadSuccess(ArrayList<f> list) {
        if (Logger.debugLoggable) {
            Logger.logDebug("%s notifyUserLoadSuccess > ADKSDAdData size = %s", "JXNativeAdapter", list.size());
        }

        if (!destroyed && listener != null) {
            // JxNativeAd receives the platform id before the publisher id, the reverse of
            // GdtNativeAd's argument order.
            ArrayList<EsNativeAdData> esNativeAdDatas = new ArrayList<EsNativeAdData>(list.size());
            for (f adData : list) {
                esNativeAdDatas.add(new JxNativeAd(adData, adConfig.getPlatformId(),
                        adConfig.publisherId));
            }
            listener.onReceiveAd(esNativeAdDatas);
        }
    }

    /**
     * 用户请求失败
     */
    final void notifyUserFail(String reason) {

        // Reported before the destroyed check, so a failure after destroy is still collected.
        submitErrorInfo(adConfig, reason, 9);

        Logger.logDebug("%s notifyUserFail > ", "JXNativeAdapter");
        if (!destroyed && listener != null) {
            listener.onNoAd(reason);
        }
        // Failure statistics are sent after the listener is told, whether or not the adapter is
        // destroyed.
        StatisticsReporter.reportFailure(adConfig.getPlatformId(),
                9, adConfig.publisherId);
    }

    @Override
    public void destroy() {
        Logger.logDebug("%s destroy > ", "JXNativeAdapter");
        destroyed = true;
        if (adLoader != null) {
            adLoader = null;
        }
    }

    @Override
    public void loadAd(int count) {
        Logger.logDebug("%s loadAd > Count = %s, mIsDestroy = %s", "JXNativeAdapter", count, destroyed);

        if (!destroyed) {
            // If the activity is invalid when this runs, adLoader stays null and each call fails
            // with REQUEST_NO_AD until a live activity is set.
            if (adLoader == null) {

                if (!ActivityUtils.isInvalid(activityRef)) {
                    adLoader = m.a(activityRef.get(), adConfig.key, new com.qhad.ads.sdk.a.g() {
                        @Override
                        public void onNativeAdLoadSucceeded(ArrayList<f> mADKSAdDatas) {
                            // A null or empty list counts as a failure, unlike GdtNativeAdapter,
                            // which forwards an empty list.
                            if (mADKSAdDatas != null && mADKSAdDatas.size() > 0) {
                                notifyUserLoadSuccess(mADKSAdDatas);
                            } else {
                                notifyUserFail("REQUEST_NO_AD");
                            }
                        }

                        @Override
                        public void onNativeAdLoadFailed() {
                            notifyUserFail("REQUEST_NO_AD");
                        }

                    }, false);
                    Set<String> keywords = AdTargeting.getKeywords();
                    if (keywords != null) {
                        // Keywords are passed only when the set really is a HashSet, and only when
                        // the loader is first created; other Set types are skipped.
                        if (keywords instanceof HashSet) {
                            if (adLoader != null) {
                                adLoader.a((HashSet<String>) keywords);
                            }
                        }
                    }
                }
            }

            if (adLoader != null) {
                adLoader.a(count);
            } else {
                notifyUserFail("REQUEST_NO_AD");
            }

        }
    }

    @Override
    public void setActivity(Activity activity) {
        // Only replaces the reference; a loader that already exists is not rebuilt, so it keeps
        // the activity it was created with.
        activityRef = new WeakReference<Activity>(activity);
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
