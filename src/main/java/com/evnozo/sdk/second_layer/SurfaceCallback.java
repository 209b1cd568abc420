package com.evnozo.sdk.second_layer;

import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

class SurfaceCallback implements SurfaceHolder.Callback {
	final DemoVideoActivity activity;
	SurfaceCallback(DemoVideoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A surface made again (back from the background) starts the video anew.
		activity.mediaPlayer.reset();
		activity.mediaPlayer.setDisplay(holder);
		try {
			activity.mediaPlayer.setDataSource(activity.videoUrl);
			activity.mediaPlayer.prepareAsync();
		} catch (IOException e) {
			Log.e("DemoVideoActivity", "cannot open " + activity.videoUrl, e);
		}
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
