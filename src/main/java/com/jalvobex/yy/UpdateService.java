/*
 * Service that downloads a file named by its start intent and shows progress in an ongoing
 * notification built from a custom RemoteViews layout. onStartCommand copies the app name, URL and
 * md5 into static fields and asks YYLiveShowUtils to create the target folder. It then calls
 * createNotification before createThread. downloadUpdateFile reuses the contentView and
 * notificationManager set in createNotification, so the notification must exist before any
 * progress is reported. Both create methods check the static isDownloading flag, and
 * DownloadThread and DownloadHandler are each given this service.
 */
package com.jalvobex.yy;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.jalvobex.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @说明: 下载应用
 */
public class UpdateService extends Service {

	//通知到 Activity 下载成功或失败
	private static final int DOWN_OK = 1;
	private static final int DOWN_ERROR = 0;
	//通知的ID
	private static final int NOTIFICATION_ID = 1000;
	//通知进度条变化步伐
	private static final int down_step_custom = 3;
	//定义用来显示在状态栏上的通知
	NotificationManager notificationManager;
	/**
	 * Built in createNotification and then changed in place by downloadUpdateFile at each progress
	 * step.
	 */
	RemoteViews contentView;
	/**
	 * These fields are static, so each start intent overwrites the values left by the one before
	 * it.
	 */
	static String appName;
	//下载URL
	static String downUrl;
	/**
	 * One builder is reused; each progress update rebuilds a notification from it under the same
	 * id.
	 */
	NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
	/**MD5值,验证**/
	static String md5;
	/**是否正在下载***/
	public static boolean isDownloading = false;
	//超时
	private static final int TIMEOUT = 25 * 1000;

	@SuppressLint("HandlerLeak") final Handler handler = new DownloadHandler(this);

    /**
     * 启动下载的通知栏
     */
    public void createNotification() {
		// While a download is running, setup is skipped and the existing notification stays in
		// place.
		if (!isDownloading) {
			//显示常驻通知栏
			builder.setOngoing(true);
			builder.setWhen(System.currentTimeMillis());
			//使用系统自带的下载图标
			builder.setSmallIcon(android.R.drawable.stat_sys_download).setTicker(
					"YY美女主播开始下载");
			builder.build().flags = Notification.FLAG_ONGOING_EVENT;

			//PendingIntent
			Intent intent = new Intent();
			PendingIntent pIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_IMMUTABLE);
			builder.setContentIntent(pIntent);
			//RemoteView
			contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
			contentView.setTextViewText(R.id.title, appName + "下载中...");
			contentView.setTextViewText(R.id.percent, "0%");
			// The maximum is 100, so progress values are percentages.
			contentView.setProgressBar(R.id.down_pb, 100, 0, false);
			builder.setContent(contentView);
			//显示通知
			notificationManager =
					(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// The layout id doubles as the notification id, so later notify calls replace this
			// notification. NOTIFICATION_ID serves only as the PendingIntent request code.
			notificationManager.notify(R.layout.notification_item, builder.build());
		}
	}

	public void createThread() {
		if (!isDownloading) {
			new DownloadThread(this).start();
		}
	}

	/**
	 * 下载文件并在通知栏显示下载进度
	 */
	public long downloadUpdateFile(String downloadUrl, String fileName) throws Exception {
		// Holds the last percentage shown, which moves up in steps of down_step_custom.
		int downloadCount = 0;
		long totalSize = 0;
		HttpURLConnection httpConnection = (HttpURLConnection) new URL(downloadUrl).openConnection();
		httpConnection.setConnectTimeout(TIMEOUT);
		httpConnection.setReadTimeout(TIMEOUT);
		//连接进行下载的文件的整体大小
		int updateTotalSize = httpConnection.getContentLength();
		// The status is checked before any file is opened, so a non-200 reply leaves the target
		// file untouched.
		if (httpConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("fail!");
		}
		InputStream is = null;
		OutputStream fos = null;
		try {
		is = httpConnection.getInputStream();
		// Passing false truncates an existing file, so each download starts from empty.
		fos = new FileOutputStream(fileName, false);
		byte[] buffer = new byte[1024];
		int length = -1;
		//每次通知增加的百分比量
		int addCount = down_step_custom;
		while ((length = is.read(buffer)) != -1) {
			fos.write(buffer, 0, length);
			totalSize += length;
			// The first chunk always shows 3%. After that the display moves up one step of 3 once
			// the real percentage reaches the shown value plus 3. Example: with 1000 bytes total
			// and 3% shown, 60 bytes gives 6 - 3 = 3 >= 3, so the display becomes 6%. Because it
			// moves at most one step per chunk, the display can trail the real value.
			if (downloadCount == 0 || totalSize * 100 / updateTotalSize - addCount >= downloadCount) {
				downloadCount += addCount;
				//显示在状态栏下载百分比
				builder.setSmallIcon(android.R.drawable.stat_sys_download);
				contentView.setTextViewText(R.id.percent, downloadCount + "%");
				contentView.setProgressBar(R.id.down_pb, 100, downloadCount, false);
				builder.setContent(contentView);
				notificationManager.notify(R.layout.notification_item, builder.build());
			}
		}
		} finally {
			// The nested finally still disconnects and closes the input stream if closing the file
			// throws.
			try {
				if (fos != null) {
					fos.close();
				}
			} finally {
				if (httpConnection != null) {
					httpConnection.disconnect();
				}
				if (is != null) {
					is.close();
				}
			}
		}
		// Returns the number of bytes written.
		return totalSize;
	}

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, which the system can deliver when it restarts a service, skips all
		// download setup.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		} else {
			appName = intent.getStringExtra("KeyAppName");
			downUrl = intent.getStringExtra("KeyDownUrl");
			md5 = intent.getStringExtra("md5");
			//检查是否创建文件夹失败
			YYLiveShowUtils.createFile();
			// createFile records its result in isCreateFileSucess, which is read right after the
			// call; on failure a toast appears and the service stops itself.
			if (YYLiveShowUtils.isCreateFileSucess) {
				createNotification();
				createThread();
			} else {
				Toast.makeText(this, "请确认是否正常插入SD卡或SD卡空间不足", Toast.LENGTH_SHORT).show();
				this.stopSelf();
			}
			return super.onStartCommand(intent, flags, startId);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// This is a started-only service; binding returns no interface.
		return null;
	}

}
