package app.photo.base

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.maps.binder.ViewUtils
import app.photo.lib.LibraryContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Base of the photo explorer library's view models: runs their work in the view model's scope and
 * hands what needs the screen (starting an activity, an error dialog) to the fragment that shows
 * it ([BaseFragment] collects [screenActions]).
 */
abstract class BaseViewModel : ViewModel() {

    /** What the showing fragment is to do, in order. */
    val screenActions = MutableSharedFlow<(Fragment) -> Unit>(extraBufferCapacity = 16)

    /** Runs [block] in the view model's scope. */
    fun execute(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch(block = block)
    }

    /** Sends [value] to [events]. */
    suspend fun <T> emitEvent(events: MutableSharedFlow<T>, value: T) {
        events.emit(value)
    }

    fun startActivity(intent: Intent) {
        screenActions.tryEmit { it.startActivity(intent) }
    }

    /** Shows [error] in the app's error dialog titled [title]. */
    fun showError(title: String, error: Throwable) {
        screenActions.tryEmit { ViewUtils.showErrorDialog(it.requireActivity(), title, error) }
    }

    fun getString(id: Int): String = requireNotNull(LibraryContext.instance).context.getString(id)
}
