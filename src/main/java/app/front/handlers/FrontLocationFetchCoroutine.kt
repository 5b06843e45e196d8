package app.front.handlers

import app.util.LocationMapper
import app.interop.InteropUtils
import app.location.model.Coordinate
import com.melralor.gps.location.ui.front.FrontFragment

/**
 * Requests a fresh fix. The callback runs only for a non-null coordinate; otherwise the accuracy
 * notice is shown.
 */
internal suspend fun frontLocationFetch(
    fragment: FrontFragment,
    callback: (Coordinate) -> Unit,
) {
    val coordinate = InteropUtils.fetchLocation(
        locationTracker = fragment.locationReader,
        trackLocation = true
    )
    if (coordinate != null) {
        callback(coordinate)
    } else {
        LocationMapper.showAccuracy(fragment.routing.caseIndex)
    }
}
