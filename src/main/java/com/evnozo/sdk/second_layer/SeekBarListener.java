package com.evnozo.sdk.second_layer;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final DemoVideoActivity activity;
	SeekBarListener(DemoVideoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			activity.mediaPlayer.seekTo(progress);
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
