package com.valsaro.player.apkmanager;

/**
 * Stand-in for the player SDK's app-promotion state (not the real service): there is no state to
 * clear.
 */
public class ApkStateHelper {

	public static void clear() {
	}
}
