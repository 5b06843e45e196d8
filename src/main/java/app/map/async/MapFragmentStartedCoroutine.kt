package app.map.async

import androidx.lifecycle.withStarted
import com.melralor.gps.location.ui.map.MapFragment

internal suspend fun MapFragment.mapFragmentStarted() {
    // Suspends until the lifecycle is at least STARTED, then clears the loading state.
    withStarted {
        MapFragment.updateLoadingState(this, false)
    }
}
