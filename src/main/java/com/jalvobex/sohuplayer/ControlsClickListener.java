/*
 * Click handler on the screen view. A tap hides the cover, the buffering spinner and the loading
 * view, then shows the control panel if it exists, is not already showing and no advert is
 * playing.
 */
package com.jalvobex.sohuplayer;

import android.view.View;

final class ControlsClickListener implements View.OnClickListener {

	final SohuPlayerActivity activity;

	ControlsClickListener(SohuPlayerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.coverImage.setVisibility(View.GONE);
		activity.progressBar.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.GONE);
		// 如果缓冲动画在显示，不产生响应时间
		if ((null == activity.progressBar || activity.progressBar
				.getVisibility() != View.VISIBLE)
				&& null != activity.controlPanel
				&& false == activity.controlPanel.isShowing()
				&& false == SohuPlayerActivity.player.isAdvertInPlayback()) {
			activity.controlPanel.show();
		}
	}
}
