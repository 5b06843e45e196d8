/*
 * Exports saved locations in the given sort order and sends a share intent built from the exported
 * files and their MIME type. If the export fails, an export error is shown instead.
 */
package app.saved

import app.export.ShareIntentBuilder
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.saved.SavedViewModelImpl
import app.location.SavedLocationData

class ExportFilesTask(
    private val viewModel: SavedViewModelImpl,
    private val files: List<SavedLocationData>,
    private val sortOrder: Int,
) {
    suspend fun run() {
        val result = viewModel.trackExporter.exportFiles(files, sortOrder)

        result.onSuccess { (exportedFiles, mimeType) ->
            val b = ShareIntentBuilder(
                exportedFiles,
                mimeType,
                viewModel.config.context.getString(R.string.route_share),
                viewModel.config,
            )

            viewModel.sendIntent(viewModel.config.createShareIntent(b))
        }

        // A Result is either success or failure, so only one of the two branches runs.
        result.exceptionOrNull()?.let {
            viewModel.showError(viewModel.getString(R.string.export_error), it)
        }
    }
}
