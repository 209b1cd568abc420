/*
 * On playback completion, moves PlayerManager to the next item or completes, unless a reload is
 * pending.
 */
package com.valsaro.player.playermanager;

import com.valsaro.player.CompletionCallback;
import com.valsaro.player.Player;
import com.valsaro.player.util.Logger;

class CompletionListener implements CompletionCallback {
	final PlayerManager player;

	CompletionListener(PlayerManager player) {
		this.player = player;
	}

	@Override
	public void onCompletion(Player mediaPlayer) {
		Logger.info("PlayerManager", "onCompletion");
		// ErrorListener sets needReload when it re-resolves an http source. While the flag is set,
		// completion does not move playback on.
		if(!this.player.needReload) {
			this.player.playNextOrComplete(0);
		}

	}
}
