/*
 * Registers itself for accelerometer events and turns large readings into shake callbacks.
 * Configure it with the chained setters and setOnShakeListener, then call start. release
 * unregisters it and drops the listener. For each event, the vector's length minus gravity is
 * compared to sensitivity, and lastShakeTime spaces out the callbacks.
 */
package com.velvatra.android.h5container.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import kotlin.math.sqrt

/**
 * Shake detection from the accelerometer for pages: a shake is an acceleration beyond the
 * sensitivity (m/s², gravity excluded), reported at most once per frequency (ms).
 */
class SensorManager(context: Context) : SensorEventListener {

    interface OnShakeListener {
        fun onShake()
    }

    private val systemSensorManager =
        context.getSystemService(Context.SENSOR_SERVICE) as? android.hardware.SensorManager
    /**
     * Defaults are 15 m/s² above gravity and 1000 ms between shakes; the setters ignore null or
     * non-positive values.
     */
    private var sensitivity = 15f
    private var frequency = 1000L
    private var lastShakeTime = 0L
    private var listener: OnShakeListener? = null

    fun setSensitivity(sensitivity: Int?): SensorManager {
        if (sensitivity != null && sensitivity > 0) {
            this.sensitivity = sensitivity.toFloat()
        }
        return this
    }

    fun setFrequency(frequency: Int?): SensorManager {
        if (frequency != null && frequency > 0) {
            this.frequency = frequency.toLong()
        }
        return this
    }

    fun setOnShakeListener(listener: OnShakeListener?) {
        this.listener = listener
    }

    fun start() {
        // With no sensor service or no accelerometer, start does nothing and no events arrive.
        val sensor = systemSensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
        systemSensorManager.registerListener(this, sensor, android.hardware.SensorManager.SENSOR_DELAY_NORMAL)
    }

    fun release() {
        systemSensorManager?.unregisterListener(this)
        listener = null
    }

    override fun onSensorChanged(event: SensorEvent) {
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        // Length of the vector less standard gravity. A reading of (0, 0, 9.8) gives about 0. A
        // reading of (20, 0, 9.8) gives about 22.3 - 9.8 = 12.5, which is below the default 15.
        val acceleration = sqrt(x * x + y * y + z * z) - android.hardware.SensorManager.GRAVITY_EARTH
        val now = System.currentTimeMillis()
        // Both conditions must hold. A strong reading within frequency ms of the last reported
        // shake is dropped, and lastShakeTime is not moved.
        if (acceleration > sensitivity && now - lastShakeTime > frequency) {
            lastShakeTime = now
            listener?.onShake()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
