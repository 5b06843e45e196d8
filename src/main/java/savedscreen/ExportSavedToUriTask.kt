package savedscreen

import android.net.Uri
import app.sync3.SyncRepository
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.saved.SavedViewModelImpl
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Writes every saved location into the document at [outUri] in the app's own export format
 * (TrackExporter's export type 4, MYGPS, which the import reads back). A failed export shows the
 * export error.
 */
class ExportSavedToUriTask(
    private val viewModel: SavedViewModelImpl,
    private val outUri: Uri,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = runCatching {
            val locations = (viewModel.dataManager as SyncRepository).remoteSource.getAllLocations()
            val file = viewModel.trackExporter.exportFiles(locations, 4).getOrThrow().first.single()
            withContext(Dispatchers.IO) {
                val resolver = viewModel.config.context.contentResolver
                requireNotNull(resolver.openOutputStream(outUri)).use { output ->
                    file.inputStream().use { it.copyTo(output) }
                }
            }
        }
        result.exceptionOrNull()?.let {
            viewModel.showError(viewModel.getString(R.string.export_error), it)
        }
    }
}
