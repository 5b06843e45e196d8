/*
 * Maps each data store update to a `GpsState` and passes it to `GpsStateUpdater`.
 */
package app.location.startup

import androidx.lifecycle.lifecycleScope
import app.datastore.SharedPreferencesDataStore
import com.melralor.gps.location.ui.MainActivity
import flows.mapState
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest

class GpsStateObserver(private val activity: MainActivity) {

    /**
     * The observation lives only inside this `coroutineScope`, so leaving STARTED stops it. The
     * cast throws if `dataStore` has another type.
     */
    suspend operator fun invoke(): Unit = coroutineScope {
        val isGpsEnabledFlow = mapState(
            scope     = this,
            flow      = (activity.dataStore as SharedPreferencesDataStore).observe(this),
            transform = { prefs -> GpsState(prefs) }
        )
        // A newer `GpsState` cancels an update that is still running.
        isGpsEnabledFlow.collectLatest(GpsStateUpdater(activity)::invoke)
    }
}
