package com.valsaro.player;

/**
 * Stand-in for a callback of the player SDK's playback engine (not the real engine): the player is prepared.
 */
public interface BufferListener {
	void onPrepared(Player player);
}
