/*
 * Parses typed coordinates, reverse geocodes them and sets the converted result as the shown
 * location; any failure shows one fixed error message.
 */
package app.map.async

import app.convert.toNewLocationData
import app.location.model.MLatLngString as LocationSourceProvider
import kotlinx.coroutines.CoroutineScope
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.map.MapViewModelImpl

internal suspend fun optionalLoadCoroutine(
    coordinate: LocationSourceProvider,
    viewModel: MapViewModelImpl
) {
    // A null from parseCoordinate or from the geocode chain makes requireNotNull throw, so
    // runCatching turns it into a failure like any thrown exception.
    with(runCatching { requireNotNull(coordinate.parseCoordinate()?.reverseGeocode()) }) {
        with(viewModel) {
            if (isSuccess) locationState.value = getOrThrow().toNewLocationData()
            // The exception itself is not passed on; only a message under errorMessageId is shown.
            exceptionOrNull()?.let { showMessage(errorMessageId, getString(R.string.failed_to_get_coordinate)) }
        }
    }
}

/**
 * The map's move to typed coordinates (MapViewModelImpl.setLatLngString, the coordinate dialog's
 * result): runs [optionalLoadCoroutine].
 */
class OptionalLoadCoroutine(
    val coordinate: LocationSourceProvider,
    val viewModel: MapViewModelImpl,
    val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = optionalLoadCoroutine(coordinate, viewModel)
}
