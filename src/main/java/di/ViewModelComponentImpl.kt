package di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.melralor.gps.location.ui.front.FrontViewModelImpl
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider
import t4.AppLifecycleManager
import timer.TimerHelper

/**
 * Component for one view model: it carries the view model's SavedStateHandle, which the
 * view-model branch of ScopedProviderFactory hands to MapViewModelImpl.
 */
class ViewModelComponentImpl(val singletonComponent: AppComponent, val savedStateHandle: SavedStateHandle) : GeneratedComponent {

    /**
     * The injected view models by class name (Hilt's view-model map); the activity component names
     * the same classes in its viewModelKeys.
     */
    val viewModelProviders: Map<String, Provider<ViewModel>> = mapOf(
        FrontViewModelImpl::class.java.name to Provider {
            val locationReader = singletonComponent.locationReaderControllerProvider.get()
            FrontViewModelImpl(
                singletonComponent.dataManagerProvider.get(),
                locationReader,
                TimerHelper(),
                locationReader.readerParams.provider,
                AppLifecycleManager.instance,
                singletonComponent.connectivityMonitor(),
                singletonComponent.drawResultSaver(),
                singletonComponent.locationFormatter(),
                singletonComponent.storeProvider.get()
            )
        }
    )
}
