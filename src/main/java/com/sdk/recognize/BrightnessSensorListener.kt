/*
 * Watches light-sensor readings and tells the face-detect listener when the scene is too dark, at
 * most once per brightnessIntervalMs (4 seconds by default); readings of 10 or more and other
 * sensor types are ignored.
 */
package com.sdk.recognize

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import facedetect.FaceDetectListener

class BrightnessSensorListener(val context: Context) : SensorEventListener {

    var sensorManager: SensorManager? = null
    var facePickView: FaceDetectListener? = null
    var brightnessIntervalMs: Int = 4 * 1000
    private var lastBrightnessCheckTime: Long = 0

    override fun onSensorChanged(event: SensorEvent?) {
        if (event != null && event.sensor.type == Sensor.TYPE_LIGHT) {
            val value = event.values[0]

            if (value < 10) {
                val currentTime = System.currentTimeMillis()
                // lastBrightnessCheckTime starts at 0, so the first dark reading always fires;
                // after that, with 4000 ms, a dark reading 3 s later is dropped and one 4.5 s
                // later fires.
                if (currentTime - lastBrightnessCheckTime > brightnessIntervalMs) {
                    lastBrightnessCheckTime = currentTime
                    facePickView?.insufficientBrightness()
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
