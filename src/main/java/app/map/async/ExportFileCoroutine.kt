/*
 * Resolves a saved location's photo path to a media file and posts an export intent built from
 * both as a view model event; a failed resolve is reported as an error.
 */
package app.map.async

import app.location.SavedLocationData
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.map.MapViewModelImpl
import kotlinx.coroutines.CoroutineScope

internal suspend fun exportFileCoroutine(viewModel: MapViewModelImpl, it: SavedLocationData) {

    viewModel.fileManager.resolveMediaFile(it.photoPath).apply {
        if (isSuccess) {
            // A success that holds null makes requireNotNull throw IllegalArgumentException out of
            // this function.
            val file = requireNotNull(getOrThrow())
            viewModel.postEvent(viewModel.config.createExportIntent(it, file))
        }
    }.exceptionOrNull()?.let { viewModel.showError(viewModel.getString(R.string.image_cd), it) }
}

/**
 * The map's share of a saved location's photo (MapViewModelImpl.editLocation): runs
 * [exportFileCoroutine].
 */
class ExportFileCoroutine(
    val viewModel: MapViewModelImpl,
    val location: SavedLocationData,
    val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = exportFileCoroutine(viewModel, location)
}
