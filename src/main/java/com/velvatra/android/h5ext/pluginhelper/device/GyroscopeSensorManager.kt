/*
 * Registers itself for the default gyroscope and hands each reading's three axis rates to one
 * listener, dropping readings that come sooner than frequency milliseconds after the last one
 * passed on. start and stop pair the registration; without a sensor service or a gyroscope start
 * does nothing.
 */
package com.velvatra.android.h5ext.pluginhelper.device

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * The gyroscope's rotation rates (rad/s around x, y and z) for pages, at most once per frequency
 * (ms).
 */
class GyroscopeSensorManager(context: Context) : SensorEventListener {

    interface OnGyroscopeListener {
        fun onGyroscopeChanged(angleX: Float, angleY: Float, angleZ: Float)
    }

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    private var frequency = 200L
    private var lastTime = 0L
    private var listener: OnGyroscopeListener? = null

    fun setFrequency(frequency: Int?): GyroscopeSensorManager {
        // Null, zero or negative values keep the current frequency, 200ms at first.
        if (frequency != null && frequency > 0) {
            this.frequency = frequency.toLong()
        }
        return this
    }

    fun setOnGyroscopeListener(listener: OnGyroscopeListener?) {
        this.listener = listener
    }

    fun start() {
        val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE) ?: return
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)
    }

    fun stop() {
        sensorManager?.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        val now = System.currentTimeMillis()
        // lastTime starts at 0, so the first reading passes; at 200ms, readings 150ms and 210ms
        // after a delivered one give only the second.
        if (now - lastTime >= frequency) {
            lastTime = now
            listener?.onGyroscopeChanged(event.values[0], event.values[1], event.values[2])
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
