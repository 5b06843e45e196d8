/*
 * Requests a password reset for the given email, then shows a localized confirmation on success or
 * a localized failure message with the error.
 */
package app.filter

import app.bundle.BundleBuilders
import com.quanoria.android.apps.auth.lib.R

internal suspend fun CachedStringFilter.handleRequestFailure(email: String) {
    val context = BundleBuilders.appContext()
    handler.requestPasswordReset(email).onSuccess { msg ->
        this.showMessage(this.messageState, context.getString(R.string.auth_lib_reset_sent))
    }.onFailure { e ->
        val msg = context.getString(R.string.auth_lib_reset_failed)
        this.showError(msg, e)
    }
}
