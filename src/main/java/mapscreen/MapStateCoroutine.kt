package mapscreen

import com.melralor.gps.location.ui.map.MapFragment
import model.InfoEntry

/**
 * The map screen's collector of its state (the view model's stateFlow, MapStateTransforms kind 1):
 * each entry goes to the feeds the screen's binding shows, the panel's texts (selectedEntry) and
 * its header, shown while there is an entry.
 */
class MapStateCoroutine(
    val fragment: MapFragment,
    val continuation: Any?,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(state: Any?) {
        val viewModel = fragment.viewModel
        viewModel.selectedEntry.value = state as InfoEntry?
        viewModel.headerVisible.value = state != null
    }
}
