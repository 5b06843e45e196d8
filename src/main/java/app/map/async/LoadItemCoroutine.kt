package app.map.async

import app.convert.FetchHelper
import app.geo.LocationSource
import com.melralor.gps.location.ui.map.MapViewModelImpl

internal suspend fun loadItemCoroutine(viewModel: MapViewModelImpl, it: LocationSource) {
    // Exceptions from reverseGeocode are not caught here and propagate to the caller.
    viewModel.locationState.value = FetchHelper.toNewLocationData(
        it.reverseGeocode()
    )
}
