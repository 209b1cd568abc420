package com.valsaro.player.widget;

import com.valsaro.player.playermanager.item.PlayItem;

/**
 * Stand-in for the player SDK's floating-window widget (not the real one): it is never shown, so
 * playback stays in the screen view.
 */
public class WidgetManager {

	private static WidgetManager instance;

	public static synchronized WidgetManager getInstance() {
		if (instance == null) {
			instance = new WidgetManager();
		}
		return instance;
	}

	public void setItem(PlayItem item) {
	}

	public boolean isShown() {
		return false;
	}
}
