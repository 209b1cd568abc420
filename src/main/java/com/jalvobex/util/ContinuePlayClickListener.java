/*
 * Continue button of the video-detail data-usage dialog: closes the dialog, then opens the web
 * play screen for the stored bean with page type p_video_detail.
 */
package com.jalvobex.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jalvobex.bean.VideoBean;
import com.jalvobex.customviews.CustomAlertDialog;

final class ContinuePlayClickListener implements View.OnClickListener {
    final Context context;
    final CustomAlertDialog dialog;
    final VideoBean bean;

    ContinuePlayClickListener(Context context, CustomAlertDialog dialog, VideoBean bean) {
        this.context = context;
        this.dialog = dialog;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view) {
        if (!((Activity) context).isFinishing() && dialog != null && dialog.isShowing())
            dialog.dismiss();
        // Runs whether or not the dismiss above took place.
        PlayerLauncher.playDetail(context,bean,"p_video_detail");
    }
}
