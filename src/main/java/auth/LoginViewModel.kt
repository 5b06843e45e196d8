/*
 * Validates login input on the calling thread and only then starts an asynchronous sign-in; a
 * validation failure is emitted to errorFlow and ends the call.
 */
package auth

import app.R
import app.account.AccountHelper
import app.auth2.AuthApiWrapper
import app.session.Session
import app.bundle.BundleBuilders.appContext
import app.camera.core.ServiceLocator.sessionStore
import kotlinx.coroutines.flow.MutableSharedFlow

class LoginViewModel : BaseViewModel() {

    val eventChannel = AuthApiWrapper(9)
    val validator = AccountHelper
    val authService = sessionStore()
    override val stateFlow = MutableSharedFlow<Session>()

    override fun signIn(email: String, password: String) {
        /* validate email */
        val message = validator.validateEmail(email)
        if (message != null) {
            errorFlow.emitError(message)
            return
        }
        /* validate password */
        if (password.length < 6) {
            // The minimum length of 6 appears twice, in the check and as the message argument, so
            // both must change together.
            errorFlow.emitError(appContext().getString(R.string.auth_lib_password_too_short, 6))
            return
        }

        launchCoroutine {
            signInCoroutine(this@LoginViewModel, email, password)
        }
    }
}
