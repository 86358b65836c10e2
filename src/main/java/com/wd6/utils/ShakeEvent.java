/*
 * Turns accelerometer samples into shake callbacks. registerShake attaches this listener at UI
 * rate. onSensorChanged compares each sample with the previous one and fires onShake when the
 * summed per-axis change is large enough and more than a second has passed since the last shake. A
 * missing accelerometer or a refused registration is reported through onUnsupported instead. The
 * registered flag holds the state, so register and unregister can be called repeatedly.
 */
package com.wd6.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听（加速度传感器）
 */
public class ShakeEvent implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();

        /**
         * 设备没有加速度传感器
         */
        void onUnsupported();
    }

    /**
     * 两次采样之间加速度变化之和超过该值（m/s²）视为摇动
     */
    private static final float SHAKE_THRESHOLD = 15f;
    /**
     * 两次摇动回调的最小间隔
     */
    private static final long SHAKE_INTERVAL = 1000;

    private final Context context;
    private final OnShakeListener listener;
    private SensorManager sensorManager;
    private boolean registered;

    private boolean hasLast;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastShakeTime;

    public ShakeEvent(Context ctx, OnShakeListener listener) {
        this.context = ctx;
        this.listener = listener;
    }

    public void registerShake() {
        // Returning early when already registered means repeated calls neither register twice nor
        // reset the sample history.
        if (registered) {
            return;
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            if (listener != null) {
                listener.onUnsupported();
            }
            return;
        }
        // Forgets the previous sample, so the first reading after registering is never compared
        // with stale values from an earlier session.
        hasLast = false;
        // The manager's answer is kept, so a refused registration leaves the object unregistered.
        registered = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        if (!registered && listener != null) {
            listener.onUnsupported();
        }
    }

    public void unRegisterShake() {
        // Unregisters only when this object actually registered; the flag is cleared either way.
        if (sensorManager != null && registered) {
            sensorManager.unregisterListener(this);
        }
        registered = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (!hasLast) {
            hasLast = true;
        } else {
            // Example: changes of 6, 5 and 5 on the three axes sum to 16, which is above 15.
            // lastShakeTime starts at 0, so the first such jolt fires at once, and later ones need
            // over 1000 ms since the last.
            float delta = Math.abs(x - lastX) + Math.abs(y - lastY) + Math.abs(z - lastZ);
            long now = System.currentTimeMillis();
            if (delta > SHAKE_THRESHOLD && now - lastShakeTime > SHAKE_INTERVAL) {
                lastShakeTime = now;
                if (listener != null) {
                    listener.onShake();
                }
            }
        }
        // These are updated on every event, so delta is the change between consecutive samples,
        // not from a resting baseline.
        lastX = x;
        lastY = y;
        lastZ = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
