/*
 * Logs the asynchronous answer to the history request that PlayerMonitorAdapter.onAppPlayOver
 * sends: either how many records came back, or that none did.
 */
package com.jalvobex.sohuplayer;

import android.util.Log;

import com.valsaro.api.SohuPlayVideoByApp;

import java.util.Map;

final class AppHistoryCallback implements SohuPlayVideoByApp.OnSohuAppHistoryListener {
	
	final PlayerMonitorAdapter monitor;

	AppHistoryCallback(PlayerMonitorAdapter monitor) {
		this.monitor = monitor;
	}

	@Override
	public final void onSohuAppHistory(boolean result,
			Map<Long, Integer> recordeds) {
		// A failed request and a null map take the same branch and log the same message.
		if (result && recordeds != null) {
			Log.d("PlayerActivity", "recordeds.size:" + recordeds.size());
			for (Long key : recordeds.keySet()) {
			}
		} else {
			Log.d("PlayerActivity", "recordeds == null");
		}
	}
}
