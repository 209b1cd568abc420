/*
 * Forwards AdvertPlayer's stop notification to PlayerManager.onAdvertStopped and keeps no state of
 * its own.
 */
package com.valsaro.player.playermanager;

import com.valsaro.player.advert.AdvertPlayer;

class PlayerStopListener implements AdvertPlayer.OnStopListener {
	final PlayerManager player;

	PlayerStopListener(PlayerManager player) {
		this.player = player;
	}

	@Override
	public void onStop() {
		this.player.onAdvertStopped();
	}
}
