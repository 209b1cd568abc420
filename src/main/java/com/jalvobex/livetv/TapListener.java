/*
 * Forwards a confirmed single tap, reported once a double tap is ruled out, to the dispatcher's
 * listener, and always reports the tap as consumed.
 */
package com.jalvobex.livetv;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TapListener extends GestureDetector.SimpleOnGestureListener {
    final TouchDispatcher owner;

    TapListener(TouchDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        if (owner.listener != null) {
            owner.listener.onSingleTap();
        }
        return true;
    }
}
