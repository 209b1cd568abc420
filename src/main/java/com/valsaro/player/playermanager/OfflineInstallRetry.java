/*
 * After the package is installed, records action 19028 and tells the OfflinePlayerHelper, reached
 * through ApkDownloadCallback and ApkDownloadTask, that it is installed, then restarts it.
 */
package com.valsaro.player.playermanager;

import com.valsaro.player.statistic.StatisticHelper;

class OfflineInstallRetry implements PackageAddedListener {
	final ApkDownloadCallback parent;

	OfflineInstallRetry(ApkDownloadCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onPackageAdded() {
		StatisticHelper.sendAction(19028, "", "", "");
		this.parent.parent.owner.onValsaRoInstalled();
		this.parent.parent.owner.start();
	}
}
