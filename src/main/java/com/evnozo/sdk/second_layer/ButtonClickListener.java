package com.evnozo.sdk.second_layer;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	final DemoVideoActivity activity;
	ButtonClickListener(DemoVideoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.mediaPlayer.isPlaying()) {
			activity.mediaPlayer.pause();
		} else {
			activity.mediaPlayer.start();
		}
	}
}
