package ui

import android.content.Context
import androidx.lifecycle.ViewModel
import t4.AppLifecycleManager

/**
 * Base of the app's dialog view models: the app context they check against, and the network watch
 * and re-check their screen starts, stops and asks for while it is shown.
 */
abstract class UiViewModel : ViewModel() {

    /** The app's context; throws when AppLifecycleManager has no instance yet. */
    fun context(): Context = AppLifecycleManager.instance.context

    /** Starts watching the network while the screen is shown. */
    abstract fun startNetworkMonitoring()

    /** Stops the watch started by [startNetworkMonitoring]. */
    abstract fun stopNetworkMonitoring()

    /** Checks again when the screen comes back to the front. */
    abstract fun onRefresh()
}
