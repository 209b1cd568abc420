package com.valsaro.player.ad;

import android.view.ViewGroup;

import com.valsaro.player.playermanager.item.PlayItem;

/**
 * Stand-in for the player SDK's pause ad (not the real ad service): no pause ad is ever shown, so
 * the listener is never told of one.
 */
public class AdListener2 {

	public interface PausedAdvertListener {
		void onResult(boolean isShown);
	}

	private static AdListener2 instance;

	public static synchronized AdListener2 getInstance() {
		if (instance == null) {
			instance = new AdListener2();
		}
		return instance;
	}

	public void release() {
	}

	public void onPlaying() {
	}

	public void setPlayItem(PlayItem item) {
	}

	public void setContainer(ViewGroup container) {
	}

	public void setPausedAdvertListener(PausedAdvertListener listener) {
	}
}
