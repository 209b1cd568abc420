/*
 * Toggles the FgExplodePoint network tip on connectivity broadcasts. The tip is hidden when the
 * active network is available and connected, and shown otherwise. Other actions and a missing
 * ConnectivityManager leave the tip unchanged, and any exception is printed and swallowed.
 */
package com.jalvobex.fragments.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

final class NetworkStateReceiver extends BroadcastReceiver {

    private final FgExplodePoint point;

    NetworkStateReceiver(FgExplodePoint fgPoint) {
        this.point = fgPoint;
    }

    @Override
    public void onReceive(Context c, Intent i) {
        try {
            String action = i.getAction();
            if (action == null
                    || !action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                return;
            }
            ConnectivityManager manager = (ConnectivityManager) c
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            // Both checks must pass. A null active network, or one that is available but not yet
            // connected, shows the tip.
            if (info != null && info.isAvailable() && info.isConnected()) {
                point.networkTipView.setVisibility(View.GONE);
            } else {
                point.networkTipView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
