package com.jalvobex.download.listener;

/**
 * 下载任务的状态监听，由 DownloadManager 在主线程回调
 */
public interface DownloadStateListener extends OfflineCacheCallback {

    /** 任务数量变化（加入、完成、删除） */
    void onDownloadCountChanged();

    /** 任务的状态或进度变化 */
    void onDownloadListChanged();
}
