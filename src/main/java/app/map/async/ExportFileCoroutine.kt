package app.map.async

import app.location.SavedLocationData
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.map.MapViewModelImpl

internal suspend fun exportFileCoroutine(viewModel: MapViewModelImpl, it: SavedLocationData) {

    viewModel.mediaFileManager.writeFile(it.photoPath).apply {
        if (isSuccess) {
            // Success must carry a file; a null one throws IllegalArgumentException here instead
            // of reaching showError.
            val file = requireNotNull(getOrThrow())
            viewModel.postEvent(viewModel.appConfig.exportShare(it, file))
        }
    }.exceptionOrNull()?.let { viewModel.showError(viewModel.getString(R.string.image_cd), it) }
}
