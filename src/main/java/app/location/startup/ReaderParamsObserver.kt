package app.location.startup

import androidx.lifecycle.lifecycleScope
import app.datastore.SharedPreferencesDataStore
import app.maps.binder.ViewUtils
import app.sync.ReaderParams
import com.melralor.gps.location.ui.MainActivity
import kotlinx.coroutines.flow.collectLatest

class ReaderParamsObserver(private val activity: MainActivity) {

    suspend operator fun invoke() {
        // Each store emission becomes ReaderParams. A newer value cancels an unfinished reader
        // update.
        val locationParamsFlow = ViewUtils.mapFlowState(
            owner    = activity.lifecycleScope,
            upstream = (activity.dataStore as SharedPreferencesDataStore).observe(activity.lifecycleScope),
            mapper   = { prefs -> ReaderParams(prefs) }
        )
        locationParamsFlow.collectLatest(LocationReaderUpdater(activity)::invoke)
    }
}
