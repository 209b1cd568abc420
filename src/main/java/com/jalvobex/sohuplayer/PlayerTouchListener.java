/*
 * Touch handler on the screen view that feeds gestures to the activity's detector, except for item
 * types 3 and 4 and while an advert plays. For those it returns false, so the view's click
 * listener handles the tap.
 */
package com.jalvobex.sohuplayer;

import android.view.MotionEvent;
import android.view.View;

final class PlayerTouchListener implements View.OnTouchListener {

	final SohuPlayerActivity activity;

	PlayerTouchListener(SohuPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// 直播，本地视频时，控制不应该具有响应
		if (activity.itemBuilder.getType() != 4
				&& activity.itemBuilder.getType() != 3
				&& !SohuPlayerActivity.player.isAdvertInPlayback()) {
			activity.gestureDetector.onTouchEvent(event);
			// When a touch ends or is cancelled, seekDirection -1 means no seek gesture happened,
			// so it acts as a tap that shows the controls. A value of 1 seeks to seekPosition. In
			// both cases the seek and control overlays are hidden.
			if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
				if (activity.seekDirection == -1) {
					activity.coverImage.setVisibility(View.GONE);
					activity.progressBar.setVisibility(View.GONE);
					activity.loadingView.setVisibility(View.GONE);
					if ((null == activity.progressBar || activity.progressBar.getVisibility() != View.VISIBLE)
							&& null != activity.controlPanel
							&& activity.controlPanel.isShowing() == false
							&& !SohuPlayerActivity.player.isAdvertInPlayback()) {
						activity.controlPanel.show();
					}
				} else if (activity.seekDirection == 1) {
					SohuPlayerActivity.player.seekTo(activity.seekPosition);
				}
				activity.seekOverlay.setVisibility(View.GONE);
				activity.controlOverlay.setVisibility(View.GONE);
			}
			// Consuming the touch keeps ControlsClickListener from also firing for these items.
			return true;
		}
		return false;
	}
}
