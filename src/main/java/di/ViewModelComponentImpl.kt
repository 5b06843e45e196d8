/*
 * Creates view models on demand. Each map entry is a Provider that, when get is called, takes
 * shared objects from singletonComponent's providers and builds new helpers for that one view
 * model. The saved and map entries build the same export pipeline, each with its own AppConfig,
 * TrackExporter and MainHub from exportSettings. The account entry comes from a second map joined
 * with +, which keeps all keys because none repeat. Nothing is built when the component is
 * created, so a helper's failure shows up only when that view model is requested.
 */
package di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.auth2.AuthApiWrapper
import app.export.AppConfig
import app.export.ExportContext
import app.export.TrackExporter
import app.main.MainHub
import app.settings.impl.PreferenceSettings
import app.storage.DataStore
import app.profileinstaller.ProfileInstallerOps
import app.valnonix.ValnoNixRegistry
import com.melralor.gps.location.ui.front.FrontViewModelImpl
import com.melralor.gps.location.ui.saved.SavedViewModelImpl
import com.melralor.gps.location.ui.map.MapViewModelImpl
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider
import t4.AppLifecycleManager
import timer.TimerHelper
import androidx.lifecycle.lifecycleScope
import app.account.AccountHelper
import auth.AuthHelper
import com.melralor.gps.location.ui.account.AccountViewModelImpl
import data.SyncHelper

/**
 * Component for one view model: it carries the view model's SavedStateHandle, which the
 * view-model branch of ScopedProviderFactory hands to MapViewModelImpl.
 */
class ViewModelComponentImpl(val singletonComponent: AppComponent, val savedStateHandle: SavedStateHandle) : GeneratedComponent {

    /**
     * The injected view models by class name (Hilt's view-model map); the activity component names
     * the same classes in its viewModelKeys.
     */
    val viewModelProviders: Map<String, Provider<ViewModel>> = mapOf<String, Provider<ViewModel>>(
        FrontViewModelImpl::class.java.name to Provider {
            // The controller is fetched once, so the reader argument and its readerParams.provider
            // come from the same instance.
            val locationReader = singletonComponent.locationReaderControllerProvider.get()
            // Only TimerHelper is new here; the other arguments come from the singleton component
            // or AppLifecycleManager.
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
        },
        SavedViewModelImpl::class.java.name to Provider {
            // The context, store and file manager are fetched once, so AppConfig, TrackExporter,
            // its ExportContext and exportSettings all work on the same three objects.
            val context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.applicationContextModule)
            val dataStore = singletonComponent.storeProvider.get()
            val fileManager = singletonComponent.mediaFileManagerProvider.get()
            // AppConfig gets the file manager through apply after construction, not in its
            // constructor. The arguments are positional, so their order must follow
            // SavedViewModelImpl's parameters.
            SavedViewModelImpl(
                singletonComponent.dataManagerProvider.get(),
                fileManager,
                AppConfig(context, dataStore, singletonComponent.locationFormatter()).apply { manager = fileManager },
                TrackExporter(context, AuthApiWrapper(ExportContext(exportSettings(dataStore), fileManager)), fileManager),
                singletonComponent.locationReaderControllerProvider.get(),
                singletonComponent.connectivityMonitor(),
                ProfileInstallerOps(22),
                singletonComponent.drawResultSaver(),
                ProfileInstallerOps(8),
                ValnoNixRegistry,
                dataStore
            )
        },
        MapViewModelImpl::class.java.name to Provider {
            // Same set-up as the saved entry, but the file manager comes after TrackExporter here
            // and savedStateHandle comes last, matching MapViewModelImpl's own parameter order.
            val context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.applicationContextModule)
            val dataStore = singletonComponent.storeProvider.get()
            val fileManager = singletonComponent.mediaFileManagerProvider.get()
            MapViewModelImpl(
                singletonComponent.dataManagerProvider.get(),
                AppConfig(context, dataStore, singletonComponent.locationFormatter()).apply { manager = fileManager },
                TrackExporter(context, AuthApiWrapper(ExportContext(exportSettings(dataStore), fileManager)), fileManager),
                fileManager,
                singletonComponent.locationReaderControllerProvider.get(),
                singletonComponent.connectivityMonitor(),
                singletonComponent.drawResultSaver(),
                ProfileInstallerOps(8),
                ValnoNixRegistry,
                dataStore,
                savedStateHandle
            )
        }
    ) + accountViewModelProviders()

    // Account and cloud sync (gF): the app's account screen's view model.
    private fun accountViewModelProviders(): Map<String, Provider<ViewModel>> = mapOf(
        AccountViewModelImpl::class.java.name to Provider {
            // The data manager is fetched once, so the view model and its SyncHelper share it.
            val dataManager = singletonComponent.dataManagerProvider.get()
            // requireNotNull throws IllegalArgumentException if AppLifecycleManager.instance or
            // AccountHelper.service is still null, so this view model can be built only after both
            // are set. SyncHelper runs in the lifecycleScope of AppLifecycleManager's owner, not
            // in the view model's scope.
            AccountViewModelImpl(
                dataManager,
                SyncHelper(dataManager, requireNotNull(AppLifecycleManager.instance).lifecycleOwner.lifecycleScope),
                AuthHelper(requireNotNull(AccountHelper.service)),
            )
        },
    )

    // gA, saved locations: the exports' share texts (GPX descriptions) come from MainHub's
    // buildShareText role, which reads the context, the formatter and the coordinate format setting it holds
    // (DependencyProvider 11's imageStore).
    private fun exportSettings(dataStore: DataStore): MainHub =
        MainHub().apply {
            // Each call makes a new MainHub and fills its first, third and fourth slots; second is
            // not set here.
            first = ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.applicationContextModule)
            third = singletonComponent.locationFormatter()
            fourth = PreferenceSettings(dataStore)
        }
}
