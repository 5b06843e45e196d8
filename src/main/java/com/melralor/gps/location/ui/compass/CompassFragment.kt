/*
 * Turns accelerometer and magnetometer readings into a heading, writes it into the view model and
 * applies it as the dial's rotation. Listeners are registered in onResume and removed in onPause,
 * so readings arrive only while the screen is resumed. The view model is created on first access,
 * from MainActivity's location reader and the optional target in the arguments.
 */
package com.melralor.gps.location.ui.compass

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.location.model.MLatLng
import app.ui.databinding.CompassScreenBinding
import com.melralor.gps.location.ui.MainActivity

/**
 * The compass (navigation action action_compass, with an optional "targetLatLng"): the heading
 * from the accelerometer and the magnetometer, and the target's bearing and distance.
 */
class CompassFragment : Fragment(), SensorEventListener {
    internal var binding: CompassScreenBinding? = null
    /**
     * Holds the latest reading of each sensor; the flags below stop any heading from being
     * computed until both sensors have reported once.
     */
    private val gravity = FloatArray(3)
    private val geomagnetic = FloatArray(3)
    private var hasGravity = false
    private var hasGeomagnetic = false

    /**
     * requireArguments makes arguments mandatory even without a target, and a missing
     * "targetLatLng" key gives a null target. The hosting activity must be MainActivity, or the
     * cast throws.
     */
    val viewModel: CompassViewModelImpl by viewModels {
        viewModelFactory {
            initializer {
                CompassViewModelImpl(
                    requireContext().applicationContext,
                    (requireActivity() as MainActivity).locationReader,
                    BundleCompat.getParcelable(requireArguments(), "targetLatLng", MLatLng::class.java),
                )
            }
        }
    }

    private val sensorManager: SensorManager
        get() = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screenBinding = CompassScreenBinding.inflate(inflater, container, false)
        screenBinding.lifecycleOwner = viewLifecycleOwner
        screenBinding.setViewModel(viewModel)
        binding = screenBinding
        return screenBinding.root
    }

    override fun onResume() {
        super.onResume()
        // A device without one of the sensors shows no heading.
        for (type in intArrayOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD)) {
            sensorManager.getDefaultSensor(type)?.let { sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI) }
        }
    }

    override fun onPause() {
        // Removes this listener from both sensors in one call.
        sensorManager.unregisterListener(this)
        super.onPause()
    }

    override fun onDestroyView() {
        // onSensorChanged reads binding with ?., so a late event after this point only updates the
        // view model.
        binding = null
        super.onDestroyView()
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            // Only x, y and z are copied.
            event.values.copyInto(gravity, 0, 0, 3)
            hasGravity = true
        } else {
            event.values.copyInto(geomagnetic, 0, 0, 3)
            hasGeomagnetic = true
        }
        val rotation = FloatArray(9)
        // getRotationMatrix returns false when the readings give no usable rotation, for example
        // near free fall, and the last heading then stays.
        if (hasGravity && hasGeomagnetic && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            val orientation = SensorManager.getOrientation(rotation, FloatArray(3))
            // The azimuth is in radians from -π to π, so the heading runs from -180 to 180: -90
            // means facing west.
            val heading = Math.toDegrees(orientation[0].toDouble()).toFloat()
            viewModel.heading.value = heading
            // Turning the dial by the negative heading keeps its needle on magnetic north: facing
            // 30° turns the dial 30° anticlockwise.
            binding?.compassView?.rotation = -heading
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
