package app.map.async

import app.convert.FetchHelper
import app.geo.LocationSourceProvider
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.map.MapViewModelImpl

internal suspend fun optionalLoadCoroutine(
    coordinate: LocationSourceProvider,
    viewModel: MapViewModelImpl
) {
    // A missing location source or a null geocode becomes a failure, shown as a message rather
    // than thrown.
    with(runCatching { requireNotNull(coordinate.locationSource()?.reverseGeocode()) }) {
        with(viewModel) {
            if (isSuccess) locationState.value = FetchHelper.toNewLocationData(getOrThrow())
            exceptionOrNull()?.let { showMessage(errorMessageId, getString(R.string.failed_to_get_coordinate)) }
        }
    }
}
