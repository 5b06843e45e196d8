package mapscreen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.map.async.preferencesCollector
import com.melralor.gps.location.ui.map.MapFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

/**
 * The map screen's launch-time collector, in the fragment's own scope: each time the screen is
 * started the view model refreshes (onResumed), and each time it stops the view model hears of it
 * (onStopped, which empties the data filters); while started, each state of the screen has the
 * map reload its settings ([preferencesCollector]).
 */
class MapLaunchCoroutine(
    val fragment: MapFragment,
    val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            val viewModel = fragment.viewModel
            viewModel.onResumed()
            launch { preferencesCollector(fragment, this) }
            try {
                awaitCancellation()
            } finally {
                viewModel.onStopped()
            }
        }
    }
}
