/*
 * IntentService that downloads the update package and shows its progress in a custom notification.
 * onHandleIntent copies the URL and the notification switch from the intent into fields, fixes the
 * save path, and runs DownloadTask synchronously. The task reads those fields, keeps
 * contentLength, downloadedBytes and lastProgress up to date, and calls the notification methods
 * here. One Notification object is reused and posted under the URL's hash code, so the start,
 * progress and failure notifications and the cancel all address the same entry.
 */
package com.jalvobex.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.jalvobex.R;
import com.jalvobex.activity.ActMain;
import com.jalvobex.app.ProApplication;
import com.jalvobex.log.Logger;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.StorageUtils;

public class DownloadUpdateService extends IntentService {

    public DownloadTask downloadTask;
    String appName = "看片神器";
    String downloadUrl;
    boolean showNotification;
    long contentLength;
    long downloadedBytes;
    String savePath;
    private NotificationManager notificationManager;
    /**
     * -1 means no progress notification has been posted yet, so the first updateProgress call
     * always posts.
     */
    private long lastNotifyTime = -1;
    private final int notifyId = 3;
    /**
     * Shared by every notification method, so fields set by one of them, such as flags or
     * contentIntent, remain on the object for later posts.
     */
    private Notification notification = new Notification();

    public DownloadUpdateService() {
        super("");
    }

    public DownloadUpdateService(String name) {
        super(name);
    }

    /**
     * Static, and takes its context from the application instance rather than from this service.
     */
    static void installApk(String savePath) {
        CommonUtils.installApk(ProApplication.getInstance()
                .getApplicationContext(), savePath);
    }

    /**
     * Posts the initial 0% status, and tapping it opens ActMain. The notification id comes from
     * the downloadUrl field, so onHandleIntent must have set that field first.
     */
    public final void showStartNotification(String name) {
        Intent intent = new Intent(this, ActMain.class);

        final int requestCode = 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        notification.icon = android.R.drawable.stat_sys_download_done;
        notification.tickerText = "正在下载";
        RemoteViews rv = new RemoteViews(getPackageName(),
                R.layout.download_notification);
        rv.setTextViewText(R.id.title, name);
        rv.setTextViewText(R.id.download_status, "正在下载 0" + "%");
        notification.contentView = rv;
        notification.contentIntent = pendingIntent;
        notificationManager.notify(downloadUrl.hashCode(), notification);
    }

    /**
     * Starts the install first, then removes the progress notification by the same URL hash id.
     */
    public final void onDownloadFinished(String downloadUrl, String savePath) {
        installApk(savePath);
        notificationManager.cancel(downloadUrl.hashCode());
    }

    /**
     * Holds the last whole percent passed to updateProgress. onHandleIntent does not reset it.
     */
    long lastProgress = 0;

    public final void updateProgress(String downloadUrl, String name,
                                     long downloadedBytes, long contentLength) {
        boolean notify = false;
        // 最多每3秒刷新一次通知
        if (lastNotifyTime != -1
                && (System.currentTimeMillis() - lastNotifyTime < 3 * 1000)) {
            notify = false;
        } else {
            notify = true;
            // The timestamp is taken only when a post happens, so the 3-second window counts from
            // the last posted update, not from the last call.
            lastNotifyTime = System.currentTimeMillis();
        }
        if (notify) {
            Intent _intent = new Intent(this, ActMain.class);
            _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // DownloadTask calls this only when contentLength is nonzero, so this integer division
            // always has a nonzero divisor. For example, 1536000 * 100 / 2048000 shows 75%.
            String statu = "正在下载 "
                    + (int) (downloadedBytes * 100 / contentLength) + "%";
            notification.icon = android.R.drawable.stat_sys_download;
            RemoteViews rv = new RemoteViews(getPackageName(),
                    R.layout.download_notification);
            rv.setTextViewText(R.id.title, name);
            rv.setTextViewText(R.id.download_status, statu);
            notification.contentView = rv;
            // FLAG_NO_CLEAR keeps the in-progress entry from being cleared by the user.
            notification.flags = Notification.FLAG_NO_CLEAR;
            notificationManager.notify(downloadUrl.hashCode(), notification);
        }
    }

    /**
     * Tapping the failure notification restarts this service with the URL and name extras. The
     * action includes the URL hash, so each URL gets its own PendingIntent. The intent carries no
     * showNotification extra, so the retried download runs with notifications off.
     * FLAG_AUTO_CANCEL removes the entry on tap.
     */
    public final void showFailedNotification(String downloadUrl, String name) {

        Intent _intent = new Intent(this, this.getClass());
        _intent.setAction("ACTION_START_DOWNLOAD" + downloadUrl.hashCode());
        _intent.putExtra("DOWNLOAD_URL", downloadUrl);
        _intent.putExtra("DOWNLOAD_NAME", name);
        final int requestCode = 0;
        PendingIntent pendingIntent = PendingIntent.getService(this,
                requestCode, _intent, PendingIntent.FLAG_CANCEL_CURRENT);

        notification.icon = android.R.drawable.stat_sys_download_done;

        RemoteViews rv = new RemoteViews(getPackageName(),
                R.layout.download_notification);
        rv.setTextViewText(R.id.title, name);
        rv.setTextViewText(R.id.download_status, "下载失败");
        notification.contentView = rv;
        notification.contentIntent = pendingIntent;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(downloadUrl.hashCode(), notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // notificationManager is set only here, so every notification method relies on onCreate
        // having run.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        downloadUrl = intent.getStringExtra("DOWNLOAD_URL");
        showNotification = intent.getBooleanExtra("showNotification", false);
        downloadedBytes = 0;
        // Every download writes the same file name under the download root. A new download
        // replaces the earlier file unless that file already has the full length.
        savePath = StorageUtils.getDownloadRootPath(getApplicationContext())
                + "jalvobex" + ".apk";
        Logger.info("DownloadUpdateService", savePath);
        downloadTask = new DownloadTask(this);
        // Runs on this service's worker thread, so the service lives until the download ends.
        downloadTask.doInBackground(new Object[0]);
    }
}
