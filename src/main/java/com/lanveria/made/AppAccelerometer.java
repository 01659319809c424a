/*
 * Registers for the default accelerometer at game rate between enable and disable. Each reading's
 * x, y, z and timestamp go to native code, run on the Lua thread through the activity. With no
 * sensor service or no accelerometer, enable and disable do nothing.
 */
package com.lanveria.made;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Hands the accelerometer's readings to the engine while enabled. */
public class AppAccelerometer implements SensorEventListener {

	private final SensorManager sensorManager;
	private final Sensor sensor;

	public AppAccelerometer(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	public void enable() {
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void disable() {
		if (sensor != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(final SensorEvent event) {
		// The values are copied out now because the framework may reuse the SensorEvent once this
		// callback returns, before the queued runnable runs.
		final float x = event.values[0], y = event.values[1], z = event.values[2];
		final long time = event.timestamp;
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				onSensorChanged(x, y, z, time);
			}
		});
	}

	@Override
	public void onAccuracyChanged(Sensor s, int accuracy) {
	}

	private static native void onSensorChanged(float x, float y, float z, long timestamp);
}
