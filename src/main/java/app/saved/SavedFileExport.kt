package app.saved

import app.ui.UiUtils
import com.melralor.gps.location.model.data.SavedLocationData
import kotlinx.coroutines.CoroutineScope

class SavedFileExport(
    val savedFragment: SavedListFragment,
    val location: SavedLocationData
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The export result is either shared as a file or reported as an error that includes the
        // exception.
        val result = savedFragment.fileManager.exportFile(location.filePath)
        result.onSuccess { file ->
            savedFragment.routing.shareFile(location, file)
        }.onFailure { e ->
            val error = savedFragment.getString(2132017624)
            UiUtils.showError(savedFragment, error, e)
        }
    }
}
