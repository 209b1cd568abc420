package com.fennelin.ecom.mads.download;

import com.fennelin.ecom.mads.common.Logger;

/**
 * One APK download into a folder; DownloadTask does it and calls back here on the main thread.
 */
public class DownloadRequest {
    private final AdRecord record;
    private final String folderName;
    private DownloadCallback callback;
    private int totalSize;
    private int downloadedSize;

    public DownloadRequest(AdRecord record, String folderName) {
        this.record = record;
        this.folderName = folderName;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void start() {
        new DownloadTask(this).execute(new Void[0]);
    }

    public AdRecord getAdRecord() {
        return record;
    }

    public String getFolderName() {
        return folderName;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(int downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /**
     * The file is already complete; the task goes on to onDownloadSuccess.
     */
    public void onFileExists() {
        Logger.logDebug("%s onFileExists > %s", "DownloadRequest", record.getName());
    }

    public void onDownloadStart() {
        Logger.logDebug("%s onDownloadStart > %s", "DownloadRequest", record.getDownloadUrl());
    }

    public void onDownloadSuccess() {
        if (callback != null) {
            callback.onDownloadSuccess(this);
        }
    }

    public void onDownloadFailed() {
        if (callback != null) {
            callback.onDownloadFailed(this);
        }
    }
}
