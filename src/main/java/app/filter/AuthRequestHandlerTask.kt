package app.filter

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The login form's password-reset request for [email]: on success the form shows that the reset
 * was sent, on failure the error.
 */
class AuthRequestHandler(
    private val filter: CachedStringFilter,
    private val email: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        filter.handleRequestFailure(email)
    }
}
