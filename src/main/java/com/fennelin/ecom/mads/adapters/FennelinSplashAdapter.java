/*
 * Loads the SDK's own splash view as soon as it is constructed and attaches it to the container
 * only when the view reports a show. The first constructor reads isShowTimer from an
 * AdConfig.Splash config and defaults to true for other config types; the second takes the flag
 * explicitly. Callbacks from EsSplashAdView map onto the base class's notify methods and increase
 * counters in AdEnvironment.
 */
package com.fennelin.ecom.mads.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.fennelin.ecom.mads.AdConfig;
import com.fennelin.ecom.mads.AdEnvironment;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.splash.EsSplashAdListener;
import com.fennelin.ecom.mads.splash.EsSplashAdView;

public class FennelinSplashAdapter extends AdapterFactory implements EsSplashAdListener {
	private ViewGroup container;
	private EsSplashAdView splashView;

	/**
	 * Create a new FennelinSplashAdapter.
	 */
	public FennelinSplashAdapter(Activity activity, ViewGroup container, AdConfig.Base ralConfig, EsSplashAdListener listener) {
        Logger.logDebug("Create SplashAdapter1");
        this.listener = listener;
		this.config = ralConfig;
		this.container = container;
		boolean isShowTimer = true;
		// For a plain AdConfig.Base the timer stays on; for an AdConfig.Splash the config's own
		// flag decides.
		if (ralConfig instanceof AdConfig.Splash)
			isShowTimer = ((AdConfig.Splash) ralConfig).isShowTimer;
		// The config's publisherId is what loadSplashView receives as appId.
		loadSplashView(activity, container, ralConfig.publisherId, isShowTimer);
	}

	/**
	 * Create a new FennelinSplashAdapter.
	 */
	public FennelinSplashAdapter(Activity activity, ViewGroup container, AdConfig.Base ralConfig, boolean isShowTimer,
                              EsSplashAdListener listener) {
        Logger.logDebug("Create SplashAdapter2");
        this.listener = listener;
		this.config = ralConfig;
		this.container = container;
		loadSplashView(activity, container, ralConfig.publisherId, isShowTimer);
	}

	/**
	 * Load splash view to the container.
	 */
	private void loadSplashView(Context context, ViewGroup container, String appId, boolean isShowTimer) {
        Logger.logDebug("SplashAdapter loadAd > ");
        splashView = new EsSplashAdView(context, container, this, appId, isShowTimer);
		splashView.loadAd();
	}

	@Override
	public void destroy() {
        Logger.logDebug("SplashAdapter destroy >");
        destroyed = true;
        // destroy forwards to the splash view when one was created.
        if (splashView != null) {
			splashView.destroy();
		}
	}

	@Override
	public void onAdClick() {
        Logger.logDebug("SplashAdapter onAdClick > ");
        notifyClick();
	}

	@Override
	public void onDismissAd() {
        Logger.logDebug("SplashAdapter onDismissAd > ");
        notifyDismiss();
	}

	@Override
	public void onNoAd(String message) {
        Logger.logDebug("SplashAdapter onNoAd > Msg = %s", message);
		AdEnvironment.increaseCount("receiveEsFailTimes");
		notifyFailed(message);
	}

	@Override
	public void onShowAd() {
        Logger.logDebug("SplashAdapter onShowAd > ");
		// The container is emptied first, so the splash view replaces whatever it held and fills
		// it in both directions.
		container.removeAllViews();
		container.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		AdEnvironment.increaseCount("showEsTimes");
		notifyShow();
	}
}
