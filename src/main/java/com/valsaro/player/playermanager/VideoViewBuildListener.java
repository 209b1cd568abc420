/*
 * Receives the built VideoView through a single onBuild callback.
 */
package com.valsaro.player.playermanager;

import com.valsaro.player.widget.VideoView;

public interface VideoViewBuildListener {
	void onBuild(VideoView view);
}
