/*
 * A ScrollView that only takes over a touch gesture when the gesture is mainly vertical, so
 * horizontal swipes still reach its children.
 */
package com.jalvobex.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    private GestureDetector mGestureDetector;
    View.OnTouchListener mGestureListener;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Because && short-circuits, the gesture detector only sees events that ScrollView itself
        // already wants to intercept.
        return super.onInterceptTouchEvent(event)
                && mGestureDetector.onTouchEvent(event);
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // Example: distanceY -12 and distanceX 5 gives true, so the scroll view takes the
            // gesture; the reverse gives false.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }

}
