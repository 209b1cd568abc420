/*
 * Turns a broadcast's "level" and "scale" extras into a 0..1 charge fraction for the owner's
 * control view, and does nothing while that view is absent.
 */
package com.jalvobex.livetv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryReceiver extends BroadcastReceiver {
    final VideoActivityLiveTv owner;

    BatteryReceiver(VideoActivityLiveTv owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (owner.mediaController == null) return;
        int level = intent.getIntExtra("level", 0);
        int scale = intent.getIntExtra("scale", 100);
        // For example, level 45 and scale 100 give 0.45, and a zero scale gives 0.
        float ratio = scale > 0 ? (float) level / scale : 0;
        if (ratio > 1) {
            ratio = 1f;
        }
        owner.mediaController.setBattery(ratio);
    }
}
