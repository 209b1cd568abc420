/*
 * Banner adapter chosen for platform ids 4 and 14. handle wraps a new BannerView in an
 * AdViewWrapper, starts loading and pushes the wrapper onto the AdSwitchLayout; the view then
 * calls this object's listener methods. Exposure marks the adapter exposed and removes the
 * layout's other views. A failure before exposure removes the wrapper and asks the layout for the
 * next ad. Callbacks check destroyed and the weak layout before touching the layout, and every
 * report uses ad type 2.
 */
package com.fennelin.ecom.mads.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.fennelin.ecom.mads.AdConfig;
import com.fennelin.ecom.mads.AdEnvironment;
import com.fennelin.ecom.mads.AdSwitchLayout;
import com.fennelin.ecom.mads.AdViewWrapper;
import com.fennelin.ecom.mads.common.ConfigManager;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.statistics.StatisticsReporter;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;

public class GdtAdapter extends BannerAdapter implements BannerADListener {
    private static final String Tag = "GdtAdapter";

    /**
     * Becomes true on the first exposure and decides in onNoAD whether to fall back to the next
     * ad.
     */
    private boolean exposed;
    private BannerView bannerView;
    /**
     * Created in handle, so onADExposure and onNoAD depend on handle having run with a live
     * activity.
     */
    private AdViewWrapper adViewWrapper;

    public GdtAdapter(AdSwitchLayout adSwitchLayout, AdConfig.Banner ration) {
        super(adSwitchLayout, ration);
        Logger.logDebug("Create %s", "GdtAdapter");
    }

    @Override
    public void destroy() {
        Logger.logDebug("%s destroy >", "GdtAdapter");
        destroyed = true;
        super.destroy();
        // Detaching the listener first stops the view from calling back into this adapter while it
        // is torn down.
        if (bannerView != null) {
            bannerView.setADListener(null);
            bannerView.setVisibility(View.GONE);
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public void handle(boolean refresh) {
        Logger.logDebug("%s handle >", "GdtAdapter");
        // If the layout or its activity has been collected, nothing is loaded and no failure is
        // reported, so tryToGetNextAd is never called.
        AdSwitchLayout adSwitchLayout = adSwitchLayoutReference.get();
        if (adSwitchLayout != null) {
            Activity activity = adSwitchLayout.mActivityReference.get();

            if (activity != null) {
                adViewWrapper = new AdViewWrapper(activity, this, "GDTSdk");

                // Width and height come from indexes 0 and 1 of AdEnvironment.getAdSize().
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(AdEnvironment.getAdSize()[0],
                                AdEnvironment.getAdSize()[1]);
                bannerView = new BannerView(activity, ADSize.BANNER, ration.appId, ration.key);
                // The switch time is in milliseconds and is divided into seconds, e.g. 30000 gives
                // 30; it stays 0 when isAutoLoad is false.
                int refreshTime = 0;
                if (ration.isAutoLoad) {
                    refreshTime = (int) (ConfigManager.getInstance().getSwitchTime(ration.publisherId) / 1000L);
                }
                bannerView.setRefresh(refreshTime);
                bannerView.setADListener(this);
                bannerView.loadAD();
                adViewWrapper.addView(bannerView, layoutParams);
                // The wrapper sits alongside earlier views until onADExposure removes the others.
                adSwitchLayout.pushSubView(adViewWrapper);

            }
        }
    }

    @Override
    public boolean isExpose() {
        return exposed;
    }

    @Override
    public void onADClicked() {
        Logger.logDebug("%s onADClicked > ", Tag);

        if (ration != null) {
            StatisticsReporter.reportClick(ration.getPlatformId(),
                    2, ration.publisherId);
        }

        AdSwitchLayout adSwitchLayout = adSwitchLayoutReference.get();
        if (adSwitchLayout != null) {
            if (adSwitchLayout.getAdSwitchListener() != null) {
                adSwitchLayout.getAdSwitchListener().onClick();
            }
        }
    }

    @Override
    public void onADCloseOverlay() {
        Logger.logDebug("%s onADOpenOverlay > ", Tag);
    }

    @Override
    public void onADClosed() {
        Logger.logDebug("%s onADClosed > ", Tag);
    }

    @Override
    public void onADExposure() {
        //总体的曝光都通知出去
        Logger.logDebug("%s onADExposure > ", Tag);
        if (ration != null) {
            StatisticsReporter.reportExposure(ration.getPlatformId(),
                    2, ration.publisherId);
        }

        // Statistics are sent even after destroy; only the layout update and listener call are
        // skipped.
        if (!destroyed) {
            AdSwitchLayout adSwitchLayout = adSwitchLayoutReference.get();
            if (adSwitchLayout != null) {
                exposed = true;
                // Removes every layout view except this wrapper, so the new banner replaces the
                // one shown before.
                adSwitchLayout.removeViewsExclude(adViewWrapper, 0L);
                if (adSwitchLayout.getAdSwitchListener() != null) {
                    adSwitchLayout.getAdSwitchListener().onShowAd();
                }
            }
        }
    }

    @Override
    public void onADLeftApplication() {
        Logger.logDebug("%s onADLeftApplication > ", Tag);
    }

    @Override
    public void onADOpenOverlay() {
        Logger.logDebug("%s onADOpenOverlay > ", Tag);
    }

    /**
     * Receipt only notifies the listener; views are swapped later, on exposure.
     */
    @Override
    public void onADReceiv() {
        Logger.logDebug("%s onADReceiv > ", Tag);
        if (!destroyed) {
            AdSwitchLayout adSwitchLayout = adSwitchLayoutReference.get();
            if (adSwitchLayout != null) {
                if (adSwitchLayout.getAdSwitchListener() != null) {
                    adSwitchLayout.getAdSwitchListener().onReceiveAd();
                }
            }
        }
    }

    @Override
    public void onNoAD(int i) {
        Logger.logDebug("%s onNoAD > Msg = %s", Tag, String.valueOf(i));

        submitErrorInfo(ration, i, 2);

        if (ration != null) {
            StatisticsReporter.reportFailure(ration.getPlatformId(),
                    2, ration.publisherId);
        }

        // After destroy, only the report and statistics above take effect.
        if (!destroyed) {
            // Detaching the listener stops this view's later callbacks from reaching the adapter.
            if (bannerView != null) {
                bannerView.setADListener(null);
            }

            AdSwitchLayout adSwitchLayout = adSwitchLayoutReference.get();
            if (adSwitchLayout != null) {
                // The wrapper is removed only if no ad was shown yet and it is still a child of
                // this layout.
                if (!exposed && adViewWrapper.getParent() == adSwitchLayout) {
                    adSwitchLayout.removeView(adViewWrapper);
                }

                // An already exposed banner stays on screen, so a later failure does not trigger a
                // fallback.
                if (!exposed) {
                    Logger.logDebug("fetch ad error, and and try to get next error = %s", i);
                    adSwitchLayout.tryToGetNextAd(ration);//拉取下一个广告。
                } else {
                    Logger.logDebug("fetch ad error, but don't need  try to get next, isAdshow = true");
                }
            }
        }
    }

    @Override
    public void submitErrorInfo(AdConfig.Base ration, Object msg, int type) {
        collectErrorMsg(ration, msg, type);
    }
}
