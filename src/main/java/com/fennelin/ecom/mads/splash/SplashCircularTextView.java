/*
 * Draws centered white text over a translucent grey rounded rectangle. onDraw sizes the rectangle
 * to the view's current bounds each time, so the shape follows the laid-out size.
 */
package com.fennelin.ecom.mads.splash;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.widget.TextView;

import com.fennelin.ecom.mads.util.ActivityUtils;

public class SplashCircularTextView extends TextView {

    private Paint paint;
    private RectF rect;
    private int radiusX;
    private int radiusY;

    public SplashCircularTextView(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#9f9f9f"));
        // Alpha 180 of 255 replaces the colour's full alpha.
        paint.setAlpha(180);
        rect = new RectF(0, 0, 0, 0);
        radiusX = ActivityUtils.dp2px(getContext(), 10);
        radiusY = radiusX;

        this.setGravity(Gravity.CENTER);
        this.setTextColor(Color.WHITE);
        // The single-argument setTextSize uses scaled pixels.
        this.setTextSize(16);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn before super.onDraw so the text lands on top of it.
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radiusX, radiusY, paint);
        super.onDraw(canvas);
    }
}
