package com.valsaro.player;

/**
 * Stand-in for a callback of the player SDK's playback engine (not the real engine): playback reached the end.
 */
public interface CompletionCallback {
	void onCompletion(Player player);
}
