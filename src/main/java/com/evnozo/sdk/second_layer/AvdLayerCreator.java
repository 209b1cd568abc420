/*
 * Creates the second layer once the video surface is laid out, using the surface's on-screen
 * rectangle as the video area. It then replaces the activity's shared timer with one that polls
 * every 100 ms.
 */
package com.evnozo.sdk.second_layer;

import android.graphics.Rect;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.evnozo.sdk.second_layer.avdtype.VideoInfo;

import java.util.Timer;

class AvdLayerCreator implements ViewTreeObserver.OnGlobalLayoutListener {
	final DemoVideoActivity activity;
	
	AvdLayerCreator(DemoVideoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onGlobalLayout() {
		// A global layout event fires on every layout pass, so the listener removes itself first.
		// This makes each registration create the layer only once.
		activity.surfaceView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		int[] location = new int[2];
		activity.surfaceView.getLocationOnScreen(location);
		// These are screen-space bounds: for example, location (0, 120) with a 1280x720 surface
		// gives Rect(0, 120, 1280, 840).
		Rect videoRect = new Rect(location[0], location[1], location[0]+activity.surfaceView.getWidth(), location[1]+activity.surfaceView.getHeight());
		String message = "create avd layer, version: " + Build.VERSION.RELEASE + " model: " + Build.MODEL;
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		String model = "mb";
		// Two model-name prefixes select the "tv" profile; every other model uses "mb".
		if (Build.MODEL.startsWith("LeTV") || Build.MODEL.startsWith("AMLOGIC")) {
			model = "tv";
		}
		activity.secondLayer.avd_create(activity, new VideoInfo("group_1", activity.videoId, activity.mediaPlayer.getDuration(), videoRect), Build.VERSION.RELEASE, model, activity.eventListener);
		if (activity.timer != null) {
			activity.timer.cancel();
		}
		activity.timer = new Timer();
		activity.timer.schedule(new LayerPollTask(this), 100, 100);
	}
}
