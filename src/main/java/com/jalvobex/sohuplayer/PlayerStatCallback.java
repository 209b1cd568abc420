/*
 * Receives viewing statistics from the player, which SohuPlayerActivity.onCreate registers, and
 * only logs them. The four callbacks are: the end of a view, with played time and whether it was
 * cancelled; periodic heartbeats with the current time; the loading time of a real view; and the
 * start of a view.
 */
package com.jalvobex.sohuplayer;

import android.util.Log;

import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.api.SohuPlayerStatCallback;

final class PlayerStatCallback implements SohuPlayerStatCallback {

	final SohuPlayerActivity activity;

	PlayerStatCallback(SohuPlayerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onEnd(SohuPlayerItemBuilder item, int usedTime, boolean canceled) {
		Log.d("PlayerActivity", "onEnd, Have played time:" + usedTime + "," + "fromUser:" + canceled);
		// TODO 在此可以上报观看统计信息
	}
	@Override
	public final void onHeartBeat(SohuPlayerItemBuilder item, int index) {
		Log.d("PlayerActivity", "onHeartBeat, currentTime:" + index);
		// TODO 在此可以上报观看统计信息
	}

	@Override
	public final void onRealVV(SohuPlayerItemBuilder item, int usedTime) {
		Log.d("PlayerActivity", "onRealVV, loadingTime:" + usedTime);
		// TODO 在此可以上报观看统计信息
	}

	@Override
	public final void onVV(SohuPlayerItemBuilder item) {
		Log.d("PlayerActivity", "onVV");
		// TODO 在此可以上报观看统计信息
	}
}
