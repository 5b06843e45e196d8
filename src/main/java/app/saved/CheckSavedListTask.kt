/*
 * Unwraps the compat entries, inserts the non-null records through the view model's data manager,
 * and reports the outcome as a success or warning message.
 */
package app.saved

import app.location.SavedLocationDataCompat
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.saved.SavedViewModelImpl

class CheckSavedListTask(
    private val locations: List<SavedLocationDataCompat>,
    private val viewModel: SavedViewModelImpl,
) {
    suspend fun run() {
        val scopedLocations = locations.mapNotNull { it.savedLocationData }

        viewModel.dataManager.insertAll(ArrayList(scopedLocations))

        // The insert runs even when the list is empty; only the message differs.
        if (scopedLocations.isNotEmpty()) {
            viewModel.postMessage(viewModel.successMessages, viewModel.getString(R.string.save_success))
        } else {
            viewModel.postMessage(viewModel.warningMessages, viewModel.getString(R.string.save_empty))
        }
    }
}
