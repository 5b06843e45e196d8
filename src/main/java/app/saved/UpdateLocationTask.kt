/*
 * Applies the given parameters to a location input, saves the result through the data manager, and
 * reports either an update error or a success message.
 */
package app.saved

import app.interop.InteropUtils
import app.location.DrawInput
import app.location.LocationDataParams
import app.location.SavedLocationData
import app.util.invokeSuspending as save
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.saved.SavedViewModelImpl

class UpdateLocationTask(
    private val viewModel: SavedViewModelImpl,
    private val location: DrawInput,
    private val settings: LocationDataParams,
) {
    suspend fun run() {
        val scopedLocation = InteropUtils.applyLocationParams(location, params = settings)

        // isFromServer is true when the input is not already a SavedLocationData. A non-Result
        // return from save is wrapped as a success, so both branches below handle it the same way.
        val result = viewModel.dataManager.save(
            baseLocation = scopedLocation,
            isFromServer = location !is SavedLocationData,
        ).let { it as? Result<*> ?: Result.success(it) }

        result.exceptionOrNull()?.let {
            viewModel.showError(viewModel.getString(R.string.update_error), it)
        }

        result.onSuccess {
            viewModel.postMessage(viewModel.successMessages, viewModel.getString(R.string.update_success))
        }
    }
}
