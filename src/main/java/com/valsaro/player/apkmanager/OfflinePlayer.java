package com.valsaro.player.apkmanager;

import android.content.Context;

import java.util.TimeZone;

import com.valsaro.player.config.AdPreferences;
import com.valsaro.player.config.DownloadStats;
import com.valsaro.player.playermanager.OfflinePlayerHelper;

/**
 * 未安装视频客户端时，提示安装客户端来播放。提示每天最多 AdPreferences.getInstallDialogCount() 次，
 * 超过时返回 false，由本应用自己播放。
 */
public class OfflinePlayer {

	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * 已下载的任务
	 */
	public static boolean playOffline(Context context, long taskId, int position) {
		return show(context, new OfflinePlayerHelper(context, taskId, null, null, null, String.valueOf(position)));
	}

	/**
	 * 在线视频
	 */
	public static boolean playOffline(Context context, String vid, String cid, String definition, String position) {
		return show(context, new OfflinePlayerHelper(context, 0, vid, cid, definition, position));
	}

	private static boolean show(Context context, OfflinePlayerHelper helper) {
		DownloadStats stats = DownloadStats.getInstance(context);
		long now = System.currentTimeMillis();
		long last = stats.getInstallDialogTimestamp();
		TimeZone tz = TimeZone.getDefault();
		if ((last + tz.getOffset(last)) / DAY != (now + tz.getOffset(now)) / DAY) {
			stats.setInstallDialogCount(0);
		}
		int count = stats.getInstallDialogCount();
		if (count >= AdPreferences.getInstance(context).getInstallDialogCount()) {
			return false;
		}
		stats.setInstallDialogCount(count + 1);
		stats.setInstallDialogTimestamp(now);
		helper.showInstallDialog();
		return true;
	}
}
