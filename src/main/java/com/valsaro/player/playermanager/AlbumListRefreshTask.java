package com.valsaro.player.playermanager;

/**
 * 专辑列表无需重新加载时，把现有列表再通知一次
 */
class AlbumListRefreshTask implements Runnable {

	final PlayerDataProvider provider;

	AlbumListRefreshTask(PlayerDataProvider provider) {
		this.provider = provider;
	}

	@Override
	public void run() {
		provider.notifyVideoList(1, provider.albumItems);
	}
}
