/*
 * After a seek completes, restarts playback if the player is in auto-play mode. Otherwise it sets
 * the player's state to 3 without starting it.
 */
package com.valsaro.player.playermanager;

import com.valsaro.player.Player;
import com.valsaro.player.SeekCompleteCallback;
import com.valsaro.player.util.Logger;

class SeekCompleteListener implements SeekCompleteCallback {
	final PlayerManager player;

	SeekCompleteListener(PlayerManager player) {
		this.player = player;
	}

	@Override
	public void onSeekComplete(Player mediaPlayer) {
		Logger.info("PlayerManager", "onSeekComplete");
		if(mediaPlayer.isAutoPlay()) {
			mediaPlayer.start();
		} else {
			mediaPlayer.setState(3);
		}

	}
}
