package app.map.async

import app.convert.FetchHelper
import app.geo.ImageCoordinateReader
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.map.MapViewModelImpl

internal suspend fun fetchDataCoroutine(imageName: String, viewModel: MapViewModelImpl) {

    with(viewModel) {
        // apply returns the same Result, so the state is set on success and the error is read from
        // it afterwards.
        val exception = ImageCoordinateReader(imageName).parseCoordinate().apply {
            if (isSuccess) {
                val fh = FetchHelper.toNewLocationData(getOrThrow())
                locationState.value = fh
            }
        }.exceptionOrNull()

        exception?.let { showError(getString(R.string.failed_to_fetch_location_data), it) }
    }
}
