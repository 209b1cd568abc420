/*
 * Continue button of the live-TV data-usage dialog: starts the chosen channel in the existing
 * player, closes the dialog, clears isPlayerVisible and resets the loading view to zero percent.
 */
package com.jalvobex.util;

import android.view.View;

import com.jalvobex.customviews.CustomAlertDialog;
import com.jalvobex.livetv.VideoActivityLiveTv;

final class ContinueLiveClickListener implements View.OnClickListener {
    final VideoActivityLiveTv liveTv;
    final String channelIndex;
    final String pageType;
    final CustomAlertDialog dialog;

    ContinueLiveClickListener(VideoActivityLiveTv liveTv, String channelIndex, String pageType, CustomAlertDialog dialog) {
        this.liveTv = liveTv;
        this.channelIndex = channelIndex;
        this.pageType = pageType;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Playback is prepared before the dialog closes, and unlike the other listeners this one
        // does not check whether the activity is finishing.
        liveTv.playerView.prepareToPlay(channelIndex, pageType);
        dialog.dismiss();
        VideoActivityLiveTv.isPlayerVisible = false;
        liveTv.loadingView.setPercent(0.0F);
    }
}
