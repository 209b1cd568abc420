/*
 * Turns each battery broadcast into a charge fraction capped at 1 and passes it to the activity's
 * control panel, skipping the update while the panel is null.
 */
package com.jalvobex.sohuplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvobex.log.Logger;

final class BatteryReceiver extends BroadcastReceiver {

    BatteryReceiver(SohuPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context arg0, Intent intent) {
    	Logger.log("mytest","BatteryReceiver");
        int i = intent.getIntExtra("level", 0);
        int j = intent.getIntExtra("scale", 100);
        float f = 0.0F;
        // A scale of zero or less leaves the fraction at 0; level 45 of scale 50 gives 0.9.
        if (j > 0)
            f = (1.0F * 1.0F * (float)i) / j;
        if (f > 1.0F)
            f = 1.0F;
        if (activity.controlPanel != null)
            activity.controlPanel.setBattery(f);
    }

    final SohuPlayerActivity activity;
}
