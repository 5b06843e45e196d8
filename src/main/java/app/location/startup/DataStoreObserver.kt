package app.location.startup

import androidx.lifecycle.lifecycleScope
import app.datastore.SharedPreferencesDataStore
import com.melralor.gps.location.ui.MainActivity
import flows.mapState
import kotlinx.coroutines.flow.collectLatest
import settings.UnitPreferences

class DataStoreObserver(private val activity: MainActivity) {

    suspend operator fun invoke() {
        // Each store emission becomes UnitPreferences. collectLatest cancels a running sync when
        // newer preferences arrive.
        val unitsChangedFlow = mapState(
            scope     = activity.lifecycleScope,
            flow      = (activity.dataStore as SharedPreferencesDataStore).observe(activity.lifecycleScope),
            transform = { prefs -> UnitPreferences(prefs) }
        )
        unitsChangedFlow.collectLatest(CompassSyncJob(activity)::invoke)
    }
}
