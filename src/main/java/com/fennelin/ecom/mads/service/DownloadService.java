/*
 * Takes "add_to_download" intents that carry an AdRecord and a channel, makes sure a download
 * directory exists, initializes the SDK with the channel and hands the record to AdManager as a
 * DownloadRequest. The service stops itself through stopSelfResult once AdManager reports no tasks
 * left. stopServiceIfIdle and onStartCommand are synchronized, so the task check and the stop use
 * a consistent lastStartId.
 */
package com.fennelin.ecom.mads.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.fennelin.ecom.mads.SDKManager;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.download.AdManager;
import com.fennelin.ecom.mads.download.AdRecord;
import com.fennelin.ecom.mads.download.DownloadCallback;
import com.fennelin.ecom.mads.download.DownloadRequest;
import com.fennelin.ecom.mads.util.ActivityUtils;

import java.io.File;

public class DownloadService extends Service {

    /**
     * Stays -1 until a request with a usable directory has been handed to startDownload, and
     * afterwards holds the newest such start id.
     */
    private int lastStartId = -1;

    /**
     * When AdManager refuses the task, only a toast is shown: no callback is attached and nothing
     * is started. The result of addTask is returned as is.
     */
    public boolean startDownload(AdRecord record, String dir) {
        DownloadRequest request = new DownloadRequest(record, dir);
        boolean result = AdManager.getInstance(this).addTask(request);
        if (result) {
            Toast.makeText(getApplicationContext(), "开始下载拉～～", Toast.LENGTH_SHORT).show();
            // The callback is attached before start(), so events raised while starting can reach
            // this service.
            request.setCallback(new DownloadCallback(this));
            request.start();
        } else {
            Toast.makeText(getApplicationContext(), "正在下载中～～", Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * stopSelfResult stops the service only if lastStartId is still the newest start id. A request
     * that arrives later keeps the service running even when the task count is zero.
     */
    public synchronized void stopServiceIfIdle() {
        Logger.logDebug("%s stopSelfExt >", "DownloadService");
        if (AdManager.getInstance(this).getSize() == 0) {
            stopSelfResult(lastStartId);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logDebug("%s onCreate > Process = ", "DownloadService",
                ActivityUtils.getProcessName(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logDebug("%s onDestroy >", "DownloadService");
    }

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logDebug("%s onStartCommand > ", "DownloadService");
        // Any other action is ignored, but START_NOT_STICKY is still returned.
        if (intent.getAction().equals("add_to_download")) {
            File dir = ActivityUtils.getDownloadDir(getApplicationContext(),
                    "download");
            if (dir == null) {
                Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                // The service stops here only if no download was ever accepted, so a failed later
                // request cannot end running downloads.
                if (lastStartId == -1) {
                    stopSelf(startId);
                }
            } else {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                AdRecord record = (AdRecord) intent.getSerializableExtra("apk");
                String channel = intent.getStringExtra("channel");
                SDKManager.initialize(this, channel);
                startDownload(record, dir.getAbsolutePath());
                // Recorded even when addTask refuses the request.
                lastStartId = startId;
            }
        }
        // After the process is killed, the system does not restart the service just to redeliver
        // this intent.
        return START_NOT_STICKY;
    }
}
