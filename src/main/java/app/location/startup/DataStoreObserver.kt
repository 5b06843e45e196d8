package app.location.startup

import androidx.lifecycle.lifecycleScope
import app.datastore.SharedPreferencesDataStore
import app.maps.binder.ViewUtils
import com.melralor.gps.location.ui.MainActivity
import kotlinx.coroutines.flow.collectLatest
import settings.UnitPreferences

class DataStoreObserver(private val activity: MainActivity) {

    suspend operator fun invoke() {
        // Each store emission becomes UnitPreferences. collectLatest cancels a running sync when
        // newer preferences arrive.
        val unitsChangedFlow = ViewUtils.mapFlowState(
            owner   = activity.lifecycleScope,
            upstream = (activity.dataStore as SharedPreferencesDataStore).observe(activity.lifecycleScope),
            mapper  = { prefs -> UnitPreferences(prefs) }
        )
        unitsChangedFlow.collectLatest(CompassSyncJob(activity)::invoke)
    }
}
