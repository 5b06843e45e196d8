package app.map.async

import app.location.SavedLocationData
import com.melralor.gps.location.ui.map.MapFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Requests the background location permission and then the notification
 * permission; when both are granted, shows the radius dialog for the location.
 */
internal suspend fun MapFragment.backgroundPermissionCheck(
    locationData: SavedLocationData
) {
    val granted = backgroundLocationPermissionHandler.request()
    // Returns early, so notification permission is requested only after background location is
    // granted.
    if (!granted) return

    val notificationGranted = notificationPermissionHandler.request()
    if (notificationGranted) {
        routing.showRadiusDialogFor(locationData)
    }
}

/**
 * The map's notification item (ActionDispatchFunction 8) launched in the view's scope: runs
 * [backgroundPermissionCheck] for [locationData].
 */
class BackgroundPermissionCheck(
    val fragment: MapFragment,
    val locationData: SavedLocationData,
    val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.backgroundPermissionCheck(locationData)
}
