/*
 * Performs a sign-in through the view model's API wrapper and maps its Result onto the view model.
 * Success stores and emits the session, then starts a logging sign-in on the current activity;
 * failure shows an error message chosen from the ApiError body.
 */
package auth

import app.R
import androidx.lifecycle.lifecycleScope
import app.auth3.SecureSessionStore
import t4.AppLifecycleManager
import app.net.ApiError
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal suspend fun signInCoroutine(viewModel: LoginViewModel, email: String, password: String) {
    val result = viewModel.eventChannel.authenticate(email, password)
    if (result.isSuccess) {
        val session = result.getOrThrow()
        (viewModel.authService as SecureSessionStore).updateSession(session)
        viewModel.stateFlow.emit(session)
        val activity = requireNotNull(AppLifecycleManager.instance).currentActivity()
        // The logging sign-in is skipped when no activity is current.
        if (activity != null) {
            val scope = activity.lifecycleScope
            scope.launch {
                authLogCoroutine(activity, email, password)
            }
        }
    }
    val error = result.exceptionOrNull()
    if (error != null) {
        (error as? ApiError)?.let { apiError ->
            val code = runCatching {
                val errorBody = apiError.errorBody ?: throw IllegalArgumentException("Required value was null.")
                val json = Json.decodeFromString(JsonElement.serializer(), errorBody)
                    .jsonObject
                    .getValue("error_code")
                    .jsonPrimitive
                json.int
            }.getOrNull()
            // Only code 712 maps to the email-taken message; returning here keeps the generic
            // message from also showing.
            if (code == 712) {
                viewModel.showError(viewModel.getStringRes(R.string.auth_lib_email_taken), error)
                return
            }
        }

        viewModel.showError(viewModel.getStringRes(R.string.auth_lib_register_failed), error)
    }
}
