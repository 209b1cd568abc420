/*
 * Turns vertical drags that start near the left or right screen edge into brightness or volume
 * deltas for the dispatcher's listener.
 */
package com.jalvobex.livetv;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalvobex.util.DeviceUtils;

final class ScrollListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Set on every down, so onGestureStart fires once, on the first scroll of each gesture, even
     * if that scroll is then ignored.
     */
    private boolean scrolling = false;
    final TouchDispatcher owner;

    ScrollListener(TouchDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        this.scrolling = true;
        return super.onDown(e);
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        if (owner.listener == null || e1 == null || e2 == null) return super.onScroll(e1, e2, distanceX, distanceY);
        if (scrolling) {
            owner.listener.onGestureStart();
            scrolling = false;
        }
        float x = e1.getX();
        float y = e1.getY();
        int w = DeviceUtils.getScreenWidth(owner.activity);
        int h = DeviceUtils.getScreenHeight(owner.activity);

        // Mostly horizontal drags, and any drag while the dispatcher is disabled, are passed over.
        if (Math.abs(e2.getY(0) - y) <= Math.abs(e2.getX(0) - x) || !owner.enabled) return super.onScroll(e1, e2, distanceX, distanceY);
        // The right fifth sets volume, the left fifth brightness, the middle nothing. The delta is
        // the total rise since the down as a fraction of screen height: 480 px up on a 1920 px
        // screen gives 0.25.
        if (x > w * 4.0 / 5.0) { // 调节音量
            owner.listener.onVolumeChange((y - e2.getY(0)) / h);
        } else if (x < w * 1.0 / 5.0) { // 调节屏幕亮度
            owner.listener.onBrightnessChange((y - e2.getY(0)) / h);
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
