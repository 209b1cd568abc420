package com.sohu.tv.news.ads.sdk;

import android.content.Context;

/**
 * Stand-in for the external ad SDK used by the player SDK (not the real ad service): preparing
 * and destroying it does nothing, and its loader has no pause ad to remove.
 */
public class SdkFactory {

	public static class AdsLoader {
		public void removePauseAd() {
		}
	}

	private static SdkFactory instance;

	public static synchronized SdkFactory getInstance() {
		if (instance == null) {
			instance = new SdkFactory();
		}
		return instance;
	}

	public void prepare(Context context) {
	}

	public void destory() {
	}

	public AdsLoader createAdsLoader(Context context) {
		return new AdsLoader();
	}
}
