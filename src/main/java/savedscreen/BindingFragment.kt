package savedscreen

import advert.AdvertViewer
import analytics.Screen
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.inject.ComponentContextWrapper
import app.inject.ComponentManager
import app.inject.ComponentManagerHolder
import app.inject.FragmentComponentImpl
import analytics.TrackedScreen
import app.maps.binder.ViewUtils
import app.saved.SavedMenuClick
import app.viewmodel.ViewModelFactories
import com.melralor.gps.location.ui.saved.SavedFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.Preconditions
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
 *
 * Injected as the Hilt fragment bases are (see frontscreen.ViewModelFragment): the fragment's
 * component is built from its activity's one at attach, and the fields are filled from it once
 * (ActivityComponentImpl.injectSavedFragment).
 */
abstract class BindingFragment<VM : TabsViewModel> : Fragment(), View.OnClickListener, ComponentManagerHolder {
    lateinit var advertViewer: AdvertViewer

    private var contextWrapper: ComponentContextWrapper? = null
    private var contextChecked = false
    @Volatile
    private var componentManager: ComponentManager? = null
    private val componentLock = Any()
    private var injected = false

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
        // The screen's options menu, while the view is resumed; its items report their id as clicks do.
        (screenInfo() as? TrackedScreen)?.let { screen ->
            requireActivity().addMenuProvider(object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) = menuInflater.inflate(screen.menuRes, menu)

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    onItemClicked(menuItem.itemId)
                    return true
                }
            }, viewLifecycleOwner, Lifecycle.State.RESUMED)
        }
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

    /**
     * Views given this fragment as click listener, and the options menu's items, report their id
     * here: the saved screen's are its menu's (SavedMenuClick).
     */
    open fun onItemClicked(id: Int) {
        if (this is SavedFragment) {
            viewLifecycleOwner.lifecycleScope.launch { SavedMenuClick(this@BindingFragment, id)(this) }
        }
    }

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

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A wrapper from an earlier attach that resolves to another activity means the fragment
        // was retained across activities.
        val wrapper = contextWrapper
        Preconditions.checkState(
            wrapper == null || ComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureContextWrapper()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(ComponentContextWrapper(inflater, this))
    }

    override fun generatedComponent(): Any {
        val manager = componentManager ?: synchronized(componentLock) {
            componentManager ?: ComponentManager(this).also { componentManager = it }
        }
        return manager.generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun getContext(): Context? {
        if (super.getContext() == null && !contextChecked) {
            return null
        }
        ensureContextWrapper()
        return contextWrapper
    }

    private fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = ComponentContextWrapper(super.getContext(), this)
            contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    private fun inject() {
        if (!injected) {
            // Set before the lookup, so the fields are assigned at most once.
            injected = true
            val activityComponent = (generatedComponent() as FragmentComponentImpl).activityComponent
            if (this is SavedFragment) {
                activityComponent.injectSavedFragment(this)
            }
        }
    }
}
