package com.valsaro.player.playermanager.item;

import com.valsaro.api.SohuPlayerItemBuilder;

/**
 * 播放项的变化与状态
 */
public interface PlayItemListener {

	/**
	 * @param listType 0 输入列表，1 专辑，2 相关视频
	 */
	void onPlayItemChanged(SohuPlayerItemBuilder builder, int index, int listType);

	void onPlayStateChanged(int state);

	void onPlayItemStartLoadingVideo(PlayItem item);

	void onPlayItemPlayCompleted(PlayItem item);

	void onPlayItemException(PlayItem item, int code, String msg);
}
