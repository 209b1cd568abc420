/*
 * Adapts item-loading callbacks to PlayerDataProvider: ready items go to its callback, and errors
 * become thread notifications.
 */
package com.valsaro.player.playermanager;

import com.valsaro.player.playermanager.item.ItemListener;
import com.valsaro.player.playermanager.item.PlayItem;
import com.valsaro.player.util.Logger;

class PlayerDataProviderListener implements ItemListener {
	final PlayerDataProvider owner;

	PlayerDataProviderListener(PlayerDataProvider owner) {
		this.owner = owner;
	}

	@Override
	public void onItemReady(PlayItem item, int index) {
		// With no callback set, ready items are dropped.
		if(this.owner.callback != null) {
			this.owner.callback.onItemLoaded(item, index);
		}

	}

	@Override
	public void onError(DataType type) {
		// An error without a code goes to threadNotifyStart, not threadNotifyFailed.
		this.owner.threadNotifyStart(type);
	}

	@Override
	public void onErrorWithCode(DataType type, int code, String message) {
		// Coded errors are logged with type, code and message before being forwarded as failures.
		Logger.error("PlayerDataProvider", new StringBuilder("onFailed").append(" type:[").append(type).append("]").append(code).append(",msg:").append(message).toString());
		this.owner.threadNotifyFailed(type, code, message);
	}
}
