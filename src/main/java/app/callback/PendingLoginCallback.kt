package app.callback

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * A Facebook login waiting for the login screen's result ([kind] 2): [continuation] gets the access
 * token, the failure, or null when the login was cancelled.
 */
class PendingLoginCallback(
    private val continuation: CancellableContinuation<Result<com.facebook.a_2>?>,
    val kind: Int
) {
    fun resume(result: Result<com.facebook.a_2>?) = continuation.resume(result)
}
