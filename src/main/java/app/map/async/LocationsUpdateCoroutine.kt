/*
 * Pushes each value of the map screen's locations feed to the fragment's map manager as markers
 * plus an optional draw input.
 */
package app.map.async

import app.location.DrawInput
import app.location.LocationData
import com.melralor.gps.location.ui.map.MapFragment

internal fun locationsUpdate(fragment: MapFragment, it: Pair<List<LocationData>, DrawInput?>?) {
    // A null value is skipped, leaving the markers and mapReady as they are.
    it ?: return
    fragment.mapManager.also { mapController ->
        mapController.mapReady = true
        mapController.setMarkers(it.first, it.second)
    }
}

/**
 * The map screen's collector of its locations feed: each value goes to [locationsUpdate].
 */
class LocationsUpdateCoroutine(
    val fragment: MapFragment,
    val continuation: Any?,
) : suspend (Pair<List<LocationData>, DrawInput?>?) -> Unit {
    override suspend fun invoke(it: Pair<List<LocationData>, DrawInput?>?) = locationsUpdate(fragment, it)
}
