package savedscreen

import advert.AdvertViewer
import analytics.Screen
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.maps.binder.ViewUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import tabs.TabsViewModel

/**
 * Base of the screens that keep their view model in their data binding. A subclass creates the
 * binding in onCreateView, names its screen in [screenInfo], sets its views up in [setupViews]
 * (savedInstanceState only), lets the binding go in [releaseBinding] and gives its view model in
 * [requireViewModel]. [onRefreshed] is called with the shown page when the user pulls to refresh.
 * While the view is started, what the view model hands the screen (errors, intents, success and
 * warning texts) is shown; the view model hears when the screen is resumed and stopped.
 */
abstract class BindingFragment<VM : TabsViewModel> : Fragment(), View.OnClickListener {
    lateinit var advertViewer: AdvertViewer

    abstract fun screenInfo(): Screen

    abstract fun onRefreshed(position: Int)

    abstract fun releaseBinding()

    abstract fun setupViews(savedInstanceState: Bundle?)

    abstract fun requireViewModel(): VM

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = requireViewModel()
        collectFlow(viewModel.screenActions) { it(this) }
        collectFlow(viewModel.successMessages) { ViewUtils.showSuccessMessage(this, it) }
        collectFlow(viewModel.warningMessages) { ViewUtils.showInfoMessage(this, it) }
        setupViews(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        requireViewModel().onResumed()
    }

    override fun onStop() {
        super.onStop()
        requireViewModel().onStopped()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseBinding()
    }

    /** Views given this fragment as click listener report their id here. */
    open fun onItemClicked(id: Int) = Unit

    override fun onClick(v: View) {
        onItemClicked(v.id)
    }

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
