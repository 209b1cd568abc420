package com.evnozo.sdk.second_layer;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final DemoVideoActivity activity;
	VideoPreparedListener(DemoVideoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.seekBar.setMax(mp.getDuration());
		mp.start();
	}
}
