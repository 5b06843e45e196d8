package app.map.async

import app.export.ShareIntentBuilder
import app.location.SavedLocationData
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.map.MapViewModelImpl

internal suspend fun shareFilesCoroutine(viewModel: MapViewModelImpl, it: SavedLocationData, exportFormat: Int) =
    with(
        viewModel.tripExporter.exportFiles(listOf(it), exportFormat),
    ) {
        // Success posts a share event built from the exported files; failure shows an error
        // instead.
        getOrNull()?.let { (files, mimeType) ->
            val builder = ShareIntentBuilder(files, mimeType, viewModel.appConfig.context.getString(R.string.file), viewModel.appConfig)
            viewModel.postEvent(viewModel.appConfig.shareIntent(builder))
        }
        exceptionOrNull()?.let { viewModel.showError(viewModel.getString(R.string.title_error), it) }
    }
