package gps

import android.app.PendingIntent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.google.android.gms.location.SettingsClient
import kotlinx.coroutines.tasks.await

object ResolutionRequests {

    /**
     * Checks the location settings a high-accuracy request needs. Returns the intent of the dialog
     * that turns them on, or null when they are already on or no dialog can fix them.
     */
    suspend fun request(settingsClient: SettingsClient): PendingIntent? {
        val request = LocationSettingsRequest.Builder()
            .addLocationRequest(LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10_000L).build())
            .build()
        return try {
            settingsClient.checkLocationSettings(request).await()
            null
        } catch (e: ResolvableApiException) {
            e.resolution
        } catch (e: ApiException) {
            null
        }
    }
}
