/*
 * Opens DemoVideoActivity for one list entry when a touch on its row text ends. It passes the
 * entry's id and source as the video_id and video_url extras that the activity reads.
 */
package com.evnozo.sdk.second_layer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class VideoItemTouchListener implements View.OnTouchListener {
	final VideoRowsUpdater rowsUpdater;
	final VideoEntry video;
	
	VideoItemTouchListener(VideoRowsUpdater rowsUpdater, VideoEntry video) {
		this.rowsUpdater = rowsUpdater;
		this.video = video;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.d("touch", "touch on event with type " + event.getAction());
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Intent intent = new Intent(rowsUpdater.host.activity, com.evnozo.sdk.second_layer.DemoVideoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("video_id", video.id);
			bundle.putString("video_url", video.src);
			intent.putExtras(bundle);
			rowsUpdater.host.activity.startActivity(intent);
		}
		// The view must consume every event, including ACTION_DOWN, to receive the later
		// ACTION_UP.
		return true;
	}
}
