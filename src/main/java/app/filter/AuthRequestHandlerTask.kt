package app.filter

import app.bundle.BundleBuilders
import com.quanoria.android.apps.auth.lib.R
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
        val context = BundleBuilders.appContext()
        filter.handler.requestPasswordReset(email).onSuccess {
            filter.showMessage(filter.messageState, context.getString(R.string.auth_lib_reset_sent))
        }.onFailure { e ->
            filter.showError(context.getString(R.string.auth_lib_reset_failed), e)
        }
    }
}
