/*
 * Handles a geofence broadcast: for each saved location whose id is among the triggering ids, it
 * sends a notification when shouldNotify allows, then deletes that location's key from dataStore;
 * any failure is logged and recorded.
 */
package geofence

import android.content.Intent
import android.util.Log

import app.datastore.DeleteKey

import com.melralor.gps.location.model.notification.GeofenceReceiver

private const val TAG = "halo_my_gps"

suspend fun GeofenceReceiver.cleanupReceiver(intent: Intent) {
    runCatching {
        val triggeredIds = extractTriggeringLocations(intent).getOrThrow()
        val allLocations = dataManager.get()

        // Identify locations that triggered the geofence
        val triggeredLocations = allLocations.filter { it.id in triggeredIds }

        // Process notifications for each triggered location
        triggeredLocations.forEach { location ->
            if (shouldNotify(location.id)) {
                // getOrThrow makes a failed notification stop the loop, so later locations keep
                // their keys.
                sendNotification(location).getOrThrow()
            }
            dataStore.edit(DeleteKey(this, location.id))
        }
    }.onFailure {
        Log.d(TAG, it.toString(), it)
        firebaseManager.recordException(it, mapOf())
    }
}
