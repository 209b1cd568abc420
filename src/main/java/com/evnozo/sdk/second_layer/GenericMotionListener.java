package com.evnozo.sdk.second_layer;

import android.view.MotionEvent;
import android.view.View;

class GenericMotionListener implements View.OnGenericMotionListener {
	final TransparentWebView webView;
	GenericMotionListener(TransparentWebView webView) {
		this.webView = webView;
	}
	@Override
	public boolean onGenericMotion(View v, MotionEvent event) {
		// Like touches, pointer moves and scrolls also reach the activity under the layer.
		if (!webView.forwardTouches) {
			MotionEvent newEvent = MotionEvent.obtain(event);
			newEvent.offsetLocation(0, ScreenInfo.visibleRect.top);
			webView.activity.dispatchGenericMotionEvent(newEvent);
			newEvent.recycle();
		}
		return false;
	}
}
