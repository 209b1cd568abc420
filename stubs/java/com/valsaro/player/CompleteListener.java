package com.valsaro.player;

/**
 * Stand-in for a callback of the player SDK's playback engine (not the real engine): the video size is known.
 */
public interface CompleteListener {
	void onVideoSizeChanged(Player player, int width, int height);
}
