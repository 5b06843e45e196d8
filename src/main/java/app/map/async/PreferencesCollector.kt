package app.map.async

import com.melralor.gps.location.ui.map.MapViewModelImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal suspend fun preferencesCollector(viewModel: MapViewModelImpl, scope: CoroutineScope) {
    // Each new state emission cancels any reload still running before starting another.
    viewModel.stateFlow.collectLatest { viewModel.mapManager.reloadPreferences() }
}
