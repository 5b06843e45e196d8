/*
 * Resolves the saved location's clear photo path to a file and opens the photo preview with it. If
 * resolving fails, it shows an error screen that carries the failure.
 */
package app.saved

import app.R
import feedback.showErrorFragment
import app.location.SavedLocationData
import com.melralor.gps.location.ui.saved.SavedFragment as SavedListFragment
import kotlinx.coroutines.CoroutineScope

class SavedFileExport(
    val savedFragment: SavedListFragment,
    val location: SavedLocationData
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Only the clear photo path is resolved here, not photoPath.
        val result = savedFragment.appService.fileManager.resolveMediaFile(location.clearPhotoPath)
        result.onSuccess { file ->
            savedFragment.routing.navigateToPhotoPreview(location, file)
        }.onFailure { e ->
            val error = savedFragment.getString(R.string.export_photo_error)
            savedFragment.showErrorFragment(error, e)
        }
    }
}
