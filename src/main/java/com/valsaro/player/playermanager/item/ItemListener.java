package com.valsaro.player.playermanager.item;

import com.valsaro.player.playermanager.DataType;

public interface ItemListener {
	/**
	 * playerItemTag is the value the item passes: 0 from ValsaRoItem, 1 from DownloadVideoItem.
	 */
	public void onItemReady(PlayItem playItem, int playerItemTag);

	public void onError(DataType type);

	public void onErrorWithCode(DataType type, int errorCode, String errorMessage);
}
