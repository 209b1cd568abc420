package com.valsaro.player.ad;

/**
 * Stand-in for the player SDK's ad session (not the real ad service): no ad session is active.
 */
public class AdSession {

	private static AdSession instance;

	public static synchronized AdSession getInstance() {
		if (instance == null) {
			instance = new AdSession();
		}
		return instance;
	}

	public boolean isActive() {
		return false;
	}
}
