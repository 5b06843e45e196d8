/*
 * Asks for background location permission and then notification permission, and opens the radius
 * dialog for the given saved location only when both requests succeed.
 */
package app.saved

import app.location.SavedLocationData
import com.melralor.gps.location.ui.saved.SavedFragment as SavedListFragment
import kotlinx.coroutines.CoroutineScope

class BackgroundPermissionRequest(
    val fragment: SavedListFragment,
    val location: SavedLocationData
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // A refusal here returns before notifications are even requested.
        if (fragment.backgroundLocationPermissionHandler.request().not()) {
            return
        }
        if (fragment.notificationPermissionHandler.request()) {
            fragment.routing.showRadiusDialogFor(location)
        }
    }
}
