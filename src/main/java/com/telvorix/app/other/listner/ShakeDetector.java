/*
 * Detects shakes from the accelerometer and calls the set OnShakeListener when the rate of change
 * in acceleration reaches a threshold. It registers itself as a sensor listener as soon as it is
 * constructed and looks at readings at most every 70 ms. Callers should set the listener and call
 * unregister when they are done.
 */
package com.telvorix.app.other.listner;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {
    private static final int SHAKE_THRESHOLD = 3000;
    private static final int MIN_INTERVAL_MS = 70;

    private long lastTime;
    private float lastX;
    private float lastY;
    private float lastZ;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private OnShakeListener shakeListener;
    private Context context;

    public interface OnShakeListener {
        void onShake();
    }

    public ShakeDetector(Context context) {
        this.context = context;
        register();
    }

    /**
     * If the device has no accelerometer, nothing is registered and no events ever arrive.
     */
    public void register() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    public void setShakeListener(OnShakeListener l) {
        this.shakeListener = l;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        long diffTimeMillis = currentTime - lastTime;
        // Dropping events less than 70 ms apart also keeps diffTimeMillis from being zero in the
        // division below.
        if (diffTimeMillis < MIN_INTERVAL_MS) {
            return;
        }
        lastTime = currentTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        // The length of the change vector is divided by the elapsed milliseconds and multiplied by
        // 10000. A change of 30 over 100 ms gives 30 / 100 * 10000 = 3000, which is just enough to
        // fire. The first event is compared against zeros with lastTime 0, so its huge interval
        // gives a value near zero.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diffTimeMillis * 10000;
        if (speed >= SHAKE_THRESHOLD) {
            shakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
