package app.location.startup

import androidx.lifecycle.lifecycleScope
import app.datastore.SharedPreferencesDataStore
import app.maps.binder.ViewUtils
import com.melralor.gps.location.ui.MainActivity
import kotlinx.coroutines.flow.collectLatest

class GpsStateObserver(private val activity: MainActivity) {

    suspend operator fun invoke() {
        // Each store emission becomes a GpsState. A newer state cancels an unfinished
        // GpsStateUpdater call.
        val isGpsEnabledFlow = ViewUtils.mapFlowState(
            owner    = activity.lifecycleScope,
            upstream = (activity.dataStore as SharedPreferencesDataStore).observe(activity.lifecycleScope),
            mapper   = { prefs -> GpsState(prefs) }
        )
        isGpsEnabledFlow.collectLatest(GpsStateUpdater(activity)::invoke)
    }
}
