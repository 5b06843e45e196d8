package app.location.startup

import androidx.lifecycle.lifecycleScope
import app.datastore.SharedPreferencesDataStore
import app.sync.ReaderParams
import com.melralor.gps.location.ui.MainActivity
import flows.mapState
import kotlinx.coroutines.flow.collectLatest

class ReaderParamsObserver(private val activity: MainActivity) {

    suspend operator fun invoke() {
        // Each store emission becomes ReaderParams. A newer value cancels an unfinished reader
        // update.
        val locationParamsFlow = mapState(
            scope     = activity.lifecycleScope,
            flow      = (activity.dataStore as SharedPreferencesDataStore).observe(activity.lifecycleScope),
            transform = { prefs -> ReaderParams(prefs) }
        )
        locationParamsFlow.collectLatest(LocationReaderUpdater(activity)::invoke)
    }
}
