package app.check

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.permission.PermissionRationale
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Whether [permissions] are held, asked for through [fragment] when they are not. An empty list is
 * held at once. Built before the fragment is created, since result launchers must be registered
 * before it starts.
 */
class SuspendBooleanSource(private val fragment: Fragment, private val permissions: List<String>) {
    private var pending: Continuation<Boolean>? = null

    /** Asks for [rationale]'s permissions. */
    constructor(fragment: Fragment, rationale: PermissionRationale) : this(fragment, rationale.permissions)

    private val launcher: ActivityResultLauncher<Array<String>> =
        fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
            val continuation = pending
            pending = null
            continuation?.resume(granted.values.all { it })
        }

    /** True at once when every permission is held; otherwise shows the permission dialog. */
    suspend fun check(): Boolean {
        if (permissions.all { ContextCompat.checkSelfPermission(fragment.requireContext(), it) == PackageManager.PERMISSION_GRANTED }) {
            return true
        }
        return suspendCancellableCoroutine { continuation ->
            pending = continuation
            continuation.invokeOnCancellation { pending = null }
            launcher.launch(permissions.toTypedArray())
        }
    }

    /** Asks for the permissions as [check] does; whether they are held. */
    suspend fun request(): Boolean = check()
}
