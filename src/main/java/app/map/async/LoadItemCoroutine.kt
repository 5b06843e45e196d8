package app.map.async

import app.convert.toNewLocationData
import app.location.model.MLatLng as LocationSource
import kotlinx.coroutines.CoroutineScope
import com.melralor.gps.location.ui.map.MapViewModelImpl

internal suspend fun loadItemCoroutine(viewModel: MapViewModelImpl, it: LocationSource) {
    // Exceptions from reverseGeocode are not caught here and propagate to the caller.
    viewModel.locationState.value = it.reverseGeocode().toNewLocationData()
}

/**
 * The map's move to a picked point (MapViewModelImpl.setLatLng, a point handed to the map or saved
 * with its state): runs [loadItemCoroutine] for it; no point leaves the shown location as it is.
 */
class LoadItemCoroutine(
    val viewModel: MapViewModelImpl,
    val latLng: LocationSource?,
    val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        latLng?.let { loadItemCoroutine(viewModel, it) }
    }
}
