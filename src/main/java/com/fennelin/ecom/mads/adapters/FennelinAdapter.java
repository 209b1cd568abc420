/*
 * Shows the SDK's own banner AdView inside an AdViewWrapper in the switch layout, with this
 * adapter as the AdView's listener. handle builds the wrapper and the view and starts loading.
 * onShowAd marks the ad as exposed and pushes the wrapper into the layout. onFailedToReceiveAd
 * records the error and, if nothing has been exposed yet, asks the layout for the next source.
 * destroy detaches and tears down the AdView, and the callbacks check destroyed before acting.
 */
package com.fennelin.ecom.mads.adapters;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.fennelin.ecom.mads.Ad;
import com.fennelin.ecom.mads.AdConfig;
import com.fennelin.ecom.mads.AdEnvironment;
import com.fennelin.ecom.mads.AdListener;
import com.fennelin.ecom.mads.AdSwitchLayout;
import com.fennelin.ecom.mads.AdView;
import com.fennelin.ecom.mads.AdView.AdViewType;
import com.fennelin.ecom.mads.AdViewWrapper;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.statistics.StatisticsReporter;

public class FennelinAdapter extends BannerAdapter implements AdListener {
    // 广为是否被曝光
    private boolean exposed;
    // 广为容器
    private AdViewWrapper adWrapper;
    // 广为承载者
    private AdView adView;

    public FennelinAdapter(AdSwitchLayout adSwitchLayout, AdConfig.Banner ration) {
        super(adSwitchLayout, ration);
        Logger.logDebug("Create FennelinAdapter");
    }

    @Override
    public void destroy() {
        Logger.logDebug("%s destroy >", FennelinAdapter.class.getSimpleName());
        destroyed = true;
        // adView is nulled after teardown, so a second destroy call skips this block.
        if (adView != null) {
            adView.setAdListener(null);
            adView.w.stopLoading();
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void handle(boolean isFilled) {
        Logger.logDebug("%s handle >", FennelinAdapter.class.getSimpleName());
        AdSwitchLayout adSwitchLayout = adSwitchLayoutReference.get();
        if (adSwitchLayout == null)
            return;
        Activity activity = adSwitchLayout.mActivityReference.get();
        // If the activity is gone, nothing is built and neither success nor failure is passed on
        // from this adapter.
        if (activity != null) {
            adWrapper = new AdViewWrapper(activity, this, "EsSdk");
            RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(
                    AdEnvironment.getAdSize()[0], AdEnvironment.getAdSize()[1]);
            adView = new AdView(activity, AdViewType.BANNER, ration.publisherId);
            adView.setIdeaId(ration.ideaId);
            // The listener is registered before loadAd, so the loading callbacks reach this
            // adapter. The wrapper is filled afterwards but only enters the layout in onShowAd.
            adView.setAdListener(this);
            adView.loadAd();
            adWrapper.addView(adView, viewLayoutParams);
        }
    }

    @Override
    public boolean isExpose() {
        return exposed;
    }

    @Override
    public void onAdDismiss(Ad ad) {
    }

    @Override
    public void onClick(Ad ad) {
        Logger.logDebug("%s onFailedToReceiveAd >", FennelinAdapter.class.getSimpleName());
        // A click is counted and then forwarded to the layout's listener when one is set.
        if (ration != null)
            StatisticsReporter.reportClick(ration.getPlatformId(), 2, ration.publisherId);
        AdSwitchLayout adSwitchLayout = adSwitchLayoutReference.get();
        if (adSwitchLayout != null && adSwitchLayout.getAdSwitchListener() != null) {
            adSwitchLayout.getAdSwitchListener().onClick();
        }
    }

    @Override
    public void onFailedToReceiveAd(String error) {
        Logger.logDebug("%s onFailedToReceiveAd > Error = %s", FennelinAdapter.class.getSimpleName(), error);
        // The error is recorded before the destroyed check, so it is logged even after destroy.
        submitErrorInfo(ration, error, 2);
        if (destroyed)
            return;
        if (adView != null) {
            // The failed view is detached from this adapter before falling back.
            adView.setAdListener(null);
        }
        if (ration != null)
            StatisticsReporter.reportFail(ration.getPlatformId(), 2, ration.publisherId);
        AdSwitchLayout adSwitchLayout = adSwitchLayoutReference.get();
        if (adSwitchLayout == null)
            return;
        // 广告尚未曝光时才尝试下一个广告源
        if(!exposed){
            Logger.logDebug("fetch ad  = %s error, and try to get next", ration.getPlatformId());
            adSwitchLayout.tryToGetNextAd(ration);
        }else{
            Logger.logDebug("fetch ad = %s error, but don't need  try to get next, isAdshow = true",
                    ration.getPlatformId());
        }
    }

    @Override
    public void onReceiveAd(Ad ad) {
        if (destroyed)
            return;
        AdSwitchLayout adSwitchLayout = adSwitchLayoutReference.get();
        if (adSwitchLayout != null && adSwitchLayout.getAdSwitchListener() != null) {
            adSwitchLayout.getAdSwitchListener().onReceiveAd();
        }
    }

    @Override
    public void onShowAd() {
        Logger.logDebug("%s onShowAd >", FennelinAdapter.class.getSimpleName());
        if (ration != null)
            StatisticsReporter.reportShow(ration.getPlatformId(), 2, ration.publisherId);
        // The show is counted before the destroyed check, like the error path.
        if (destroyed)
            return;
        AdSwitchLayout adSwitchLayout = adSwitchLayoutReference.get();
        if (adSwitchLayout != null) {
            // Set before the wrapper is pushed; from now on failures keep the current ad instead
            // of trying the next source.
            exposed = true;
            adSwitchLayout.pushSubView(adWrapper);
            adSwitchLayout.removeViewsExclude(adWrapper, 0);
            if (adSwitchLayout.getAdSwitchListener() != null) {
                adSwitchLayout.getAdSwitchListener().onShowAd();
            }
        }
    }

    @Override
    public void submitErrorInfo(AdConfig.Base ration, Object message, int platformId) {
        // Uses the adapter's own ration field rather than the parameter, so errors are always
        // filed under this adapter's config.
        collectErrorMsg(this.ration, message, platformId);
    }
}
