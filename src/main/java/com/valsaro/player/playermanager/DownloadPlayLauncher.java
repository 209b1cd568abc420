package com.valsaro.player.playermanager;

import android.content.Context;

import com.valsaro.api.DownloadInfo;
import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.player.download.DownloadManager;
import com.valsaro.player.util.Logger;

/**
 * 在本应用的播放器里播放已下载的视频：以下载文件的本地路径替换当前播放项并重新请求播放
 */
class DownloadPlayLauncher {

	static void play(Context context, long taskId, int startPosition) {
		PlayerManager manager = PlayerManager.getInstance();
		DownloadInfo info = DownloadManager.getInstance(context).getDownloadInfo(taskId);
		PlayerController dataSource = manager.getDataSource();
		if (info == null || dataSource == null) {
			Logger.error("DownloadPlayLauncher", "no download task:" + taskId);
			manager.notifyError(8454147, 8454400);
			return;
		}
		dataSource.setItem(new SohuPlayerItemBuilder(String.valueOf(taskId), info.getSaveDir() + info.getSaveFileName())
				.setTitle(info.getTitle()).setStartPosition(startPosition));
		manager.sendRequest(0, manager, null);
	}
}
