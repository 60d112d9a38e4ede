/*
 * Turns accelerometer readings into shake events. register attaches this listener to the default
 * accelerometer; onSensorChanged then samples readings, measures how far each one moved since the
 * last sample, and calls the listener's onShake when that change is fast enough. setListener
 * must be called before readings arrive, because the listener is used without a null check.
 * register returns false when there is no sensor service or accelerometer, and unregister then
 * does nothing.
 */
package com.teltario.musicplayer.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {
	private Sensor accelerometer;
	private Context context;
	public ShakeListener listener;
	private long lastSensorTime;
	private long lastShakeTime;
	private float lastX;
	private float lastY;
	private float lastZ;
	private SensorManager sensorManager;

	public ShakeDetector(Context context) {
		this.context = context;
		this.sensorManager = ((SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE));
	}

	public boolean register() {
		if (sensorManager != null) {
			this.accelerometer = this.sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (this.accelerometer != null) {
				sensorManager.registerListener(this, accelerometer,
						SensorManager.SENSOR_DELAY_GAME);
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public void unregister() {
		System.out.println("ShakeDetector:unRegisterListener");
		if ((this.sensorManager != null) && (this.accelerometer != null)) {
			sensorManager.unregisterListener(this, accelerometer);
		}
	}

	public void setListener(ShakeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long now = System.currentTimeMillis();
		long elapsed = now - lastSensorTime;
		// sample at most every 70 ms
		if (elapsed < 70L)
			return;
		lastSensorTime = now;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// The first reading is compared against zeroed last values and a zero timestamp, so its
		// very large elapsed time keeps its speed far below the threshold.
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		// Change in acceleration per millisecond, scaled by 10000: a change of 80 over 100 ms
		// gives 80 / 100 * 10000 = 8000, which passes the 7000 threshold, while the same change
		// over 200 ms gives 4000 and does not.
		double speed = (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / elapsed) * 10000D;
		// report a shake at most once every 1.5 seconds
		if (speed > 7000D && now - lastShakeTime > 1500L) {
			listener.onShake();
			lastShakeTime = now;
			return;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
