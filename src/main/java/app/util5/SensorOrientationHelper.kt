package app.util5

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * Turns the rotation-vector sensor into azimuth, pitch and roll (radians) for the VR render mode.
 * listening tells whether the listener was registered.
 */
class SensorOrientationHelper(
    context: Context,
    private val onOrientation: (azimuth: Float, pitch: Float, roll: Float) -> Unit
) : SensorEventListener {
    var sensorManager: SensorManager? = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    var listening = false
    private val rotationMatrix = FloatArray(9)
    private val orientation = FloatArray(3)

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null || event.sensor.type != Sensor.TYPE_ROTATION_VECTOR) return
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
        SensorManager.getOrientation(rotationMatrix, orientation)
        onOrientation(orientation[0], orientation[1], orientation[2])
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
