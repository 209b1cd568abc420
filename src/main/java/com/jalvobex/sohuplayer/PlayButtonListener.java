/*
 * Click handler on the cover image: a click on the view with id imageFrame starts playback, and
 * clicks on any other view are ignored.
 */
package com.jalvobex.sohuplayer;

import android.view.View;

import com.jalvobex.R;

final class PlayButtonListener implements View.OnClickListener {

	final SohuPlayerActivity activity;

	PlayButtonListener(SohuPlayerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageFrame:
			SohuPlayerActivity.player.play();
			break;
		default:
			break;
		}
	}
}
