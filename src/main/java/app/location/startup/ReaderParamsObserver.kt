/*
 * Maps each data store update to `ReaderParams` and passes it to `LocationReaderUpdater`.
 */
package app.location.startup

import androidx.lifecycle.lifecycleScope
import app.datastore.SharedPreferencesDataStore
import app.sync.ReaderParams
import com.melralor.gps.location.ui.MainActivity
import flows.mapState
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest

class ReaderParamsObserver(private val activity: MainActivity) {

    /**
     * The observation is bound to this `coroutineScope`, so it ends when the lifecycle cancels the
     * call. The cast throws if `dataStore` is not a `SharedPreferencesDataStore`.
     */
    suspend operator fun invoke(): Unit = coroutineScope {
        val locationParamsFlow = mapState(
            scope     = this,
            flow      = (activity.dataStore as SharedPreferencesDataStore).observe(this),
            transform = { prefs -> ReaderParams(prefs) }
        )
        // `collectLatest` drops an unfinished update when newer params arrive.
        locationParamsFlow.collectLatest(LocationReaderUpdater(activity)::invoke)
    }
}
