package gps

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Makes sure the GPS provider is on: when it is off, opens the location settings through
 * [settingsLauncher] and waits until the user comes back. The activity component sets [activity]
 * and registers [settingsLauncher] while the activity's context becomes available.
 */
class GpsEnabledHandler {
    lateinit var activity: FragmentActivity
    lateinit var settingsLauncher: ActivityResultLauncher<Intent>
    private var pending: Continuation<Boolean>? = null

    private fun isGpsEnabled(): Boolean {
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    fun onSettingsResult(result: ActivityResult) {
        val continuation = pending
        pending = null
        continuation?.resume(isGpsEnabled())
    }

    /** True when GPS is on, at once or after the settings screen. */
    suspend fun ensureEnabled(): Boolean {
        if (isGpsEnabled()) return true
        return suspendCancellableCoroutine { continuation ->
            pending = continuation
            continuation.invokeOnCancellation { pending = null }
            settingsLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }
}
