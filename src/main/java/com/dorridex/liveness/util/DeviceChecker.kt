package com.dorridex.liveness.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * Follows the accelerometer to tell whether the phone is held upright. Until the sensor reports,
 * sensorValue stays 0 and the phone does not count as upright.
 */
class DeviceChecker(context: Context) : SensorEventListener {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /** Gravity along the screen's long axis, in m/s². */
    var sensorValue = 0.0f
        private set

    init {
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    fun isDeviceUpright(): Boolean = sensorValue >= UPRIGHT_GRAVITY

    override fun onSensorChanged(event: SensorEvent) {
        sensorValue = event.values[1]
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    fun release() {
        sensorManager.unregisterListener(this)
    }

    companion object {
        // Most of gravity's 9.8 m/s² along the long axis: the phone stands within about 35° of
        // vertical.
        private const val UPRIGHT_GRAVITY = 8.0f
    }
}
