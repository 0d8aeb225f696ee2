package com.ixrovio.beauty.thirdparty.core.util

import android.hardware.Sensor
import android.hardware.SensorManager
import com.effectsar.labcv.effectsdk.EffectsSDKEffectConstants
import com.ixrovio.app.start.OnJvmHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/**
 * The orientation listener, once built and enabled, turns the accelerometer's reading into the rotation the capture
 * renderers give the effects: a device turned on its side rotates by 90 degrees.
 */
@RunWith(RobolectricTestRunner::class)
class OrientationSensorTest : OnJvmHost() {

    @After
    fun resetOrientation() {
        OrientationSensor.setOrientation(0)
    }

    @Test
    fun aDeviceOnItsSideRotatesBy90() {
        val sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accelerometer)
        object : OrientationSensor.RoundedOrientationListener() {}.enable()
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(-9.8f, 0f, 0f)).build())
        assertEquals(EffectsSDKEffectConstants.Rotation.CLOCKWISE_ROTATE_90, OrientationSensor.toRotation())
    }
}
