/*
 * Resolves the location's photo path to a file and sends an export intent built from the location
 * and that file. If the lookup fails, a photo export error is shown instead.
 */
package app.saved

import app.location.SavedLocationData
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.saved.SavedViewModelImpl

class ExportLocationTask(
    private val viewModel: SavedViewModelImpl,
    private val location: SavedLocationData,
) {
    suspend fun run() {
        val result = viewModel.fileManager.resolveMediaFile(location.photoPath)

        result.onSuccess { photoFile ->
            viewModel.sendIntent(viewModel.config.createExportIntent(location, requireNotNull(photoFile)))
        }

        result.exceptionOrNull()?.let {
            viewModel.showError(viewModel.getString(R.string.export_photo_error), it)
        }
    }
}
