package com.valsaro.player;

/**
 * Stand-in for a callback of the player SDK's playback engine (not the real engine): a seek finished.
 */
public interface SeekCompleteCallback {
	void onSeekComplete(Player player);
}
