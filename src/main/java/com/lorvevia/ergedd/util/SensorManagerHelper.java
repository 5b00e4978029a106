/*
 * Turns accelerometer readings into shake callbacks and a once-a-minute report callback. Setting a
 * listener registers this object with the sensor service again and restarts the report timer on
 * the main thread. Setting null stops both. For each reading, the gap between its magnitude and
 * gravity is compared with the threshold, and a shake that comes sooner than the minimum interval
 * after the last one is dropped.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Detects shakes of the device with the accelerometer. Listening starts when a listener is set;
 * each shake is told with its acceleration, and every minute the listener is asked to report.
 */
public class SensorManagerHelper implements SensorEventListener {

    public interface OnShakeListener {
        void onShake(double accValue);

        void onReport();
    }

    /** Acceleration (m/s², gravity removed) above which a movement counts as a shake. */
    private static final double SHAKE_THRESHOLD = 12.0;
    /** Shortest time between two shakes. */
    private static final long SHAKE_INTERVAL = 500;
    private static final long REPORT_INTERVAL = 60 * 1000;

    private final SensorManager sensorManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnShakeListener listener;
    private long lastShake;

    /**
     * Posts itself again on each run while a listener is set. setOnShakeListener removes it before
     * posting, so repeated calls leave only one pending timer.
     */
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onReport();
                handler.postDelayed(this, REPORT_INTERVAL);
            }
        }
    };

    public SensorManagerHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
        // The old timer and registration are removed first, so a repeated call does not register
        // twice. When there is no accelerometer, the report timer still starts.
        handler.removeCallbacks(report);
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (listener == null || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
        handler.postDelayed(report, REPORT_INTERVAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Example: a reading of (0, 0, 22) has magnitude 22, which is about 12.19 above gravity
        // (9.80665). That exceeds 12, so it counts as a shake.
        double acc = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
        long now = System.currentTimeMillis();
        // lastShake starts at 0, so the first strong reading passes the interval check.
        if (acc > SHAKE_THRESHOLD && now - lastShake > SHAKE_INTERVAL) {
            lastShake = now;
            if (listener != null) {
                listener.onShake(acc);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
