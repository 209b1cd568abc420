package com.jalvobex.fragments.home.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jalvobex.R;

/** 网络变化时显示或隐藏页面上的网络异常提示(cate_network_tip) */
class NetworkChangeReceiver extends BroadcastReceiver {
	final Fragment fragment;

	NetworkChangeReceiver(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context c, Intent i) {
		View tipView = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.cate_network_tip);
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(i.getAction()) || tipView == null) {
			return;
		}
		ConnectivityManager manager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info != null && info.isAvailable() && info.isConnected()) {
			tipView.setVisibility(View.GONE);
		} else {
			tipView.setVisibility(View.VISIBLE);
		}
	}
}
