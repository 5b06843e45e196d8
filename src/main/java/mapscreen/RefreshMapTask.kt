package mapscreen

import app.location.SavedLocationData
import app.sync3.SyncRepository
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.map.MapViewModelImpl
import kotlinx.coroutines.CoroutineScope

/**
 * The map's reload of the saved locations (MapViewModelImpl.onDataChanged and onResumed): reads
 * them all into the view model's savedLocations, loading meanwhile; a shown saved location is
 * replaced by its stored version, or no longer shown once it is gone. A failure shows the load
 * error and leaves the map as it was.
 */
class RefreshMapTask(
    private val viewModel: MapViewModelImpl,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val loading = viewModel.isLoadingFlow
        loading.value = true
        runCatching { (viewModel.dataManager as SyncRepository).remoteSource.getAllLocations() }
            .onSuccess { locations ->
                viewModel.savedLocations.value = locations
                val shown = viewModel.locationState.value
                if (shown is SavedLocationData) {
                    viewModel.locationState.value = locations.firstOrNull { it.id == shown.id }
                }
            }
            .onFailure { viewModel.showError(viewModel.getString(R.string.load_error), it) }
        loading.value = false
    }
}
