/*
 * Downloads the update package into the owning service's savePath and hands the finished file to
 * the installer. download reads downloadUrl, showNotification and the progress counters from
 * service fields that onHandleIntent sets. It calls back into the service for the start, progress,
 * finish and failure notifications. Its finally block always clears the isdownloading setting,
 * disconnects and stops the service.
 */
package com.jalvobex.service;

import android.os.AsyncTask;

import com.jalvobex.log.Logger;
import com.jalvobex.util.SettingPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadTask extends AsyncTask {
	final DownloadUpdateService service;
	HttpURLConnection connection = null;

	DownloadTask(DownloadUpdateService service) {
		this.service = service;
	}

	private String download() {
		try {
			URL url = new URL(service.downloadUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(60 * 1000);
			connection.setReadTimeout(60 * 1000);
			connection.setRequestMethod("GET");
			InputStream input = connection.getInputStream();
			service.contentLength = connection.getContentLength();
			File apk = new File(service.savePath);
			Logger.info("DownloadCheckUpAsc-Service", "apk exists：" + apk.exists()
					+ "     apk.length=" + apk.length() + "    lineApk_length="
					+ service.contentLength);
			// 已下载完整的安装包则直接安装
			if (apk.exists() && service.contentLength == apk.length()) {
				DownloadUpdateService.installApk(service.savePath);
				// Returning here still runs the finally block, so the service is stopped and no
				// start notification is shown.
				return null;
			} else {
				// A partial or stale file is deleted and recreated empty, so every download
				// restarts from byte 0. The result of the delete is only logged.
				Logger.info("DownloadUpdateService",
						"DownloadUpdateService delete downfile:"
								+ apk.delete());
				apk.createNewFile();
			}
			if (service.showNotification) {
				service.showStartNotification(service.appName);
			}
			// The flag is raised only once a real transfer begins, and the finally block clears it
			// on every exit path.
			SettingPrefs.setBoolean("isdownloading", true);
			FileOutputStream fos = new FileOutputStream(apk);
			byte buffer[] = new byte[1024];
			int len = 0;
			try {
			while ((len = input.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				// Progress is counted only when notifications are on.
				if (service.showNotification) {
					service.downloadedBytes += len;
					if (service.contentLength != 0L) {
						// The percent is computed as a float and truncated. For example, 512000 of
						// 2048000 bytes gives 25. An update is requested only when this whole
						// percent rises above the last one sent.
						long progress = (long) (((float) (service.downloadedBytes * 100L) / (float) service.contentLength));
						if (progress > service.lastProgress) {
							service.updateProgress(service.downloadUrl,
									service.appName, service.downloadedBytes,
									service.contentLength);
							service.lastProgress = progress;
						}
					}
				}
			}
			} finally {
				fos.close();
			}
			if (service.showNotification) {
				service.onDownloadFinished(service.downloadUrl,
						service.savePath);
			}
		} catch (Exception e) {
			// Any failure, including a 60-second connect or read timeout, shows the failure
			// notification when notifications are on. Otherwise the exception is only printed.
			if (service.showNotification) {
				service.showFailedNotification(service.downloadUrl,
						service.appName);
			}
			e.printStackTrace();
		} finally {
			SettingPrefs.setBoolean("isdownloading", false);
			if (connection != null) {
				connection.disconnect();
			}
			service.stopSelf();
		}
		return null;
	}

	/**
	 * Ignores its arguments. DownloadUpdateService calls this directly on its own worker thread
	 * instead of through execute.
	 */
	@Override
	protected final Object doInBackground(Object[] objects) {
		return download();
	}
}
