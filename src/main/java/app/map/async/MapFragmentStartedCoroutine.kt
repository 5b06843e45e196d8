package app.map.async

import androidx.lifecycle.withStarted
import com.melralor.gps.location.ui.map.MapFragment

internal suspend fun MapFragment.mapFragmentStarted() {
    // Suspends until the lifecycle is at least STARTED, then clears the loading state.
    withStarted {
        MapFragment.updateLoadingState(this, false)
    }
}

/**
 * The map screen's collector of its loading state: each change runs [mapFragmentStarted].
 */
class MapFragmentStartedCoroutine(
    val fragment: MapFragment,
    val continuation: Any?,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(isLoading: Boolean) = fragment.mapFragmentStarted()
}
