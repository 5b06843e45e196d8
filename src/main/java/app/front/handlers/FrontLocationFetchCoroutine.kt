/*
 * Requests a fresh location instead of a cached one and hands the coordinate to the callback. A
 * null result skips the callback and shows the location-accuracy help.
 */
package app.front.handlers

import app.util.LocationMapper
import app.interop.InteropUtils
import app.location.model.MCoordinate
import com.melralor.gps.location.ui.front.FrontFragment

internal suspend fun frontLocationFetch(
    fragment: FrontFragment,
    callback: (MCoordinate) -> Unit,
) {
    val coordinate = InteropUtils.fetchLocation(
        viewModel = fragment.locationReader,
        forceFresh = true
    )
    if (coordinate != null) {
        callback(coordinate)
    } else {
        LocationMapper.showAccuracy(fragment)
    }
}
