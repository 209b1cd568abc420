/*
 * Gesture callbacks; change deltas are fractions of screen height, positive upward.
 */
package com.jalvobex.livetv;

public interface VideoGestureListener {

	void onGestureStart();

	void onVolumeChange(float delta);

	void onBrightnessChange(float delta);

	void onGestureEnd();
	
	void onSingleTap();

}
