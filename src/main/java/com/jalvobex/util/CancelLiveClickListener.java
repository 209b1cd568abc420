/*
 * Cancel button of the live-TV data-usage dialog: closes the dialog, clears the shared
 * isPlayerVisible flag that playLiveWithPrompt set on showing it, and finishes the live-TV
 * activity.
 */
package com.jalvobex.util;

import android.view.View;

import com.jalvobex.customviews.CustomAlertDialog;
import com.jalvobex.livetv.VideoActivityLiveTv;

final class CancelLiveClickListener implements View.OnClickListener {
    final CustomAlertDialog dialog;
    final VideoActivityLiveTv liveTv;

    CancelLiveClickListener(CustomAlertDialog dialog, VideoActivityLiveTv liveTv) {
        this.dialog = dialog;
        this.liveTv = liveTv;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        VideoActivityLiveTv.isPlayerVisible = false;
        liveTv.finish();
    }
}
