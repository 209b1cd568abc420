package com.valsaro.player.playermanager;

/**
 * 播放项已取得：记一次 VV，并通知进入准备状态。videoNum 为播放项给出的标记（0 在线，1 下载）。
 */
class ItemNotifier implements Runnable {

	final PlayerManager manager;
	final int videoNum;

	ItemNotifier(PlayerManager manager, int videoNum) {
		this.manager = manager;
		this.videoNum = videoNum;
	}

	@Override
	public void run() {
		manager.logVV(videoNum);
		manager.notifyEvent(8388643, videoNum);
	}
}
