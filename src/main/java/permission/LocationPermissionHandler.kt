package permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Asks for the fine-location permission (and any further [permissions] a screen needs) and waits
 * for the answer. Built while the activity's context becomes available, because result launchers
 * must be registered before [caller] (the activity, or a fragment not yet created) starts.
 */
class LocationPermissionHandler(
    private val activity: FragmentActivity,
    caller: ActivityResultCaller = activity,
    private val permissions: List<String> = listOf(Manifest.permission.ACCESS_FINE_LOCATION),
) {
    private var pending: Continuation<Boolean>? = null

    private val launcher: ActivityResultLauncher<Array<String>> =
        caller.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            val continuation = pending
            pending = null
            continuation?.resume(results.isNotEmpty() && results.values.all { it })
        }

    /** True at once when the permissions are held; otherwise shows the permission dialog. */
    suspend fun requestPermission(): Boolean {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            return true
        }
        return suspendCancellableCoroutine { continuation ->
            pending = continuation
            continuation.invokeOnCancellation { pending = null }
            launcher.launch(missing.toTypedArray())
        }
    }
}
