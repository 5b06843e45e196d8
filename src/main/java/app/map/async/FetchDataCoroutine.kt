/*
 * Geocodes a typed address through ImageCoordinateReader and sets the converted result as the view
 * model's shown location; a failure is shown as an error with its exception.
 */
package app.map.async

import app.convert.toNewLocationData
import app.location.model.MAddressString as ImageCoordinateReader
import kotlinx.coroutines.CoroutineScope
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.map.MapViewModelImpl

internal suspend fun fetchDataCoroutine(imageName: String, viewModel: MapViewModelImpl) {

    with(viewModel) {
        // apply hands back the same Result, so its exception can still be read after the success
        // branch has run.
        val exception = ImageCoordinateReader(imageName).geocodeAddress().apply {
            if (isSuccess) {
                val fh = getOrThrow().toNewLocationData()
                locationState.value = fh
            }
        }.exceptionOrNull()

        // A failure leaves locationState as it was.
        exception?.let { showError(getString(R.string.failed_to_fetch_location_data), it) }
    }
}

/**
 * The map's address search (MapViewModelImpl.searchAddress, the address dialog's text): runs
 * [fetchDataCoroutine] for the address.
 */
class FetchDataCoroutine(
    val imageName: String,
    val viewModel: MapViewModelImpl,
    val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fetchDataCoroutine(imageName, viewModel)
}
