package app.location.startup

import androidx.lifecycle.lifecycleScope
import app.datastore.SharedPreferencesDataStore
import com.melralor.gps.location.ui.MainActivity
import flows.mapState
import kotlinx.coroutines.flow.collectLatest

class GpsStateObserver(private val activity: MainActivity) {

    suspend operator fun invoke() {
        // Each store emission becomes a GpsState. A newer state cancels an unfinished
        // GpsStateUpdater call.
        val isGpsEnabledFlow = mapState(
            scope     = activity.lifecycleScope,
            flow      = (activity.dataStore as SharedPreferencesDataStore).observe(activity.lifecycleScope),
            transform = { prefs -> GpsState(prefs) }
        )
        isGpsEnabledFlow.collectLatest(GpsStateUpdater(activity)::invoke)
    }
}
