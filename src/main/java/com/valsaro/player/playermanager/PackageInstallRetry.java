/*
 * Install listener that records action 19028, then marks the OfflinePlayerHelper installed and
 * restarts it directly.
 */
package com.valsaro.player.playermanager;

import com.valsaro.player.statistic.StatisticHelper;

class PackageInstallRetry implements PackageAddedListener {
	final OfflinePlayerHelper owner;

	PackageInstallRetry(OfflinePlayerHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onPackageAdded() {
		StatisticHelper.sendAction(19028, "", "", "");
		this.owner.onValsaRoInstalled();
		this.owner.start();
	}
}
