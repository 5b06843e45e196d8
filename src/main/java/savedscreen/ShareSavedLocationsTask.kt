package savedscreen

import app.location.SavedLocationData
import app.saved.ExportFilesTask
import com.melralor.gps.location.ui.saved.SavedViewModelImpl
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Shares [savedLocations] as a GPX file (TrackExporter's export type 0), through the app's share
 * intent; a failed export shows the export error (app.saved.ExportFilesTask).
 */
class ShareSavedLocationsTask(
    private val savedLocations: List<SavedLocationData>,
    private val viewModel: SavedViewModelImpl,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ExportFilesTask(viewModel, savedLocations, 0).run()
    }
}
