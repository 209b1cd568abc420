package com.valsaro.player.advert;

/**
 * Stand-in for the player SDK's ad video player (not the real ad service): the stand-in ads play
 * no video, so it is never playing.
 */
public class AdvertPlayer {

	public interface OnStopListener {
		void onStop();
	}

	private static AdvertPlayer instance;

	public static synchronized AdvertPlayer getInstance() {
		if (instance == null) {
			instance = new AdvertPlayer();
		}
		return instance;
	}

	public boolean isPlaying() {
		return false;
	}

	public void onError(int code) {
	}

	public void stop() {
	}
}
