/*
 * After the package is installed, records action 19028 and tells the OfflinePlayerHelper owning
 * ApkDownloadProgressListener that it is installed, then restarts it.
 */
package com.valsaro.player.playermanager;

import com.valsaro.player.statistic.StatisticHelper;

class OnlineInstallRetry implements PackageAddedListener {
	final ApkDownloadProgressListener parent;

	OnlineInstallRetry(ApkDownloadProgressListener parent) {
		this.parent = parent;
	}

	@Override
	public void onPackageAdded() {
		StatisticHelper.sendAction(19028, "", "", "");
		this.parent.owner.onValsaRoInstalled();
		this.parent.owner.start();
	}
}
