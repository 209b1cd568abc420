package com.jalvobex.download.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 下载服务：收到 DownloadStarter 发来的命令（extra "cmd"）交给 DownloadManager 执行；
 * 服务停止时正在下载的任务停下，转为等待。
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            DownloadManager.getInstance().handleCommand(intent.getIntExtra("cmd", 2), intent.getExtras());
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        DownloadManager.getInstance().stopAll();
        super.onDestroy();
    }
}
