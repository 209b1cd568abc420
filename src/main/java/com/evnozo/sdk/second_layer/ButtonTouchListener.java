package com.evnozo.sdk.second_layer;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ButtonTouchListener implements View.OnTouchListener {
	final DemoVideoActivity activity;
	ButtonTouchListener(DemoVideoActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches come here through the layer; the click still goes on to the button.
		Log.d("touch test", "button onTouch with type " + event.getAction());
		return false;
	}
}
