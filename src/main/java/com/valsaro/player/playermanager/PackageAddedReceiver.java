/*
 * Waits for the package named by PlayerConstants.PACKAGE_NAME to be installed, then notifies its
 * listener. register listens for PACKAGE_ADDED broadcasts and schedules UnregisterTimeoutTask to
 * stop listening after a delay. onReceive fires the listener and unregisters when the matching
 * package arrives.
 */
package com.valsaro.player.playermanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.valsaro.player.config.PlayerConstants;
import com.valsaro.player.util.Logger;

import java.util.Timer;

public class PackageAddedReceiver extends BroadcastReceiver {
	private Context context;
	private PackageAddedListener listener;

	public PackageAddedReceiver(Context context, PackageAddedListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void register() {
		Logger.info("PackageAddedReceiver", new StringBuilder("register PackageAddedReceiver ").append(this).toString());
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		// PACKAGE_ADDED intents carry a package: URI, and a filter must name that scheme to match
		// intents with data.
		filter.addDataScheme("package");

		try {
			// Unregistering first, ignoring any error, lets a repeated register call start from a
			// single registration.
			this.context.unregisterReceiver(this);
		} catch (Exception e) {
		}

		this.context.registerReceiver(this, filter);
		// gives up waiting for the install after five minutes
		(new Timer()).schedule(new UnregisterTimeoutTask(this), 300000L);
	}

	public void unregister() {
		Logger.info("PackageAddedReceiver", new StringBuilder("unregister PackageAddedReceiver ").append(this).toString());

		// Tolerates being called when not registered, for example after the timeout already ran,
		// and logs instead of throwing.
		try {
			this.context.unregisterReceiver(this);
		} catch (Exception e) {
			Logger.info("PackageAddedReceiver", "PackageAddedReceiver is not registered or is already unregistered");
		}

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The scheme-specific part of the package: URI is the installed package's name.
		String packageName = intent.getData().getSchemeSpecificPart();
		Logger.info("PackageAddedReceiver", new StringBuilder("PackageAddedReceiver onReceive PN: ").append(packageName == null ? " null " : packageName).toString());
		// Installs of other packages are ignored, and the receiver stays registered until a match
		// or the timeout.
		if (PlayerConstants.PACKAGE_NAME.equals(packageName)) {
			this.listener.onPackageAdded();
			this.unregister();
		}
	}
}
