/*
 * Receives a player error together with its what and extra codes.
 */
package com.valsaro.player.playermanager;

import com.valsaro.player.Player;

public interface PlayerErrorListener {
	public void onPlayerError(Player player, int what, int extra);
}
