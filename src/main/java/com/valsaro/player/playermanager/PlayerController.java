/*
 * Playlist side of the player. It holds PlayItems built from item builders, which can be set
 * singly, as a list, or as a list with a starting index. It also wires the player, data and status
 * listeners, answers index and next-item queries, and pauses or releases.
 */
package com.valsaro.player.playermanager;

import android.os.Bundle;

import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.player.playermanager.item.PlayItem;
import com.valsaro.player.playermanager.item.PlayItemListener;

import java.util.ArrayList;

public interface PlayerController {

	PlayItem getCurrentItem();

	void setParams(int type, Bundle params);

	void setItem(SohuPlayerItemBuilder item);

	void setPlayerListener(PlayerListener listener);

	void setDataListener(DataLoadListener listener);

	void setStatusListener(PlayItemListener listener);

	void setPlaylist(ArrayList<SohuPlayerItemBuilder> items);

	void setPlaylistAt(ArrayList<SohuPlayerItemBuilder> items, int index);

	boolean hasNext();

	void release();

	void addItem(SohuPlayerItemBuilder item);

	boolean isIndexValid(int index);

	void pause();

	ArrayList<PlayItem> getItems(int index);
}
