package com.valsaro.player;

/**
 * Stand-in for a callback of the player SDK's playback engine (not the real engine): buffering progress.
 */
public interface BufferingCallback {
	void onBufferingUpdate(Player player, int percent);
}
