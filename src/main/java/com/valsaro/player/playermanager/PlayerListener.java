/*
 * Callback for a loaded PlayItem at its playlist index, and for loaded PlayInfo.
 */
package com.valsaro.player.playermanager;

import com.valsaro.player.playermanager.item.PlayInfo;
import com.valsaro.player.playermanager.item.PlayItem;

public interface PlayerListener {
	void onItemLoaded(PlayItem item, int index);

	void onInfoLoaded(PlayInfo info);
}
