/*
 * Uses the same permission and GPS gate, but the view model then runs frontLastLocation, so the
 * callback receives the last known position as NewLocationData. A failed require becomes a failed
 * Result.
 */
package app.front.handlers

import app.location.NewLocationData
import com.melralor.gps.location.ui.front.FrontFragment

internal suspend fun frontLocationRequest(
    fragment: FrontFragment,
    callback: (NewLocationData) -> Unit,
) = runCatching {
    val locationEnabled = fragment.locationReader.readerParams.provider.requiresLocation()
    // Permission and GPS checks only run when the provider reports enabled.
    if (locationEnabled) {
        require(fragment.locationPermissionHandler.requestPermission())
        require(fragment.gpsEnabledHandler.ensureEnabled())
    }
    fragment.viewModel.execute {
        frontLastLocation(
            fragment = fragment,
            callback = callback
        )
    }
}
