package frontscreen

import advert.AdvertViewer
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.inject.ComponentContextWrapper
import app.inject.ComponentManager
import app.inject.ComponentManagerHolder
import app.inject.FragmentComponentImpl
import app.sync.LocationReaderController
import app.viewmodel.ViewModelFactories
import com.melralor.gps.location.ui.front.FrontFragment
import com.melralor.gps.location.ui.map.MapFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.Preconditions
import gps.GpsEnabledHandler
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import permission.LocationPermissionHandler
import screen.FragmentConfig

/**
 * Base of the app's screen fragments that show a view model [VM]. A subclass describes itself in
 * [createConfig], sets its views up in [onViewCreated] (savedInstanceState only) and lets them go in
 * [onViewDestroyed]. Views given this fragment as click listener report their id to
 * [onItemClicked].
 *
 * Injected as the Hilt fragment bases are (see app.dialogs.BaseFragmentD): the fragment's
 * component is built from its activity's one at attach, and the @Inject fields are filled from it
 * once: the app's location reader and the activity's location permission, GPS and ad helpers, and
 * the home screen's own fields (ActivityComponentImpl.injectFrontFragment).
 */
abstract class ViewModelFragment<VM : ViewModel> : Fragment(), View.OnClickListener, ComponentManagerHolder {
    @Inject
    lateinit var advertViewer: AdvertViewer
    @Inject
    lateinit var locationReader: LocationReaderController
    @Inject
    lateinit var locationPermissionHandler: LocationPermissionHandler
    @Inject
    lateinit var gpsEnabledHandler: GpsEnabledHandler

    private var contextWrapper: ComponentContextWrapper? = null
    private var contextChecked = false
    @Volatile
    private var componentManager: ComponentManager? = null
    private val componentLock = Any()
    private var injected = false

    abstract val viewModel: VM

    /** The screen's config, built once by [createConfig]. */
    val config: FragmentConfig by lazy { createConfig() }

    abstract fun createConfig(): FragmentConfig

    abstract fun onItemClicked(id: Int)

    abstract fun onViewCreated(savedInstanceState: Bundle?)

    abstract fun onViewDestroyed()

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onViewDestroyed()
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
        // Views inflated through this fragment get the component wrapper as their context.
        return inflater.cloneInContext(ComponentContextWrapper(inflater, this))
    }

    override fun generatedComponent(): Any {
        // At most one ComponentManager is created, and other threads see it fully built.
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
            advertViewer = activityComponent.singletonComponent.advertViewerProvider.get()
            locationReader = activityComponent.singletonComponent.locationReaderControllerProvider.get()
            locationPermissionHandler = activityComponent.locationPermissionHandlerProvider.get()
            gpsEnabledHandler = activityComponent.gpsEnabledHandlerProvider.get()
            // The home screen's own fields, as its generated base would inject them.
            if (this is FrontFragment) {
                activityComponent.injectFrontFragment(this)
            }
            if (this is MapFragment) {
                activityComponent.injectMapFragment(this)
            }
        }
    }
}
