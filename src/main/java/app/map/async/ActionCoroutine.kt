/*
 * Deletes a saved location through the view model's data manager; a failure is reported with its
 * exception, and only a success clears the shown location.
 */
package app.map.async

import app.location.SavedLocationData
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.map.MapViewModelImpl
import kotlinx.coroutines.CoroutineScope

internal suspend fun actionCoroutine(viewModel: MapViewModelImpl, it: SavedLocationData) {
    val result = viewModel.dataManager.deleteItem(it)
    val exception = result.exceptionOrNull()
    if ((exception) != null) viewModel.showError(viewModel.getString(R.string.error_str), exception)
    // A failed delete leaves locationState untouched, so the location stays on screen.
    if (!result.isFailure) viewModel.locationState.value = null
}

/**
 * The map's removal of a saved location (MapViewModelImpl.removeLocation, the delete confirmation's
 * result): runs [actionCoroutine].
 */
class ActionCoroutine(
    val viewModel: MapViewModelImpl,
    val location: SavedLocationData,
    val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = actionCoroutine(viewModel, location)
}
