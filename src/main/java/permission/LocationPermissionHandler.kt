package permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Asks for the fine-location permission and waits for the answer. Built while the activity's
 * context becomes available, because result launchers must be registered before it starts.
 */
class LocationPermissionHandler(private val activity: FragmentActivity) {
    private var pending: Continuation<Boolean>? = null

    private val launcher: ActivityResultLauncher<String> =
        activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            val continuation = pending
            pending = null
            continuation?.resume(granted)
        }

    /** True at once when the permission is held; otherwise shows the permission dialog. */
    suspend fun requestPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            return true
        }
        return suspendCancellableCoroutine { continuation ->
            pending = continuation
            continuation.invokeOnCancellation { pending = null }
            launcher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }
}
