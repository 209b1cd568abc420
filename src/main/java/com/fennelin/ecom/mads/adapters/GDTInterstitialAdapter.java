/*
 * Interstitial adapter: loadAd creates a fresh InterstitialAD from the config's appId and key,
 * attaches a listener and starts loading. The listener marks the ad ready on receipt, which lets
 * showAd present it as a popup. Clicks, exposures and failures are reported to StatisticsReporter
 * with ad type 6 and forwarded to the inherited adListener; failures also go to the error
 * reporter. dismiss only closes the popup, while destroy also releases the SDK object and clears
 * readiness.
 */
package com.fennelin.ecom.mads.adapters;

import android.app.Activity;

import com.fennelin.ecom.mads.AdConfig;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.statistics.StatisticsReporter;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;

public class GDTInterstitialAdapter extends BaseInterstitialAdapter {
    private InterstitialAD interstitialAD;
    private Activity       activity;
    /**
     * Set in onADReceive and cleared by loadAd and destroy. Until it is set, showAd does nothing.
     */
    boolean adReady = false;
    /**
     * Must be non-null: the constructor reads its appId and key. It also supplies the platform and
     * publisher ids for every report.
     */
    AdConfig.Base adConfig;

    public GDTInterstitialAdapter(Activity context, AdConfig.Base ration) {
        this.activity = context;
        this.adConfig = ration;

        Logger.logDebug("Create GDTInterstitialAdapter Id =%s,Key = %s ", adConfig.appId, adConfig.key);
    }

    @Override
    public void destroy() {
        // Cleared first, so a showAd after destroy does nothing.
        adReady = false;
        if (interstitialAD != null) {
            interstitialAD.closePopupWindow();
            interstitialAD.destroy();
            interstitialAD = null;
        }
    }

    private static final String Tag = "GDTInterstitialAdapter";

    /**
     * When an SDK object exists, this closes its popup and returns true. Before any loadAd, or
     * after destroy, the base class's dismiss decides the result.
     */
    @Override
    public boolean dismiss() {
        boolean ret = true;
        Logger.logDebug("%s dismiss >", Tag);
        if (interstitialAD != null) {
            interstitialAD.closePopupWindow();
        } else {
            ret = super.dismiss();
        }
        return ret;
    }

    @Override
    public void loadAd() {
        Logger.logDebug("%s loadAd >", Tag);
        // Reset so that showAd waits for this load's onADReceive and not an earlier one.
        adReady = false;

        interstitialAD = new InterstitialAD(activity, adConfig.appId, adConfig.key);
        interstitialAD.setADListener(new InterstitialADListener() {
            @Override
            public void onADClicked() {
                Logger.logDebug("%s onADClicked > ", Tag);

                if (adConfig != null) {
                    // Ad type 6 is used for every interstitial report here, in statistics and
                    // error collection alike.
                    StatisticsReporter.reportClick(adConfig.getPlatformId(),
                            6, adConfig.publisherId);
                }

                if (adListener != null) {
                    adListener.onClick();
                }
            }

            @Override
            public void onADClosed() {
                Logger.logDebug("%s onADClosed > ", Tag);

                if (adListener != null) {
                    adListener.onAdDismiss();
                }
            }

            @Override
            public void onADExposure() {
                Logger.logDebug("%s onADExposure > ", Tag);

                if (adConfig != null) {
                    StatisticsReporter.reportExposure(adConfig.getPlatformId(),
                            6, adConfig.publisherId);
                }

                if (adListener != null) {
                    adListener.onShowAd();
                }

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {
                Logger.logDebug("%s onADOpened > ", Tag);
            }

            @Override
            public void onADReceive() {
                Logger.logDebug("%s onAdReceive >", Tag);

                adReady = true;
                if (adListener != null) {
                    adListener.onReceiveAd();
                }
            }

            @Override
            public void onNoAD(int i) {
                // The integer error code is the message, so the report's reason is its decimal
                // string.
                submitErrorInfo(adConfig, i, 6);

                if (adConfig != null) {
                    StatisticsReporter.reportFailure(adConfig.getPlatformId(),
                            6, adConfig.publisherId);
                }

                Logger.logDebug("%s onNoAD > Msg = %s", Tag, String.valueOf(i));

                if (adListener != null) {
                    adListener.onFailedToReceiveAd();
                }
            }
        });
        interstitialAD.loadAD();
    }

    @Override
    public void showAd(Activity context) {
        Logger.logDebug("%s showAd > isAdReady = %s", Tag, adReady);
        // Before onADReceive, or after destroy or a new loadAd, the call is dropped and no
        // listener is told.
        if (adReady) {
            interstitialAD.showAsPopupWindow();
        }
    }

    @Override
    public void submitErrorInfo(AdConfig.Base ration, Object msg, int type) {

        collectErrorMsg(ration, msg, type);
    }
}
