/*
 * Reloads the map manager's preferences on every value of the view model's stateFlow, suspending
 * while the flow is collected.
 */
package app.map.async

import com.melralor.gps.location.ui.map.MapFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal suspend fun preferencesCollector(fragment: MapFragment, scope: CoroutineScope) {
    fragment.viewModel.stateFlow.collectLatest { fragment.mapManager.reloadPreferences() }
}
