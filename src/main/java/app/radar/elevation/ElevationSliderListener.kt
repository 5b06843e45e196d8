package app.radar.elevation

import com.quanoria.android.apps.terrain.radar.lib.android.ui.elevation.ElevationFragment
import com.google.android.material.slider.Slider

/**
 * Forwards slider changes to the view model: type 0 is the distance slider, any other type the
 * bearing slider.
 */
class ElevationSliderListener(
    private val fragment: ElevationFragment,
    private val type: Int
) : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        when (type) {
            // The bearing slider is shifted by 180°, so slider 0 stores bearing 180 and slider 270
            // stores 90.
            0 -> fragment.viewModel.onSliderChanged(value.toDouble())
            else -> fragment.viewModel.onBearingChanged((value.toInt() + 180) % 360)
        }
    }
}
