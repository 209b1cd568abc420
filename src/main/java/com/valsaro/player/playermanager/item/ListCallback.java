package com.valsaro.player.playermanager.item;

import com.valsaro.api.SohuPlayerItemBuilder;

import java.util.ArrayList;

/**
 * 播放列表（输入、专辑、相关）内容变化
 */
public interface ListCallback {
	void onVideoListChanged(ArrayList<SohuPlayerItemBuilder> list, int listType, boolean canLoadMore,
			boolean albumComplete);
}
