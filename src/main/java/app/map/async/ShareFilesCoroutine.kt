/*
 * Exports one saved location in the format picked by index through trackExporter, wraps the files
 * and MIME type in a ShareIntentBuilder and posts the share intent as a view model event; an
 * export failure is reported as an error.
 */
package app.map.async

import app.export.ShareIntentBuilder
import app.location.SavedLocationData
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.map.MapViewModelImpl
import kotlinx.coroutines.CoroutineScope

internal suspend fun shareFilesCoroutine(viewModel: MapViewModelImpl, it: SavedLocationData, exportFormat: Int) =
    with(
        viewModel.trackExporter.exportFiles(listOf(it), exportFormat),
    ) {
        // The success value destructures into the file list and MIME type; a success holding null
        // posts nothing.
        getOrNull()?.let { (files, mimeType) ->
            val builder = ShareIntentBuilder(files, mimeType, viewModel.config.context.getString(R.string.file), viewModel.config)
            viewModel.postEvent(viewModel.config.createShareIntent(builder))
        }
        exceptionOrNull()?.let { viewModel.showError(viewModel.getString(R.string.title_error), it) }
    }

/**
 * The map's export of a location in the type picked by index (MapViewModelImpl.updateLocation, the
 * export type picker's result): runs [shareFilesCoroutine].
 */
class ShareFilesCoroutine(
    val viewModel: MapViewModelImpl,
    val location: SavedLocationData,
    val exportFormat: Int,
    val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        shareFilesCoroutine(viewModel, location, exportFormat)
    }
}
