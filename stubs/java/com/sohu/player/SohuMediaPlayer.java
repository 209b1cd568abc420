package com.sohu.player;

/**
 * Stand-in for the player SDK's native media player (not the real engine). Its native P2P
 * download server is not present, so it reports no support.
 */
public class SohuMediaPlayer {

	private static SohuMediaPlayer instance;

	public static synchronized SohuMediaPlayer getInstance() {
		if (instance == null) {
			instance = new SohuMediaPlayer();
		}
		return instance;
	}

	public boolean isSupportSohuPlayer() {
		return false;
	}
}
