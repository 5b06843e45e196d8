package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Base of the auth library's form view models: the error text the form shows ([uiState]), whether
 * its request is running ([state], read by the bindings) and its messages, the work it launches, and the clicks its screen hands
 * over.
 */
abstract class UiViewModel : ViewModel() {

    /** The error text the form shows; null when there is none. */
    @JvmField
    val uiState: MutableStateFlow<String?> = MutableStateFlow(null)

    /** Whether the form's request is running; the bindings show it on the form's divider. */
    @JvmField
    val state: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /** A message the form shows, such as the answer to a request; null when there is none. */
    @JvmField
    val messageState: MutableStateFlow<String?> = MutableStateFlow(null)

    /** Shows [message] as the error of [target]. */
    fun setError(target: MutableStateFlow<String?>, message: String?) {
        target.value = message
    }

    /** Shows [message] in [target]. */
    fun showMessage(target: MutableStateFlow<String?>, message: String?) {
        target.value = message
    }

    /** Shows [message] as the form's error; [e] is what failed. */
    fun showError(message: String, e: Throwable?) {
        uiState.value = message
    }

    /** Runs [block] in this view model's scope. */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)

    /** Handles a click on the view [viewId]; nothing unless the form says. */
    open suspend fun onClick(viewId: Int) {}
}
