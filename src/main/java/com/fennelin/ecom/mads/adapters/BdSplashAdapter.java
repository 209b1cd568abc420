/*
 * Starts a Baidu splash ad in the given container as soon as it is constructed, and turns the
 * SDK's SplashAdListener callbacks into the base class's notify methods. Failures and
 * presentations also increase named counters in AdEnvironment. The SplashAd object is not kept, so
 * after construction the SDK drives everything through this listener, and destroy only sets the
 * destroyed flag.
 */
package com.fennelin.ecom.mads.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.fennelin.ecom.mads.AdConfig;
import com.fennelin.ecom.mads.AdEnvironment;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.splash.EsSplashAdListener;

public class BdSplashAdapter extends AdapterFactory implements SplashAdListener {

	/**
	 * Create a new BdSplashAdapter.
	 */
	public BdSplashAdapter(Activity activity, ViewGroup container, AdConfig.Base ration,
                           EsSplashAdListener listener) {
        Logger.logDebug("Create BdSplashAdapter");
        this.listener = listener;
		this.config = ration;
		// The app id is set before the SplashAd is created with this adapter as its listener.
		SplashAd.setAppSid(activity, ration.appId);
		@SuppressWarnings({ "unused" }) SplashAd ad = new SplashAd(activity, container, this, ration.key, true);
	}

	@Override
	public void destroy() {
        Logger.logDebug("BdSplashAdapter destroy >");
        destroyed = true;
	}

	@Override
	public void onAdClick() {
        Logger.logDebug("BdSplashAdapter onAdClick >");
        notifyClick();
	}

	@Override
	public void onAdDismissed() {
        Logger.logDebug("BdSplashAdapter onAdDismissed >");
        notifyDismiss();
	}

	@Override
	public void onAdFailed(String message) {
        Logger.logDebug("BdSplashAdapter onAdFailed > Msg = %s", message);
		// The failure counter is increased before listeners are notified.
		AdEnvironment.increaseCount("receiveBDFailTimes");
		notifyFailed(message);
	}

	@Override
	public void onAdPresent() {
		Logger.logDebug("BdSplashAdapter onAdPresent >");
		AdEnvironment.increaseCount("showBDTimes");
		notifyShow();
	}
}
