package com.valsaro.player.ad;

import com.valsaro.player.playermanager.VideoViewBuildListener;

/**
 * Stand-in for the player SDK's ad status (not the real ad service): the ads draw nothing, so the
 * screen view is kept unused, and no ad error occurs.
 */
public class AdStatus {

	private static AdStatus instance;

	public static synchronized AdStatus getInstance() {
		if (instance == null) {
			instance = new AdStatus();
		}
		return instance;
	}

	public void setBuildListener(VideoViewBuildListener listener) {
	}

	public boolean hasError() {
		return false;
	}

	public int getErrorCode() {
		return 0;
	}
}
