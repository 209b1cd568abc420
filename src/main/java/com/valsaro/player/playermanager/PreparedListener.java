/*
 * When the player reports it is prepared, PlayerManager sends event 8388866 with extra 0, then
 * sends its start log, in that order.
 */
package com.valsaro.player.playermanager;

import com.valsaro.player.BufferListener;
import com.valsaro.player.Player;
import com.valsaro.player.util.Logger;

class PreparedListener implements BufferListener {
	final PlayerManager player;

	PreparedListener(PlayerManager player) {
		this.player = player;
	}

	@Override
	public void onPrepared(Player mediaPlayer) {
		Logger.info("PlayerManager", "onPrepared");
		this.player.notifyEvent(8388866, 0);
		this.player.sendStartLog();
	}
}
