/*
 * Reads the last known location through InteropUtils, converts it to NewLocationData and passes it
 * to the callback. When none is available, the callback is skipped and the location-accuracy help
 * is shown instead.
 */
package app.front.handlers

import app.convert.toNewLocationData
import app.interop.InteropUtils
import app.util.LocationMapper
import app.location.NewLocationData
import com.melralor.gps.location.ui.front.FrontFragment

internal suspend fun frontLastLocation(
    fragment: FrontFragment,
    callback: (NewLocationData) -> Unit,
){
    val locationData = InteropUtils.fetchLastKnownLocation(viewModel = fragment.locationReader)
    if (locationData != null) {
        val newLocation = locationData.toNewLocationData()
        callback(newLocation)
    }
    else {
        LocationMapper.showAccuracy(fragment)
    }
}
