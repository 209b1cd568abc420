/*
 * Runnable that starts the companion APK download for OfflinePlayerHelper. It looks up version
 * info and hands its first entry to ApkDownloader as the URL, with an ApkDownloadCallback bound to
 * this task.
 */
package com.valsaro.player.playermanager;

import com.valsaro.player.apkmanager.ApkDownloader;
import com.valsaro.player.apkmanager.AppUtils;
import com.valsaro.player.app.AppContext;
import com.valsaro.player.util.Logger;

class ApkDownloadTask implements Runnable {
	final OfflinePlayerHelper owner;

	ApkDownloadTask(OfflinePlayerHelper owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String[] versionInfo = AppUtils.getVersionInfo(AppContext.getContext());
		// Without version info there is no URL, so it reports 8388640 and closes the dialog, the
		// same way a failed download does.
		if(versionInfo == null) {
			Logger.error("OfflinePlayerHelper", "download apk failed");
			PlayerEventDispatcher.getInstance().onNotify(8388640, 0);
			this.owner.dismissDialog(this.owner.downloadDialog);
		} else {
			String url = versionInfo[0];
			ApkDownloader.getInstance().download(new ApkDownloadCallback(this), url, false);
		}

	}
}
