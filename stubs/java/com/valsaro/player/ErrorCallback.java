package com.valsaro.player;

/**
 * Stand-in for a callback of the player SDK's playback engine (not the real engine): a playback error (MediaPlayer codes).
 */
public interface ErrorCallback {
	boolean onError(Player player, int what, int extra);
}
