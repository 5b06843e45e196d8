package app.map.async

import app.location.SavedLocationData
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.map.MapViewModelImpl

internal suspend fun actionCoroutine(viewModel: MapViewModelImpl, it: SavedLocationData) {
    val result = viewModel.dataManager.pushUpdate(it)
    val exception = result.exceptionOrNull()
    if ((exception) != null) viewModel.showError(viewModel.getString(R.string.error_str), exception)
    // The location state is cleared only on success, so a failed push keeps it.
    if (!result.isFailure) viewModel.locationState.value = null
}
