/*
 * Passes ApkDownloader callbacks on to an M3u8DownloadTask. Start, completion and failure go to
 * the download manager's APK listener only while the package is not installed at the configured
 * version. A failure also marks the task failed and removes it, unless the task was cancelled.
 */
package com.valsaro.player.m3u8;

import com.valsaro.player.apkmanager.ApkDownloadListener;
import com.valsaro.player.apkmanager.AppUtils;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.util.Logger;

class M3u8DownloadListener implements ApkDownloadListener {

    final M3u8DownloadTask task;

    M3u8DownloadListener(M3u8DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onCompleted() {
         Logger.info("M3u8DownloadTask", "onDownloadCompleted");
        StatisticHelper.sendAction(19047, "", "", "");

        if (task.downloadManager.getApkDownloadListener() != null && !AppUtils.isValsaRoInstalledAtConfigVersion()) {
            // Passes the full path of the downloaded APK, built from AppUtils.getApkDirectory().
            task.downloadManager.getApkDownloadListener().onApkDownloadCompleted(AppUtils.getApkDirectory() + "sohu_video.apk");
            StatisticHelper.sendAction(19048, "", "", "");

        }

    }

    @Override
    public void onFailed(String errormsg) {
         Logger.info("M3u8DownloadTask", "onDownloadFailed " + errormsg);
        if (task.downloadManager.getApkDownloadListener() != null && !AppUtils.isValsaRoInstalledAtConfigVersion()) {
            task.downloadManager.getApkDownloadListener().onApkDownloadFailed();
        }
        // Cancelled tasks skip state 8, removal from the store and error code 7.
        if (task.cancelled) {
            return;
        }
        task.currentTask.setDownloadState(8);
        task.taskStore.remove(task.currentTask);
        task.downloadManager.notifyErrorCode(task.currentTask, 7);
        task.downloadManager.removeCurrentTask(task.currentTask.getTaskId());
    }

    @Override
    public boolean onProgressed(int readbytes, int totalbytes) {
        // Returning false makes ApkDownloader delete the temp file and stop, so cancelling the
        // task aborts the download at the next chunk.
        if (task.cancelled) {
            return false;
        }
        return true;

    }

    @Override
    public boolean onStarted(boolean ready) {

         Logger.info("M3u8DownloadTask", "onDownloadStart, isDownloading: " + ready);
        if (task.downloadManager.getApkDownloadListener() != null && !AppUtils.isValsaRoInstalledAtConfigVersion()) {
            task.downloadManager.getApkDownloadListener().onApkDownloadStart();
        }
        // Always agrees to go on, even when another download is running; ApkDownloader then makes
        // this call wait on its lock.
        return true;
    }


}
