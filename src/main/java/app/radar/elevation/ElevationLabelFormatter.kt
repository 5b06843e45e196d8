package app.radar.elevation

import com.quanoria.android.apps.terrain.radar.lib.android.ui.elevation.ElevationFragment
import com.google.android.material.slider.LabelFormatter

/**
 * Formats slider labels: type 0 shows the distance, any other type the bearing.
 */
class ElevationLabelFormatter(
    private val fragment: ElevationFragment,
    private val type: Int
) : LabelFormatter {
    override fun getFormattedValue(value: Float): String {
        return when (type) {
            // Applies the same 180° shift as ElevationSliderListener, so the label shows the
            // bearing that gets stored.
            0 -> fragment.viewModel.formatDistance(value.toDouble())
            else -> fragment.viewModel.formatBearing((value.toInt() + 180) % 360)
        }
    }
}
