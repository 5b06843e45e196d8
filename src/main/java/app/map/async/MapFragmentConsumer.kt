/*
 * Adapts a one-argument callback to a view model call picked by the kind fixed at construction:
 * address search, saving a drawn photo, removing a location, or, for any other kind, setting a
 * coordinate string.
 */
package app.map.async

import app.location.DrawResultWithLocationData
import app.location.SavedLocationData
import app.location.model.LatLngString
import com.melralor.gps.location.ui.map.MapFragment

class MapFragmentConsumer(
    val fragment: MapFragment,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(t: Any?) {
        when (kind) {
            0 -> fragment.viewModel.searchAddress(t as String)
            1 -> fragment.viewModel.savePhoto(
                (t as DrawResultWithLocationData).drawResult.inputFile,
                t.drawResult.styleId,
                t.locationData
            )
            2 -> fragment.viewModel.removeLocation(t as SavedLocationData)
            else -> fragment.viewModel.setLatLngString(t as LatLngString)
        }
    }
}
