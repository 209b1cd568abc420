/*
 * Single callback that PackageAddedReceiver fires when the watched package is installed.
 */
package com.valsaro.player.playermanager;

public interface PackageAddedListener {
	void onPackageAdded();
}
