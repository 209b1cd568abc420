package com.valsaro.player;

import com.valsaro.player.widget.VideoView;

/**
 * Stand-in for a callback of the player SDK's playback engine (not the real engine): the player built its video view.
 */
public interface BuildListener {
	void onBuild(VideoView view);
}
