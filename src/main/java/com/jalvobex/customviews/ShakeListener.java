package com.jalvobex.customviews;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 摇一摇：注册到加速度传感器上，加速度超过重力的 SHAKE_THRESHOLD 倍时回调 onShake，
 * 两次回调至少相隔 SHAKE_INTERVAL 毫秒
 */
public abstract class ShakeListener implements SensorEventListener {
	private static final float SHAKE_THRESHOLD = 2.0f;
	private static final long SHAKE_INTERVAL = 1000;

	protected Context context;
	private long lastShakeTime = -SHAKE_INTERVAL;

	public ShakeListener(Context context) {
		this.context = context;
	}

	/** 检测到一次摇动 */
	public abstract void onShake();

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		double force = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		long now = SystemClock.elapsedRealtime();
		if (force > SHAKE_THRESHOLD && now - lastShakeTime >= SHAKE_INTERVAL) {
			lastShakeTime = now;
			onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
