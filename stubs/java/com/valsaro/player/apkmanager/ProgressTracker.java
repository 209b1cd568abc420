package com.valsaro.player.apkmanager;

/**
 * Stand-in for the player SDK's play-progress tracker for its app promotions (not the real
 * service): it tracks nothing.
 */
public class ProgressTracker {

	private static ProgressTracker instance;

	public static synchronized ProgressTracker getInstance() {
		if (instance == null) {
			instance = new ProgressTracker();
		}
		return instance;
	}

	public void update() {
	}
}
