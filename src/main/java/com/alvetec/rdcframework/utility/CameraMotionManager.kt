/*
 * Detects when the device has been held steady, using accelerometer events. startTrackingMotion
 * registers this object for those events. Each event in onSensorChanged either extends or resets a
 * run of readings above GRAVITY_THRESHOLD_Y_DOWN. isDeviceStable reports true once a run spans
 * more than MIN_STABLE_TIME_MS. The run counters are guarded by synchronized on this instance,
 * because the sensor callback writes them and isDeviceStable reads them.
 */
package com.alvetec.rdcframework.utility

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

class CameraMotionManager(context: Context) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val sensorAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    private val gravityReading = FloatArray(3)

    private var elapsedTime: Long = 0

    private var stableCount = 0
    private var stableStartTime: Long = 0

    private var trackingMotion = false

    val isDeviceMotionAvailable: Boolean
        get() = sensorAccelerometer != null
    val isTrackingMotion: Boolean
        get() = trackingMotion


    fun startTrackingMotion() {
        if (sensorAccelerometer != null) {
            // Registration happens only when an accelerometer exists, so isTrackingMotion stays
            // false on devices without one.
            sensorManager.registerListener(this, sensorAccelerometer, SensorManager.SENSOR_DELAY_UI)
            trackingMotion = true
        }
    }

    fun stopTrackingMotion() {
        trackingMotion = false
        sensorManager.unregisterListener(this)
    }

    // Event timestamps are in nanoseconds; stable once held longer than MIN_STABLE_TIME_MS
    val isDeviceStable: Boolean
        get() = synchronized(this) {
            // A run whose latest event is 1,200,000,000 ns after its start gives 1200 ms, which
            // passes; stableCount 0 means the run was broken, so an old elapsedTime left from it
            // is ignored.
            stableCount != 0 && elapsedTime / 1000000 > MIN_STABLE_TIME_MS
        }


    private fun incrementStableCount(event: SensorEvent) {
        synchronized(this) {
            // The first reading of a run fixes its start time; later readings only move
            // elapsedTime forward.
            if (stableCount == 0) {
                stableStartTime = event.timestamp
            }
            elapsedTime = event.timestamp - stableStartTime
            stableCount++
        }
    }

    private fun clearStableCount() {
        synchronized(this) {
            stableCount = 0
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            val alpha: Float = 0.8f

            gravityReading[0] = alpha * gravityReading[0] + (1 - alpha) * event.values[0]
            gravityReading[1] = alpha * gravityReading[1] + (1 - alpha) * event.values[1]
            gravityReading[2] = alpha * gravityReading[2] + (1 - alpha) * event.values[2]

            // The decision uses the raw z-axis value in event.values[2], not the filtered
            // gravityReading; any single reading at or below the threshold restarts the run.
            if (event.values[2] > GRAVITY_THRESHOLD_Y_DOWN) {
                incrementStableCount(event)
            } else {
                clearStableCount()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }


    companion object {
        private const val GRAVITY_THRESHOLD_Y_DOWN = 8.83f
        private const val MIN_STABLE_TIME_MS = 1000L
    }
}
