package base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.fragment.Context2
import app.maps.binder.ViewUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import viewmodel.UiViewModel

/**
 * Base of the library screens that show a view model of type [VM]. A subclass names its screen in
 * [getAnalyticsScreen], gives its view model in [getViewModel], sets its views up in
 * [onViewCreated] (savedInstanceState only) and lets its binding go in [releaseBinding]. Views
 * given this fragment as click listener report their id to [onEvent].
 */
abstract class BaseFragment<VM> : Fragment(), View.OnClickListener {

    abstract fun getAnalyticsScreen(): ScreenInfo

    abstract fun getViewModel(): Any?

    abstract fun onEvent(viewId: Int)

    abstract fun releaseBinding()

    abstract fun onViewCreated(savedInstanceState: Bundle?)

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(savedInstanceState)
        // A form's error and message texts show in the app's message dialog, each once: a shown
        // text is cleared, so the same text of a next refused attempt shows again.
        (getViewModel() as? UiViewModel)?.let { viewModel ->
            for (texts in listOf(viewModel.uiState, viewModel.messageState)) {
                collectFlow(texts) { text -> text?.let { ViewUtils.showInfoMessage(this, it); texts.value = null } }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseBinding()
    }

    override fun onClick(v: View) {
        onEvent(v.id)
    }

    /** The activity this screen is shown in. */
    fun context2(): Context2 = requireActivity() as Context2

    /**
     * Collects [flow] with [action] while the view is at least started; the collection stops with
     * the view.
     */
    fun <T> collectFlow(flow: Flow<T>, action: suspend (T) -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { action(it) }
            }
        }
    }
}
