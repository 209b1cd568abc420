/*
 * A broadcast receiver: for each broadcast it gets, it asks NetworkUtils2 for the current network
 * type and passes it to the shared NetworkTypeNotifier. The notifier tells its observers only when
 * that type changes.
 */
package com.valsaro.player.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valsaro.player.util.NetworkUtils2;

/**
 * 网络环境监听广播
 */
public class PlayerNetwork$NetworkObserver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {
        PlayerNetwork$NetworkTypeNotifier.getInstance().setNetworkType(NetworkUtils2.getNetworkType2(context));
    }
}
