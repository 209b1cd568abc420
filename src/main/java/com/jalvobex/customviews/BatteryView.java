package com.jalvobex.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 电池电量图标：外框、正极和按电量填充的内部，电量低于20%时为红色
 */
public class BatteryView extends View {

	private float mBattery = 1f;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BatteryView(Context context) {
		super(context);
	}

	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param battery 电量，0 到 1
	 */
	public void setBattery(float battery) {
		mBattery = Math.max(0f, Math.min(1f, battery));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth();
		float height = getHeight();
		float stroke = Math.max(1f, height / 10f);
		float head = width / 10f;
		float bodyRight = width - head;
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		canvas.drawRect(stroke / 2, stroke / 2, bodyRight - stroke / 2, height - stroke / 2, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(bodyRight, height / 3, width, height * 2 / 3, mPaint);
		mPaint.setColor(mBattery < 0.2f ? Color.RED : Color.WHITE);
		float inner = stroke * 2;
		canvas.drawRect(inner, inner, inner + (bodyRight - inner * 2) * mBattery, height - inner, mPaint);
	}
}
