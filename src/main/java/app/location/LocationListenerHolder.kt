package app.location

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import t4.AppLifecycleManager

/**
 * Holds the compass listener of a screen: [attached] while it is registered with the sensor
 * service, until [cancel].
 */
class LocationListenerHolder {
    var attached = false
    internal var sensorManager: SensorManager? = null
    internal var listener: SensorEventListener? = null
    internal var sensor: Sensor? = null

    /** Unregisters the compass listener. */
    fun cancel() {
        val manager = sensorManager ?: return
        listener?.let { manager.unregisterListener(it) }
    }

    /** Registers the compass listener again after [cancel], as the screen starts again. */
    fun attach() {
        val manager = sensorManager ?: return
        if (!attached) attached = manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI)
    }
}

/**
 * The device heading in whole degrees clockwise from north (0..359), from the rotation vector
 * sensor; null until a reading comes, and for good on a device without that sensor. The listener
 * registers now and stays until [LocationListenerHolder.cancel], and again on [LocationListenerHolder.attach].
 */
@Suppress("UNUSED_PARAMETER")
fun LocationListenerHolder.headingState(scope: CoroutineScope): StateFlow<Int?> {
    val heading = MutableStateFlow<Int?>(null)
    val manager = ContextCompat.getSystemService(
        requireNotNull(AppLifecycleManager.instance).context, SensorManager::class.java
    ) ?: return heading
    val sensor = manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) ?: return heading
    val rotation = FloatArray(9)
    val orientation = FloatArray(3)
    val sensorListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            SensorManager.getRotationMatrixFromVector(rotation, event.values)
            SensorManager.getOrientation(rotation, orientation)
            // Azimuth is -180..180 degrees; e.g. -90 (west) gives 270.
            val degrees = Math.toDegrees(orientation[0].toDouble()).toInt()
            heading.value = (degrees + 360) % 360
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    }
    sensorManager = manager
    listener = sensorListener
    this.sensor = sensor
    attach()
    return heading
}
