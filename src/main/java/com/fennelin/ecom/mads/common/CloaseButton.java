package com.fennelin.ecom.mads.common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.io.InputStream;

/**
 * 关闭按钮: a round button with a cross, on the given image when it can be loaded.
 */
public class CloaseButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CloaseButton(Context context) {
        super(context);
    }

    /**
     * path is a class path resource such as "assets/x.9.png"; without it the button is only drawn.
     */
    public void setNinePathDrawable(String path) {
        try {
            InputStream in = getClass().getClassLoader().getResourceAsStream(path);
            if (in != null) {
                setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in)));
                in.close();
            }
        } catch (Exception e) {
            Logger.logWarningWithError(e, "%s load %s fail", "CloaseButton", path);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#B4000000"));
        canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2, paint);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(Math.max(2, w / 10));
        canvas.drawLine(w * 0.3f, h * 0.3f, w * 0.7f, h * 0.7f, paint);
        canvas.drawLine(w * 0.7f, h * 0.3f, w * 0.3f, h * 0.7f, paint);
    }
}
