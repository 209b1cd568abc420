package com.jalvobex.fragments.home.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

/** 网络变化时显示或隐藏网络异常提示 */
final class NetworkChangeReceiver extends BroadcastReceiver {
	final FragmentHandpick fragment;

	NetworkChangeReceiver(FragmentHandpick fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context c, Intent i) {
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(i.getAction()) || fragment.tipView == null) {
			return;
		}
		ConnectivityManager manager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info != null && info.isAvailable() && info.isConnected()) {
			fragment.tipView.setVisibility(View.GONE);
		} else {
			fragment.tipView.setVisibility(View.VISIBLE);
		}
	}
}
