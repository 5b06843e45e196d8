/*
 * Gates on permission and GPS, then has the view model run a fresh fetch that delivers an
 * MCoordinate to the click handler. A refusal makes require throw IllegalArgumentException, which
 * runCatching turns into a failed Result, so the fetch is skipped.
 */
package app.front.handlers

import app.location.model.MCoordinate
import com.melralor.gps.location.ui.front.FrontFragment

internal suspend fun frontLocationPermission(
    fragment: FrontFragment,
    clickHandler: (MCoordinate) -> Unit,
) = runCatching {
    val locationEnabled = fragment.locationReader.readerParams.provider.requiresLocation()
    // Permission and GPS checks only run when the provider reports enabled.
    if (locationEnabled) {
        require(fragment.locationPermissionHandler.requestPermission())
        require(fragment.gpsEnabledHandler.ensureEnabled())
    }
    fragment.viewModel.execute {
        frontLocationFetch(
            fragment = fragment,
            callback = clickHandler
        )
    }
}
