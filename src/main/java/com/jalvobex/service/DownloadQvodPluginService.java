/*
 * Downloads an APK from the URL carried in an intent and writes it to a fixed file on external
 * storage or in the app's files directory. While bytes arrive it keeps a status notification
 * updated, and at the end it opens the system package installer on the file. onHandleIntent drives
 * the sequence: notifyStart, initPath, the HTTP read loop that calls notifyDownloading, then
 * notifyStop on success or notifyFailed on any exception. Every notify method reuses the one
 * Notification field and posts it under the URL's hash code, so each post replaces the previous
 * notice for that download.
 */
package com.jalvobex.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.jalvobex.log.Logger;
import com.jalvobex.util.HttpClientFactory2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * 下载服务
 */
public class DownloadQvodPluginService extends IntentService {

	private String logTag = DownloadQvodPluginService.class.getSimpleName();

	/**
	 * IntentService needs a worker-thread name, and this no-argument constructor passes an empty
	 * one so the system can create the service itself.
	 */
	public DownloadQvodPluginService() {
		super("");
	}

	public DownloadQvodPluginService(String name) {
		super(name);
	}

	/**
	 * Returns null, so the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Set by initPath before each download, and every download targets this same path.
	 */
	private String apkPath;
	private String downloadUrl;
	/**
	 * Content length from the response. When it is zero the loop skips progress work, and when it
	 * is negative the computed percent never rises above zero, so no progress is posted.
	 */
	private long totalBytes;
	private long downloadedBytes;
	private String appName = "快播插件";
	/**
	 * Shared by every notify method, which each overwrite its icon, text and flags before posting.
	 */
	private Notification notification = new Notification();
	private NotificationManager notificationManager;
	private final int maxRetries = 3;

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs on the IntentService worker thread, one intent at a time. A cancel action returns
	 * before any field or file is touched.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if ("ACTION_CANCEL_DOWNLOAD".equals(intent.getAction())) {
			return;
		}
		downloadUrl = intent.getStringExtra("DOWNLOAD_URL");
		// Reset for each intent because the service instance and its fields can outlive a single
		// download.
		downloadedBytes = 0;
		notifyStart(downloadUrl, appName);
		initPath();
		// Any earlier file at the fixed path is deleted, so each download starts from an empty
		// file.
		File targetFile = new File(apkPath);
		if (targetFile.exists()) {
			targetFile.delete();
		}
		try {
			targetFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileOutputStream outputStream = null;
		// If the output stream cannot be opened, the download is abandoned before any network
		// request and a failure notice is posted.
		try {
			outputStream = new FileOutputStream(targetFile);
		} catch (Exception e) {
			stopSelf();
			e.printStackTrace();
			notifyFailed(downloadUrl, appName);
			return;
		}
		InputStream is = null;
		try {
			final HttpGet getRequest = new HttpGet(downloadUrl);

			HttpResponse resp = HttpClientFactory2.createClient().execute(getRequest);
			HttpEntity entity = null;
			// On any status other than 200 the request is aborted and entity stays null, so
			// reading its content throws and control goes to the catch below, which posts the
			// failure notice.
			int statusCode = resp.getStatusLine().getStatusCode();
			if (statusCode != 200) {
				getRequest.abort();
			} else {
				entity = resp.getEntity();
			}

			is = entity.getContent();

			totalBytes = entity.getContentLength();

			// _tmp holds the last whole percent that was reported, and progress is passed on only
			// when the percent rises. For example, 512,000 of 1,024,000 bytes gives 51,200,000 /
			// 1,024,000 = 50, which is passed on only if _tmp is below 50.
			long _tmp = 0;

			byte[] buf = new byte[1024];
			int ch = -1;
			while ((ch = is.read(buf)) != -1) {
				if (outputStream != null) {
					outputStream.write(buf, 0, ch);
				}
				downloadedBytes += ch;
				if (totalBytes == 0)
					continue;
				long schedule = (long) ((float) (downloadedBytes * 100) / totalBytes);

				if (schedule > _tmp) {
					_tmp = schedule;
					notifyDownloading(downloadUrl, appName, downloadedBytes, totalBytes);
				}
			}
			// Reached only when the stream ends without an exception; it opens the installer and
			// removes the notice.
			notifyStop(downloadUrl, apkPath);
			stopSelf();
		} catch (Exception e) {
			notifyFailed(downloadUrl, appName);
			stopSelf();
			e.printStackTrace();
		} finally {
			// Both streams are closed whatever the outcome, and close failures are only printed.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Tapping the failure notice starts this service again with the same URL. Its action is not
	 * the cancel action, so onHandleIntent downloads again instead of returning.
	 */
	private void notifyFailed(String url, String name) {

		try {
			Intent intent = new Intent(this, getClass());
			intent.setAction("ACTION_START_DOWNLOAD" + url.hashCode());
			intent.putExtra("DOWNLOAD_URL", url);
			intent.putExtra("DOWNLOAD_NAME", name);
			PendingIntent pi = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

			notification.icon = 2130837748;

			notification.setLatestEventInfo(this, name, "下载失败", pi);
			notificationManager.notify(url.hashCode(), notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Time of the last progress post. The value -1 means none yet, so the first call always posts.
	 * It is not reset between downloads.
	 */
	private long lastNotifyTime = -1L;

	/**
	 * Tapping the progress notice sends the cancel action, which onHandleIntent returns from
	 * without doing anything.
	 */
	private void notifyDownloading(String url, String name, long downloadedBytes, long totalBytes) {

		// 每 3 秒最多刷新一次通知
		if (-1 == lastNotifyTime || System.currentTimeMillis() - lastNotifyTime >= 3 * 1000) {
			lastNotifyTime = System.currentTimeMillis();
			Intent intent = new Intent(this, getClass());
			intent.setAction("ACTION_CANCEL_DOWNLOAD");
			intent.putExtra("DOWNLOAD_URL", url);
			PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Percent is computed in long arithmetic before the int cast: 300,000 of 1,200,000
			// bytes gives 30,000,000 / 1,200,000 = 25.
			int progress = (int) (downloadedBytes * 100 / totalBytes);
			String contentView = "正在下载 " + progress + "%";

			notification.icon = 2130837748;
			notification.setLatestEventInfo(this, name, contentView, pendingIntent);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(url.hashCode(), notification);
		}

	}

	/**
	 * Posts a 0% notice with ticker text before any network work, so the download shows at once.
	 * Its tap intent carries the same cancel action as the progress updates.
	 */
	private void notifyStart(String url, String name) {
		try {
			Intent startIntent = new Intent(this, getClass());
			startIntent.setAction("ACTION_CANCEL_DOWNLOAD");
			startIntent.putExtra("DOWNLOAD_URL", url);
			PendingIntent pendingIntent = PendingIntent.getService(this, 0, startIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			notification.icon = 2130837748;
			notification.tickerText = "准备开始下载";
			notification.setLatestEventInfo(this, name, "正在下载 0%", pendingIntent);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(url.hashCode(), notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the installer view in a new task because a service has no task of its own. A failure
	 * to start it is only printed, and the notification is cancelled either way.
	 */
	private void notifyStop(String url, String path) {
		try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		notificationManager.cancel(url.hashCode());
	}

	/**
	 * Uses external storage when it is mounted and the private files directory otherwise. It makes
	 * sure a jalvobex directory exists there, replacing a plain file of that name with a
	 * directory. Both branches end with the same fixed file name.
	 */
	public void initPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jalvobex"
					+ File.separator;
			File file = new File(filepath);
			if (!file.exists()) {
				file.mkdirs();
			} else {
				if (!file.isDirectory()) {
					file.delete();
					file.mkdirs();
				}
			}
			apkPath = filepath + "jalvobex.apk";
			Logger.debug("DownloadUpdateService", apkPath);

		} else {
			String filepath = getFilesDir().getAbsolutePath() + File.separator + "jalvobex" + File.separator;
			File file = new File(filepath);
			if (!file.exists()) {
				file.mkdirs();
			} else {
				if (!file.isDirectory()) {
					file.delete();
					file.mkdirs();
				}
			}
			apkPath = filepath + "jalvobex.apk";
			Logger.debug("DownloadUpdateService", apkPath);
		}
	}

}
