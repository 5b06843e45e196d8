/*
 * Pushes one saved location through the data manager. Any exception from the push is caught and
 * shown as a save error, and a successful push posts no message.
 */
package app.saved

import app.location.SavedLocationData
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.saved.SavedViewModelImpl

class ShareLocationTask(
    private val viewModel: SavedViewModelImpl,
    private val locationData: SavedLocationData,
) {
    suspend fun run() {
        val result = runCatching { viewModel.dataManager.pushItem(locationData) }

        result.exceptionOrNull()?.let {
            viewModel.showError(viewModel.getString(R.string.save_error), it)
        }
    }
}
