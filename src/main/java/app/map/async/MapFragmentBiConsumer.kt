/*
 * Adapts a two-argument callback to a view model save or update call, picked by the kind fixed at
 * construction. Both arguments arrive untyped and are cast to what the chosen call needs.
 */
package app.map.async

import app.draw.PhotoResult
import app.location.DrawInput
import app.location.LocationDataParams
import app.location.SavedLocationData
import com.melralor.gps.location.ui.map.MapFragment
import functions.BinaryFunction

class MapFragmentBiConsumer(
    val fragment: MapFragment,
    val kind: Int
) : (Any?, Any?) -> Unit, BinaryFunction {

    override fun invoke(t: Any?, u: Any?) {
        // Kinds 2 and 3 and any kind other than 0, 1 and 4 all take the same path. An argument of
        // the wrong type fails its cast with ClassCastException.
        when (kind) {
            0 -> fragment.viewModel.saveLocation(
                t as SavedLocationData,
                u as LocationDataParams
            )

            1 -> fragment.viewModel.savePhoto(
                (t as PhotoResult).file,
                t.styleId,
                u as DrawInput
            )
            2 -> fragment.viewModel.saveLocation(
                t as DrawInput,
                u as LocationDataParams
            )
            3 -> fragment.viewModel.saveLocation(
                t as DrawInput,
                u as LocationDataParams
            )
            // Only the list's first element is used, so an empty list throws
            // NoSuchElementException.
            4 -> fragment.viewModel.updateLocation(
                (t as List<*>).first() as SavedLocationData,
                u as Int
            )
            else -> fragment.viewModel.saveLocation(
                t as DrawInput,
                u as LocationDataParams
            )
        }
    }
}
