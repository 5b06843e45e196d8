package app.saved

import app.export.ShareIntentBuilder
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.saved.SavedViewModelImpl
import java.io.File

class ExportFilesTask(
    private val viewModel: SavedViewModelImpl,
    private val files: List<File>,
    private val sortOrder: Int,
) {
    suspend fun run() {
        val result = viewModel.trackExporter.exportFiles(files, sortOrder)

        // The share intent is built and sent only on success, using the exported files and their
        // mime type.
        result.onSuccess { (exportedFiles, mimeType) ->
            val b = ShareIntentBuilder(
                exportedFiles,
                mimeType,
                viewModel.appConfig.context.getString(R.string.route_share),
                viewModel.appConfig,
            )

            viewModel.sendIntent(viewModel.appConfig.createShareIntent(b))
        }

        // On failure nothing is shared and the export error is shown.
        result.exceptionOrNull()?.let {
            viewModel.showError(viewModel.getString(R.string.export_error), it)
        }
    }
}
