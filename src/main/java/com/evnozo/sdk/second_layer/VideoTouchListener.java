package com.evnozo.sdk.second_layer;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {
	final MainActivity activity;
	final VideoEntry video;
	
	VideoTouchListener(MainActivity activity, VideoEntry video) {
		this.activity = activity;
		this.video = video;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Intent intent = new Intent(activity, DemoVideoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("video_id", video.id);
			bundle.putString("video_url", video.path);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
		return true;
	}
}
