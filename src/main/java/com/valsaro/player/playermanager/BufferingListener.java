/*
 * Forwards the player's buffering percentages to PlayerManager and skips repeated values.
 */
package com.valsaro.player.playermanager;

import com.valsaro.player.BufferingCallback;
import com.valsaro.player.Player;
import com.valsaro.player.util.Logger;

class BufferingListener implements BufferingCallback {
	final PlayerManager player;

	BufferingListener(PlayerManager player) {
		this.player = player;
	}

	@Override
	public void onBufferingUpdate(Player mediaPlayer, int percent) {
		Logger.info("PlayerManager", "OnBufferingUpdate, percent:" + percent + ", auto play?" + mediaPlayer.isAutoPlay());
		// Only a changed value passes. For example, 40 then 40 notifies once, and cachedPosition
		// keeps the latest percent.
		if(this.player.cachedPosition != percent) {
			this.player.cachedPosition = percent;
			if(this.player.notifyListener != null) {
				this.player.notifyListener.onBuffering(percent);
			}

			this.player.sendPauseLog();
			// Exactly 100 reports buffering as finished, and any other percent passes false.
			this.player.updateBufferState(percent == 100);
		}

	}
}
