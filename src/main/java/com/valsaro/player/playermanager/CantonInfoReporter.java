/*
 * Ad callback that forwards canton info strings from the player to PlayerManager.logAction.
 */
package com.valsaro.player.playermanager;

import android.text.TextUtils;

import com.valsaro.player.AdListener2;
import com.valsaro.player.util.Logger;

class CantonInfoReporter implements AdListener2 {
	final PlayerManager player;

	CantonInfoReporter(PlayerManager player) {
		this.player = player;
	}

	@Override
	public void onReportCantonInfo(String info) {
		Logger.info("PlayerManager", "onReportCantonInfo, info:" + info);
		// Null and empty strings are logged but never passed on to logAction.
		if (!TextUtils.isEmpty(info)) {
			this.player.logAction(info);
		}

	}
}
