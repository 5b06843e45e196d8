package settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceFragmentCompat
import app.inject.ComponentContextWrapper
import app.inject.ComponentManager
import app.inject.ComponentManagerHolder
import app.inject.FragmentComponentImpl
import app.viewmodel.ViewModelFactories
import com.melralor.gps.location.ui.settings.SettingsFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.Preconditions

/**
 * Hilt base of the settings screen (SettingsFragment): the fragment's component is built from its
 * activity's one at attach, and the screen's @Inject fields are filled from it once
 * (ActivityComponentImpl.injectSettingsFragment), as the app's other Hilt bases do (see
 * app.dialogs.BaseFragmentD).
 */
abstract class BaseSettingsFragment : PreferenceFragmentCompat(), ComponentManagerHolder {
    private var contextWrapper: ComponentContextWrapper? = null
    private var contextChecked = false
    @Volatile
    private var componentManager: ComponentManager? = null
    private val componentLock = Any()
    private var injected = false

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
            activityComponent.injectSettingsFragment(this as SettingsFragment)
            activityComponent.injectSettingsFragmentDevices(this)
        }
    }
}
