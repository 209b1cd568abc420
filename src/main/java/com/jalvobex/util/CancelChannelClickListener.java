/*
 * Closes the channel-play data-usage dialog when its cancel button is tapped, and starts nothing.
 */
package com.jalvobex.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jalvobex.customviews.CustomAlertDialog;

final class CancelChannelClickListener implements View.OnClickListener {
    final Context context;
    final CustomAlertDialog dialog;

    CancelChannelClickListener(Context context, CustomAlertDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The context must be an Activity or the cast throws; dismiss runs only while that
        // activity is alive and the dialog is up.
        if (!((Activity) context).isFinishing() && dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
