/*
 * Reacts to a package-added event by cancelling the notification with id 2, recording statistic
 * action 19034 and passing the stored APK path to NotifyHelper.installApk.
 */
package com.valsaro.player.apkmanager;

import com.valsaro.player.playermanager.PackageAddedListener;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.util.Logger;

class PackageInstallListener implements PackageAddedListener {

    final NotifyHelper notifyManager;
    /**
     * Handed unchanged to NotifyHelper.installApk once the install event arrives.
     */
    final String apkPath;

    PackageInstallListener(NotifyHelper notifyManager, String apkPath) {
        this.notifyManager = notifyManager;
        this.apkPath = apkPath;
    }

    @Override
    public void onInstalled() {
        Logger.info("NotifyManager", "apk installed successfully.");
        notifyManager.notificationManager.cancel(2);
        StatisticHelper.sendAction(19034, "", "", "");
        NotifyHelper.installApk(notifyManager, apkPath);
    }
}
