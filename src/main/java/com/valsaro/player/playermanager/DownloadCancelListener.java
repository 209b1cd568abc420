/*
 * When the APK download dialog is canceled, logs the cancel and broadcasts event 8388644 through
 * PlayerEventDispatcher, a code distinct from the 8388640 sent on failure.
 */
package com.valsaro.player.playermanager;

import android.content.DialogInterface;

import com.valsaro.player.util.Logger;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final OfflinePlayerHelper owner;

	DownloadCancelListener(OfflinePlayerHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Logger.error("OfflinePlayerHelper", "download dialog canceled");
		PlayerEventDispatcher.getInstance().onNotify(8388644, 0);
	}
}
