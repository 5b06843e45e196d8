/*
 * Publishes the data manager's current item count into the view model's locationStateChannel.
 */
package app.map.async

import com.melralor.gps.location.ui.map.MapViewModelImpl

internal suspend fun channelCollector(viewModel: MapViewModelImpl) {
    viewModel.locationStateChannel.value = viewModel.dataManager.countItems()
}
