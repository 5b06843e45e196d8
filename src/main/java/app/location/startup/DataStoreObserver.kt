/*
 * Maps each data store update to `UnitPreferences` and passes it to `CompassSyncJob`.
 */
package app.location.startup

import androidx.lifecycle.lifecycleScope
import app.datastore.SharedPreferencesDataStore
import com.melralor.gps.location.ui.MainActivity
import flows.mapState
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import settings.UnitPreferences

class DataStoreObserver(private val activity: MainActivity) {

    /**
     * `coroutineScope` binds the `mapState` scope to this call, so when the launcher cancels it
     * the store observation stops too. The cast throws if `dataStore` is not a
     * `SharedPreferencesDataStore`.
     */
    suspend operator fun invoke(): Unit = coroutineScope {
        val unitsChangedFlow = mapState(
            scope     = this,
            flow      = (activity.dataStore as SharedPreferencesDataStore).observe(this),
            transform = { prefs -> UnitPreferences(prefs) }
        )
        // `collectLatest` cancels an unfinished sync when a newer value arrives.
        unitsChangedFlow.collectLatest(CompassSyncJob(activity)::invoke)
    }
}
