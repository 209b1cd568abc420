/*
 * Splash adapter. The constructor stores the listener and config, then creates a SplashAD with
 * this object as its listener; the SplashAD itself is not kept. The SDK callbacks count presents
 * and failures in AdEnvironment and forward to the base class's notifyShow, notifyDismiss and
 * notifyFailed.
 */
package com.fennelin.ecom.mads.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import com.fennelin.ecom.mads.AdConfig;
import com.fennelin.ecom.mads.AdEnvironment;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.splash.EsSplashAdListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

public class GdtSplashAdapter extends AdapterFactory implements SplashADListener {
	public GdtSplashAdapter(Activity activity, ViewGroup container,
			AdConfig.Base ration, EsSplashAdListener listener) {
		Logger.logDebug("Create GdtSplashAdapter");
		this.listener = listener;
		this.config = ration;
		new SplashAD(activity, container, ration.appId, ration.key, this);

	}

	@Override
	public void destroy() {
		Logger.logDebug("GdtSplashAdapter destroy >");
		// Only sets the flag, because no SplashAD reference is held that could be released.
		destroyed = true;
	}

	// --------------------------------------------------------实现第三方的回调接口开始-------------------//

	@Override
	public void onADDismissed() {
		Logger.logDebug("GdtSplashAdapter onADDismissed >");
		notifyDismiss();
	}

	@Override
	public void onADPresent() {
		Logger.logDebug("GdtSplashAdapter onADPresent > ");
		AdEnvironment.increaseCount("showGDTTimes");
		notifyShow();
	}

	@Override
	public void onNoAD(int i) {
		Logger.logDebug("GdtSplashAdapter onNoAD > i = %s ", i);
		AdEnvironment.increaseCount("receiveGDTFailTimes");
		// The integer code reaches notifyFailed as its decimal string, e.g. 3 becomes "3".
		notifyFailed(String.valueOf(i));
	}
	// -----------------------------------------------------实现第三方的回调接口结束-----------------------//
}
