/*
 * Feeds each touch event to a tap detector and then to a scroll detector, whose listeners report
 * to one VideoGestureListener and read the shared enabled flag. With no listener set, events are
 * not examined.
 */
package com.jalvobex.livetv;

import android.app.Activity;
import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;

public final class TouchDispatcher {

	private GestureDetectorCompat scrollDetector;
	private GestureDetectorCompat tapDetector;
    VideoGestureListener listener;
    Activity activity;
    boolean enabled = true;

    public TouchDispatcher(Activity activity) {
        this.activity = activity;
        scrollDetector = new GestureDetectorCompat(this.activity, new ScrollListener(this));
        tapDetector = new GestureDetectorCompat(this.activity, new TapListener(this));
    }

    public final void setListener(VideoGestureListener listener) {
        this.listener = listener;
    }

    public final boolean dispatchTouch(MotionEvent event) {
        if (listener == null) return false;

        // If the tap detector consumes the event, the scroll detector never sees it.
        if (tapDetector.onTouchEvent(event)) {
            return true;
        } else if (scrollDetector.onTouchEvent(event)) {
            return true;
        } else {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // An up that neither detector consumed ends the gesture and re-enables edge drags.
            case MotionEvent.ACTION_UP:
                listener.onGestureEnd();
                enabled = true;
                break;
            default:
                break;
            }
        }
        return false;
    }
}
