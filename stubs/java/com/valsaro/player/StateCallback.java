package com.valsaro.player;

/**
 * Stand-in for a callback of the player SDK's playback engine (not the real engine): the player state changed (see Player.STATE_*).
 */
public interface StateCallback {
	void onStateChanged(Player player, int state);
}
