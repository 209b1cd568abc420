/*
 * Handles the companion APK download in the online flow. It mirrors start, completion and failure
 * to an external listener held by the download manager, records statistics, and drives the owner's
 * progress dialog. The external listener is told only when one is set and AppUtils reports the app
 * not installed at the configured version. Completion statistics are sent even when the dialog is
 * gone, but dismissal, the install-wait receiver and the installer launch all need the dialog to
 * be showing.
 */
package com.valsaro.player.playermanager;

import com.valsaro.api.SohuDownloadManager;
import com.valsaro.player.apkmanager.ApkDownloadListener;
import com.valsaro.player.apkmanager.AppUtils;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.util.Logger;

import java.io.File;

class ApkDownloadProgressListener implements ApkDownloadListener {
    final OfflinePlayerHelper owner;
    /**
     * The singleton is fetched once at construction. The external listener on it is read again at
     * every event, so a listener set or cleared mid-download takes effect at the next callback.
     */
    SohuDownloadManager downloadManager;

    ApkDownloadProgressListener(OfflinePlayerHelper owner) {
        this.owner = owner;
        downloadManager = SohuDownloadManager.getInstance();
    }

    @Override
    public void onCompleted() {
        if (downloadManager.getApkDownloadListener() != null && !AppUtils.isValsaRoInstalledAtConfigVersion()) {
            downloadManager.getApkDownloadListener().onApkDownloadCompleted(AppUtils.getApkDirectory() + "sohu_video.apk");
            // Action 19048 is counted only when the external listener was actually notified.
            StatisticHelper.sendAction(19048, "", "", "");
        }
        // Actions 19019 and 19047 are sent on every completion, whether or not the dialog is still
        // showing.
        StatisticHelper.sendAction(19019, "", "", "");
        StatisticHelper.sendAction(19047, "", "", "");
        if (this.owner.downloadDialog.isShowing()) {
            this.owner.dismissDialog(this.owner.downloadDialog);
            (new PackageAddedReceiver(this.owner.context, new OnlineInstallRetry(this))).register();
            this.owner.onApkDownloaded();
            AppUtils.installApk(new File(AppUtils.getApkDirectory(), "sohu_video.apk"));
        }

    }

    @Override
    public boolean onProgressed(int progress, int max) {
        if (this.owner.downloadDialog.isShowing()) {
            // The bar is sized once, from the first progress event, while max still reads 1.
            if (this.owner.downloadDialog.getMax() == 1) {
                this.owner.downloadDialog.setMax(max);
            }
            this.owner.downloadDialog.setProgress(progress);
        }

        return true;
    }

    @Override
    public void onFailed(String message) {
        if (downloadManager.getApkDownloadListener() != null && !AppUtils.isValsaRoInstalledAtConfigVersion()) {
            // The external listener hears of the failure even when the dialog is already
            // dismissed.
            downloadManager.getApkDownloadListener().onApkDownloadFailed();
        }
        if (this.owner.downloadDialog.isShowing()) {
            Logger.error("OfflinePlayerHelper", "download apk failed");
            // Event 8388640 is the same code ApkDownloadTask reports when version info is missing.
            PlayerEventDispatcher.getInstance().onNotify(8388640, 0);
            this.owner.dismissDialog(this.owner.downloadDialog);
        }

    }

    @Override
    public boolean onStarted(boolean started) {
        // Returns true regardless of the external listener's presence.
        if (downloadManager.getApkDownloadListener() != null && !AppUtils.isValsaRoInstalledAtConfigVersion()) {
            downloadManager.getApkDownloadListener().onApkDownloadStart();
        }
        return true;
    }
}
