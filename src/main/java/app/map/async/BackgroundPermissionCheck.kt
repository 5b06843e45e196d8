package app.map.async

import app.location.SavedLocationData
import com.melralor.gps.location.ui.map.MapFragment

/**
 * Requests the background location permission and then the notification
 * permission; when both are granted, shows the radius dialog for the location.
 */
internal suspend fun MapFragment.backgroundPermissionCheck(
    locationData: SavedLocationData
) {
    val granted = backgroundLocationPermissionHandler.requestPermission()
    // Returns early, so notification permission is requested only after background location is
    // granted.
    if (!granted) return

    val notificationGranted = notificationPermissionHandler.requestPermission()
    if (notificationGranted) {
        mapRouting.showRadiusDialogFor(locationData)
    }
}
