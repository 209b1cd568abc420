/*
 * Continue button of the channel data-usage dialog: closes the dialog when it can, then opens the
 * live-TV player with the saved channel list and start index.
 */
package com.jalvobex.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jalvobex.customviews.CustomAlertDialog;

import java.util.ArrayList;

final class ContinueChannelClickListener implements View.OnClickListener {
    final Context context;
    final CustomAlertDialog dialog;
    final ArrayList channels;
    final int index;
    final boolean autoFinish;

    ContinueChannelClickListener(Context context, CustomAlertDialog dialog, ArrayList channels, int index, boolean autoFinish) {
        this.context = context;
        this.dialog = dialog;
        this.channels = channels;
        this.index = index;
        this.autoFinish = autoFinish;
    }

    @Override
    public final void onClick(View view) {
        if (!((Activity) context).isFinishing() && dialog != null && dialog.isShowing())
            dialog.dismiss();
        // The launch sits outside the if, so playback starts even when the dialog was not
        // dismissed; autoFinish true also finishes the calling activity.
        PlayerLauncher.playChannels(context,channels,index,autoFinish);
    }
}
