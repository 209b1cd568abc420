package com.evnozo.sdk.second_layer;

class DefaultEventListener implements AVDEventListener {
	final DemoVideoActivity activity;
	DefaultEventListener(DemoVideoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onWebDialogOpen() {
		// The video waits while the ad page is read; the button plays it on.
		if (activity.mediaPlayer.isPlaying()) {
			activity.mediaPlayer.pause();
		}
	}
}
