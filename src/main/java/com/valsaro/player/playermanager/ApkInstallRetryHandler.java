/*
 * Once the package is added, records action 19028, then marks the OfflineInstallAction owner's
 * helper installed and restarts it.
 */
package com.valsaro.player.playermanager;

import com.valsaro.player.statistic.StatisticHelper;

class ApkInstallRetryHandler implements PackageAddedListener {
	final OfflineInstallAction owner;

	ApkInstallRetryHandler(OfflineInstallAction owner) {
		this.owner = owner;
	}

	@Override
	public void onPackageAdded() {
		StatisticHelper.sendAction(19028, "", "", "");
		this.owner.helper.onValsaRoInstalled();
		this.owner.helper.start();
	}
}
