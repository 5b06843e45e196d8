package app.sync.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.inject.ComponentManager
import app.inject.ComponentManagerHolder
import app.inject.FragmentComponentImpl
import app.scope.SyncScope
import app.viewmodel.ViewModelFactories
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Base of the cloud-sync library's screens that show a view model [VM]: a subclass sets its views
 * up in [onViewReady], hears its views' clicks in [onViewClicked] and lets its binding go in
 * [onBindingCleared]. As Hilt's generated base would, it has the screen's fields filled from the
 * activity's component when attached, and builds the view models the graph names.
 */
abstract class BaseFragment<VM> : Fragment(), View.OnClickListener, ComponentManagerHolder {
    abstract val syncScope: SyncScope

    abstract val viewModel: VM

    abstract fun onViewReady(savedInstanceState: Bundle?)

    abstract fun onViewClicked(viewId: Int)

    abstract fun onBindingCleared()

    @Volatile
    private var componentManager: ComponentManager? = null
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            (generatedComponent() as FragmentComponentImpl).activityComponent.injectSyncFragment(this as SyncFragment)
        }
    }

    override fun generatedComponent(): Any =
        (componentManager ?: synchronized(this) { componentManager ?: ComponentManager(this).also { componentManager = it } })
            .generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onBindingCleared()
    }

    override fun onClick(v: View) {
        onViewClicked(v.id)
    }

    /** Runs [action] on each value of [flow] while the view is at least started. */
    fun <T> collectOnView(flow: Flow<T>, action: suspend (T) -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { action(it) }
            }
        }
    }
}
