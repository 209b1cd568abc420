/*
 * Wraps the SDK's InterstitialAd. loadAd creates a new 300x250 ad for the configured publisher and
 * idea id, registers a listener that reports click, show and fail statistics and forwards each
 * event to the inherited adListener, and then starts loading. showAd displays the ad only when
 * isReady is true, while dismiss and isShowing query the current instance. Each loadAd call
 * replaces the previous instance, and destroy does nothing.
 */
package com.fennelin.ecom.mads.adapters;

import android.app.Activity;

import com.fennelin.ecom.mads.Ad;
import com.fennelin.ecom.mads.AdConfig;
import com.fennelin.ecom.mads.AdListener;
import com.fennelin.ecom.mads.InterstitialAd;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.statistics.StatisticsReporter;

public class FennelinInterstitialAdapter extends BaseInterstitialAdapter {

	/**
	 * Activity used to construct each new InterstitialAd in loadAd.
	 */
	private Activity activity;
	InterstitialAd interstitialAd;
	AdConfig.Base adConfig;

	public FennelinInterstitialAdapter(Activity activity, AdConfig.Base adConfig) {
        Logger.logDebug("Create %s ", FennelinInterstitialAdapter.class.getSimpleName());
        this.activity = activity;
		this.adConfig = adConfig;
	}

	@Override
	public void destroy() {
	}

	@Override
	public boolean dismiss() {
        Logger.logDebug("%s dismiss >", FennelinInterstitialAdapter.class.getSimpleName());
        if (interstitialAd != null && interstitialAd.isShowing()) {
			interstitialAd.dismiss();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isShowing() {
		return interstitialAd != null && interstitialAd.isShowing();
	}

	@Override
	public void loadAd() {
        Logger.logDebug("%s loadAd >", FennelinInterstitialAdapter.class.getSimpleName());
        // A new instance per load; showAd, dismiss and isShowing act only on the latest one.
        interstitialAd = new InterstitialAd(activity, InterstitialAd.AdSize.SIZE_300x250, adConfig.publisherId);
		interstitialAd.setIdeaId(adConfig.ideaId);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdDismiss(Ad ad) {
                Logger.logDebug("%s onAdDismiss >", FennelinInterstitialAdapter.class.getSimpleName());
                if (adListener != null)
					adListener.onAdDismiss();
			}

			@Override
			public void onClick(Ad ad) {
                Logger.logDebug("%s onClick >", FennelinInterstitialAdapter.class.getSimpleName());
                if (adConfig != null)
					StatisticsReporter.reportClick(adConfig.getPlatformId(), 6, adConfig.publisherId);
				if (adListener != null)
					adListener.onClick();
			}

			@Override
			public void onFailedToReceiveAd(String error) {
                // The error is recorded before the statistics and the listener call.
                submitErrorInfo(adConfig,error,6);
				Logger.logDebug("%s onFailedToReceiveAd > Error = %s", FennelinInterstitialAdapter.class.getSimpleName(),
						error);
				if (adConfig != null)
					StatisticsReporter.reportFail(adConfig.getPlatformId(), 6, adConfig.publisherId);
				if (adListener != null)
					adListener.onFailedToReceiveAd();
			}

			@Override
			public void onReceiveAd(Ad ad) {
                Logger.logDebug("%s onReceiveAd >", FennelinInterstitialAdapter.class.getSimpleName());
                if (adListener != null)
					adListener.onReceiveAd();
			}

			@Override
			public void onShowAd() {
                Logger.logDebug("%s onShowAd >", FennelinInterstitialAdapter.class.getSimpleName());
                if (adConfig != null)
					StatisticsReporter.reportShow(adConfig.getPlatformId(), 6, adConfig.publisherId);
				if (adListener != null)
					adListener.onShowAd();
			}
		});
		interstitialAd.loadAd();
	}

	@Override
	public void showAd(Activity activity) {
        Logger.logDebug("%s showAd >", FennelinInterstitialAdapter.class.getSimpleName());
        if (interstitialAd != null) {
			// Calling showAd before the ad is ready does nothing, and the show is not queued for
			// later.
			if (interstitialAd.isReady()) {
				interstitialAd.show(activity);
			}
		}
	}

	@Override
	public void submitErrorInfo(AdConfig.Base ration, Object message, int platformId) {
		collectErrorMsg(ration, message, platformId);
	}
}
