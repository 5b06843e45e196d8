/*
 * Resolves the media file behind a saved location's photo path, then opens the photo preview with
 * that file or shows an error screen. The coroutine class binds a fragment and a location so a
 * caller can launch this as a suspend block.
 */
package app.map.async

import app.R
import app.location.SavedLocationData
import app.maps.binder.ViewUtils
import com.melralor.gps.location.ui.map.MapFragment
import kotlinx.coroutines.CoroutineScope

suspend fun MapFragment.exportLocationFile(menuLocationData: SavedLocationData) {
    // The result is handled in two branches: success navigates with the resolved file, and failure
    // shows the export error message with the exception.
    fileManager.resolveMediaFile(menuLocationData.photoPath)
        .onSuccess { file ->
            routing.navigateToPhotoPreview(menuLocationData, file)
        }
        .onFailure { exception ->
            ViewUtils.showErrorFragment(
                this, getString(R.string.export_photo_error), exception
            )
        }
}

/**
 * The map's edit-photo item (ActionDispatchFunction 8), run by the photo manager: runs
 * [exportLocationFile] for [locationData].
 */
class ExportLocationFileCoroutine(
    val fragment: MapFragment,
    val locationData: SavedLocationData,
    val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.exportLocationFile(locationData)
}
