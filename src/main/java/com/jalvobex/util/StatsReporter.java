/*
 * Sends play and offline-download statistics. Each report method wraps its data in a task and
 * passes it to ThreadUtils.runInBackground. Each task then calls postStats, which forwards both
 * maps to VideoApi.
 */
package com.jalvobex.util;

import com.jalvobex.api.VideoApi;
import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.bean.VideoBean;

import java.util.Map;

public final class StatsReporter {
	/**
	 * 上报播放行为数据
	 *
	 * @param bakUrl 备用地址
	 * @param bean   播放视频的数据模型
	 */
	public static void reportVideoPlay(String bakUrl, VideoBean bean) {
		// Returns right after scheduling; the report is sent later by PlayReportTask.
		ThreadUtils.runInBackground(new PlayReportTask(bean, bakUrl));
	}

	/**
	 * 上报下载行为数据
	 *
	 * @param bean 下载行为数据
	 */
	public static void reportOfflineDownload(String bakUrl, OfflineDownloadBean bean) {
		ThreadUtils.runInBackground(new OfflineReportTask(bean, bakUrl));
	}

	/**
	 * Post 数据
	 */
	public static void postStats(Map<String, String> params, Map<String, String> params2) {
		// The tasks pass the bakUrl map first and the event fields second; errors are printed and
		// swallowed, so a failed report never throws into the task.
		try {
			VideoApi.postStats(params, params2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
