package app.location.startup

import com.melralor.gps.location.ui.MainActivity

/**
 * A setting changed while the activity is started that turns device location on asks for the
 * permission and then for location on, as the start does (MainActivity.requestLocationAccess).
 */
class GpsStateUpdater(private val activity: MainActivity) {
    private var previous: GpsState? = null

    suspend operator fun invoke(state: GpsState) {
        // The first state of each start is the one the activity's own request already covers.
        val changed = previous != null && previous != state
        previous = state
        if (changed && state.isGpsEnabled && activity.locationPermissionHandler.requestPermission()) {
            activity.gpsEnabledHandler.ensureEnabled()
        }
    }
}
