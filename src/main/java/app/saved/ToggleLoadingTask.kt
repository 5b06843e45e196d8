/*
 * Wraps a full sync between refreshing-true and refreshing-false emissions, and shows a load error
 * if the sync result failed.
 */
package app.saved

import com.melralor.gps.location.R
import com.melralor.gps.location.ui.saved.SavedViewModelImpl
import kotlinx.coroutines.delay

class ToggleLoadingTask(private val viewModel: SavedViewModelImpl) {
    suspend fun run() {
        viewModel.isRefreshing.emit(true)

        // A null sync result is treated as no error.
        viewModel.dataManager.syncAll()?.exceptionOrNull()?.let {
            viewModel.showError(viewModel.getString(R.string.load_error), it)
        }

        delay(100)
        viewModel.isRefreshing.emit(false)
    }
}
