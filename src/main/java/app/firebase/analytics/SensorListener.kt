package app.firebase.analytics

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

/**
 * The sensor listener a problem report unregisters before its upload; it reacts to nothing.
 */
class SensorListener : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent?) {}

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
