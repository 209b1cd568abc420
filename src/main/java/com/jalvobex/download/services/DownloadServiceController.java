package com.jalvobex.download.services;

import android.content.Intent;

import com.jalvobex.app.ProApplication;

/**
 * 停止下载服务（退出应用时）
 */
public final class DownloadServiceController {
    private static final DownloadServiceController instance = new DownloadServiceController();

    public static DownloadServiceController getInstance() {
        return instance;
    }

    public void stop() {
        ProApplication.getAppContext().stopService(
                new Intent(ProApplication.getAppContext(), DownloadService.class));
    }
}
