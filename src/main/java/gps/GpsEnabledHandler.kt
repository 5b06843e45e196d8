package gps

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Makes sure the GPS provider is on: when it is off, opens the location settings and waits until
 * the user comes back.
 */
class GpsEnabledHandler(private val activity: FragmentActivity) {
    private var pending: Continuation<Boolean>? = null

    private val settingsLauncher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onSettingsResult(result)
        }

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
