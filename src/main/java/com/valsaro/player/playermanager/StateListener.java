/*
 * Filters player state changes and passes accepted ones to PlayerManager for logging, the
 * resumable flag and progress ticking. It then either stops a running ad or notifies event 8388865
 * with the player status.
 */
package com.valsaro.player.playermanager;

import com.valsaro.player.Player;
import com.valsaro.player.StateCallback;
import com.valsaro.player.advert.AdvertPlayer;
import com.valsaro.player.util.Logger;

class StateListener implements StateCallback {
	final PlayerManager player;

	StateListener(PlayerManager player) {
		this.player = player;
	}

	@Override
	public void onStateChanged(Player mediaPlayer, int state) {
		Logger.info("PlayerManager", "onStateChanged, state:" + state);
		// A state is skipped if it equals the last one stored in adStartPosition, or if the player
		// is preparing and the stored value is 5 or 0. For example, with 5 stored and the player
		// preparing, a new state 2 is skipped.
		if(this.player.adStartPosition != state && (!mediaPlayer.isPreparing() || this.player.adStartPosition != 5) && (!mediaPlayer.isPreparing() || this.player.adStartPosition != 0)) {
			this.player.adStartPosition = state;
			this.player.logPlayerState(mediaPlayer);
			if(!mediaPlayer.isPreparing()) {
				this.player.resumable = true;
			}

			if(mediaPlayer.isPlaying()) {
				// The progress ticker runs only while the player is playing.
				this.player.progressTicker.startTicking();
			} else {
				this.player.progressTicker.stopTicking();
			}

			// When an ad plays and the main player's status is 8912900, the ad is stopped instead
			// of notifying.
			if(AdvertPlayer.getInstance().isPlaying() && this.player.getPlayerStatus(mediaPlayer) == 8912900) {
				Logger.info("PlayerManager", "Ad isPlaying and player is stopped");
				AdvertPlayer.getInstance().stop();
			} else {
				this.player.notifyEvent(8388865, this.player.getPlayerStatus(mediaPlayer));
			}

		}
	}
}
