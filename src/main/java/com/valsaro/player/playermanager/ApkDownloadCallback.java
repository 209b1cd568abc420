/*
 * Drives the owner's progress dialog while ApkDownloadTask downloads the companion APK. Each of
 * the three dialog callbacks acts only while that dialog is showing, so events arriving after it
 * is dismissed do nothing. On completion it dismisses the dialog and registers a
 * PackageAddedReceiver whose OfflineInstallRetry restarts the owner after installation, then
 * launches the installer.
 */
package com.valsaro.player.playermanager;

import com.valsaro.player.apkmanager.ApkDownloadListener;
import com.valsaro.player.apkmanager.AppUtils;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.util.Logger;

import java.io.File;

class ApkDownloadCallback implements ApkDownloadListener {
	final ApkDownloadTask parent;

	ApkDownloadCallback(ApkDownloadTask parent) {
		this.parent = parent;
	}

	@Override
	public void onCompleted() {
		if(this.parent.owner.downloadDialog.isShowing()) {
			StatisticHelper.sendAction(19019, "", "", "");
			this.parent.owner.dismissDialog(this.parent.owner.downloadDialog);
			(new PackageAddedReceiver(this.parent.owner.context, new OfflineInstallRetry(this))).register();
			this.parent.owner.onApkDownloaded();
			AppUtils.installApk(new File(AppUtils.getApkDirectory(), "sohu_video.apk"));
		}

	}

	@Override
	public boolean onProgressed(int progress, int max) {
		if(this.parent.owner.downloadDialog.isShowing()) {
			// The max is replaced only while it still equals 1, so the first progress event sizes
			// the bar. For example, a first call of (0, 5000) sets max to 5000, and later max
			// values are ignored.
			if(this.parent.owner.downloadDialog.getMax() == 1) {
				this.parent.owner.downloadDialog.setMax(max);
			}
			this.parent.owner.downloadDialog.setProgress(progress);
		}

		return true;
	}

	@Override
	public void onFailed(String message) {
		if(this.parent.owner.downloadDialog.isShowing()) {
			Logger.error("OfflinePlayerHelper", "download apk failed");
			// Failure is reported as event 8388640 through the dispatcher before the dialog is
			// closed.
			PlayerEventDispatcher.getInstance().onNotify(8388640, 0);
			this.parent.owner.dismissDialog(this.parent.owner.downloadDialog);
		}

	}

	@Override
	public boolean onStarted(boolean started) {
		// Accepts the start unconditionally.
		return true;
	}
}
