package auth

import app.bundle.BundleBuilders
import app.session.Session
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import viewmodel.UiViewModel

/**
 * View model of the auth library's register form (InputBinding): signs up with an e-mail and a
 * password; each account signed up is emitted on [stateFlow].
 */
abstract class InputViewModel : UiViewModel() {

    /** The accounts signed up through this form. */
    abstract val stateFlow: MutableSharedFlow<Session>

    /** The form's error text. */
    val errorFlow: MutableStateFlow<String?> get() = uiState

    /** Signs up with [email] and [password]. */
    abstract fun signIn(email: String, password: String)

    /** What the register screen observes: the accounts signed up. */
    fun resultFlow(): Flow<Session> = stateFlow

    /** Shows [message] as the form's error. */
    fun MutableStateFlow<String?>.emitError(message: String) {
        value = message
    }

    /** Runs [block] in this view model's scope. */
    fun launchCoroutine(block: suspend CoroutineScope.() -> Unit): Job = launch(block)

    /** The string resource [id]. */
    fun getStringRes(id: Int): String = BundleBuilders.appContext().getString(id)
}
