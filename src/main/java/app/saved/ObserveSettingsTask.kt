/*
 * Publishes the value returned by the remote source's observe() as the view model's provider
 * state.
 */
package app.saved

import com.melralor.gps.location.ui.saved.SavedViewModelImpl

class ObserveSettingsTask(
    private val viewModel: SavedViewModelImpl,
) {
    suspend fun run() {
        viewModel.providerState.value = viewModel.dataManager.remoteSource.observe()
    }
}
