package billingbase

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.UiState
import base.UiViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Base of the billing library's screens over a view model of type [VM] (the premium features'
 * list): a subclass gives its [uiState] and its view model ([uiViewModel]) and lets its binding go in
 * [releaseBinding] when its view is destroyed.
 */
abstract class ViewModelFragment<VM> : Fragment() {

    abstract val uiState: UiState

    abstract val uiViewModel: UiViewModel

    abstract fun releaseBinding()

    override fun onDestroyView() {
        super.onDestroyView()
        releaseBinding()
    }

    /** Collects [flow] with [action] while the view is at least started. */
    fun <T> collectFlow(flow: Flow<T>, action: suspend (T) -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { action(it) }
            }
        }
    }
}
