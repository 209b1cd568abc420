/*
 * Cancel button of the video-detail data-usage dialog: closes the dialog and starts no playback.
 */
package com.jalvobex.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jalvobex.customviews.CustomAlertDialog;

final class CancelPlayClickListener implements View.OnClickListener {
    final Context context;
    final CustomAlertDialog dialog;

    CancelPlayClickListener(Context context, CustomAlertDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The cast assumes the dialog was built from an Activity; the finishing and isShowing
        // checks skip dismiss once that window is going away.
        if (!((Activity) context).isFinishing() && dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
