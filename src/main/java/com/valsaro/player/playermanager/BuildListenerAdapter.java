/*
 * Relays the player's view-built callback to PlayerManager's screenView and logs each call.
 */
package com.valsaro.player.playermanager;

import com.valsaro.player.BuildListener;
import com.valsaro.player.util.Logger;
import com.valsaro.player.widget.VideoView;

class BuildListenerAdapter implements BuildListener {
	final PlayerManager player;

	BuildListenerAdapter(PlayerManager player) {
		this.player = player;
	}

	@Override
	public void onBuild(VideoView view) {
		Logger.info("PlayerManager", "onBuild");
		// When no screenView is set, the built view is ignored.
		if (this.player.screenView != null) {
			this.player.screenView.onBuild(view);
		}

	}
}
