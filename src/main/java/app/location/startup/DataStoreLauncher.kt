/*
 * Runs a fresh `DataStoreObserver` each time the activity reaches STARTED, cancels it below
 * STARTED, and suspends until the activity is destroyed.
 */
package app.location.startup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.melralor.gps.location.ui.MainActivity

class DataStoreLauncher(private val activity: MainActivity) {

    suspend operator fun invoke() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) { DataStoreObserver(activity)() }
    }
}
