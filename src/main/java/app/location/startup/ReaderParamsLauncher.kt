/*
 * Runs a fresh `ReaderParamsObserver` while the activity is at least STARTED, and cancels it when
 * the activity falls below STARTED.
 */
package app.location.startup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.melralor.gps.location.ui.MainActivity

class ReaderParamsLauncher(private val activity: MainActivity) {

    suspend operator fun invoke() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) { ReaderParamsObserver(activity)() }
    }
}
