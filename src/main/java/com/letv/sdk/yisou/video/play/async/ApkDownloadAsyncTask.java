package com.letv.sdk.yisou.video.play.async;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * 用系统下载管理器下载合作方 APK
 */
public class ApkDownloadAsyncTask {

    public static void downloadApk(Context context, String url, String name) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        manager.enqueue(request);
    }
}
