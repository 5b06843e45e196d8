/*
 * Runs a fresh `GpsStateObserver` while the activity is at least STARTED, restarting it on every
 * return to STARTED.
 */
package app.location.startup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.melralor.gps.location.ui.MainActivity

class GpsStateLauncher(private val activity: MainActivity) {

    suspend operator fun invoke() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) { GpsStateObserver(activity)() }
    }
}
