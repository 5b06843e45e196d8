/*
 * Copies the picked URI into a local file, resolves that file into export results, and hands them
 * to the view model's import handler.
 */
package app.saved

import android.net.Uri
import app.export2.ExportResult
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.saved.SavedViewModelImpl

class ImportPhotoTask(
    private val viewModel: SavedViewModelImpl,
    private val uri: Uri,
) {
    suspend fun run() {
        // Both steps call getOrThrow inside runCatching, so a failure in either one ends up in the
        // single import error below.
        val result = runCatching {
            val file = viewModel.fileManager.importUri(uri).getOrThrow()
            viewModel.trackExporter.resolveFile(file).getOrThrow()
        }

        result.onSuccess { locations ->
            @Suppress("UNCHECKED_CAST")
            viewModel.handleImportResults(locations as List<ExportResult>)
        }

        result.exceptionOrNull()?.let {
            viewModel.showError(viewModel.getString(R.string.import_photo_error), it)
        }
    }
}
