/*
 * Builds objects for three injection scopes from one Provider class: kind 0 treats the component
 * as ActivityComponentImpl, kind 1 as FragmentPermissionRequests, and any other kind selects the
 * view-model branch. Within each branch, id picks the object, and an id the branch lacks throws
 * AssertionError with that id. Collaborators come from the shared AppComponent, AppModule's static
 * factories and the scoped component. Each get() constructs a new object unless the caller wraps
 * this provider, as FragmentPermissionRequests does with DoubleCheck.
 */
package di

import android.os.Build
import bluetooth.BluetoothRequests
import com.melralor.gps.location.ui.account.AccountViewModelImpl
import com.melralor.gps.location.ui.front.FrontViewModelImpl
import com.melralor.gps.location.ui.map.MapViewModelImpl
import com.melralor.gps.location.ui.saved.SavedViewModelImpl
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.Preconditions
import export.ExportController
import javax.inject.Provider
import app.map.MapDependencies
import module.AppModule
import overlay.OverlayController
import overlay.OverlayRenderer
import permissions.PermissionRequest
import permissions.PermissionSpec
import rating.RatingPrompt
import app.settings.SettingsViewModel

/**
 * component must match kind; a mismatch fails with ClassCastException at the cast in get(), before
 * anything is built.
 */
class ScopedProviderFactory<T>(
    val appComponent: AppComponent,
    val component: GeneratedComponent,
    val id: Int,
    val kind: Int
) : Provider<T> {

    /**
     * The final as T is unchecked because T is erased; a kind and id paired with the wrong T fails
     * only where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): T {
        return when (this.kind) {
            0 -> {
                val activityComponent = this.component as ActivityComponentImpl
                when (this.id) {
                    // Returns the activity held by the component itself, without a provider call.
                    0 -> activityComponent.activity
                    // Builds a fine-location request and a bluetooth request bound to the
                    // activity, with the same string resources as the fragment-level case 1 below.
                    1 -> {
                        val store = appComponent.storeProvider.get()
                        val fragmentActivity = activityComponent.activityProvider.get()
                        val locationPermissions = listOf("android.permission.ACCESS_FINE_LOCATION")
                        val locationTitle = fragmentActivity.getString(2132017791)
                        val locationMessage = fragmentActivity.getString(2132017790)
                        val locationRequest = PermissionRequest(
                            fragmentActivity,
                            PermissionSpec(locationPermissions, locationMessage, locationTitle, null)
                        )
                        // activityProvider is asked again for the bluetooth request; each request
                        // receives whatever that call returns.
                        val bluetoothActivity = activityComponent.activityProvider.get()
                        // From API 31, bluetooth connect and scan are separate runtime
                        // permissions; an API 30 device, for example, gets only the legacy
                        // BLUETOOTH permission.
                        val bluetoothPermissions = if (Build.VERSION.SDK_INT >= 31) {
                            listOf("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN")
                        } else {
                            listOf("android.permission.BLUETOOTH")
                        }
                        val bluetoothTitle = bluetoothActivity.getString(2132017314)
                        val bluetoothMessage = bluetoothActivity.getString(2132017313)
                        val bluetoothRequest = PermissionRequest(
                            bluetoothActivity,
                            PermissionSpec(bluetoothPermissions, bluetoothMessage, bluetoothTitle, null)
                        )
                        // This three-argument constructor is the activity form; the fragment case
                        // below passes an extra byte.
                        BluetoothRequests(store, locationRequest, bluetoothRequest)
                    }
                    // The settings view model gets the activity plus a static value that
                    // requireNotNull rejects with IllegalArgumentException while it is null.
                    2 -> {
                        val fragmentActivity = activityComponent.activityProvider.get()
                        val deviceState = requireNotNull(C5.t_2.h)
                        val appScope = AppModule.provideAppScope()
                        val store = appComponent.storeProvider.get()
                        SettingsViewModel(fragmentActivity, deviceState, appScope, store)
                    }
                    else -> throw AssertionError(this.id)
                }
            }
            1 -> {
                // Fragment-scoped objects: fragmentComponent supplies the fragment, its permission
                // builders and its memoized providers.
                val fragmentComponent = this.component as FragmentPermissionRequests
                when (this.id) {
                    0 -> {
                        val fragment = fragmentComponent.fragment
                        val context = ApplicationContextModule_ProvideContextFactory.provideContext(
                            appComponent.applicationContextModule
                        )
                        val locationSharer = appComponent.locationSharer()
                        val imageStore = appComponent.imageStore()
                        val store = appComponent.storeProvider.get()
                        val imageLoader = AppModule.provideImageLoader()
                        val locationClient = appComponent.locationClient()
                        // requireNotNull throws IllegalArgumentException if this static value is
                        // still null when the map dependencies are first built.
                        val coordinates = requireNotNull(D0.e_2.c)
                        val connectivityMonitor = appComponent.connectivityMonitor()
                        val timeSource = AppModule.provideTimeSource()
                        val featureFlags = AppModule.provideFeatureFlags()
                        MapDependencies(
                            fragment,
                            context,
                            locationSharer,
                            imageStore,
                            store,
                            imageLoader,
                            locationClient,
                            coordinates,
                            connectivityMonitor,
                            timeSource,
                            featureFlags
                        )
                    }
                    1 -> {
                        val store = appComponent.storeProvider.get()
                        // Reuses the fragment component's fineLocationRequest, so its location
                        // texts match the other fragment-level requests.
                        val locationRequest = fragmentComponent.fineLocationRequest()
                        val fragment = fragmentComponent.fragment
                        // Same API 31 split as the activity case.
                        val bluetoothPermissions = if (Build.VERSION.SDK_INT >= 31) {
                            listOf("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN")
                        } else {
                            listOf("android.permission.BLUETOOTH")
                        }
                        val bluetoothTitle = fragment.getString(2132017314)
                        val bluetoothMessage = fragment.getString(2132017313)
                        val bluetoothRequest = PermissionRequest(
                            fragment,
                            PermissionSpec(bluetoothPermissions, bluetoothMessage, bluetoothTitle, null)
                        )
                        // The extra argument selects the fragment-scoped constructor
                        BluetoothRequests(store, locationRequest, bluetoothRequest, 0.toByte())
                    }
                    2 -> {
                        val fragment = fragmentComponent.fragment
                        val locationExporter = appComponent.locationExporter()
                        val store = appComponent.storeProvider.get()
                        val fileManager = appComponent.mediaFileManagerProvider.get()
                        val storageFragment = fragmentComponent.fragment
                        // WRITE_EXTERNAL_STORAGE is requested only on API 28 and below; an API 30
                        // device, for example, gets a spec with no permissions.
                        val storagePermissions = if (Build.VERSION.SDK_INT <= 28) {
                            listOf("android.permission.WRITE_EXTERNAL_STORAGE")
                        } else {
                            emptyList()
                        }
                        val storageTitle = storageFragment.getString(2132018353)
                        val storageMessage = storageFragment.getString(2132018352)
                        val storageRequest = PermissionRequest(
                            storageFragment,
                            PermissionSpec(storagePermissions, storageMessage, storageTitle, null)
                        )
                        // Taken from the component's memoized provider, so the export controller
                        // shares the fragment's single MapDependencies instead of building
                        // another.
                        val mapDependencies = fragmentComponent.mapDependenciesProvider.get()
                        ExportController(fragment, locationExporter, store, fileManager, storageRequest, mapDependencies)
                    }
                    3 -> {
                        val fragment = fragmentComponent.fragment
                        val store = appComponent.storeProvider.get()
                        // Taken from overlayRendererProvider, so the controller uses the same
                        // renderer the component hands out for id 4.
                        val overlayRenderer = fragmentComponent.overlayRendererProvider.get()
                        val timeSource = AppModule.provideTimeSource()
                        // A second provideTimeSource call supplies the value wrapped for the last
                        // argument, separate from the one passed directly.
                        val formatterTimeSource = AppModule.provideTimeSource()
                        OverlayController(fragment, store, overlayRenderer, timeSource, C4.k_2(formatterTimeSource))
                    }
                    4 -> {
                        val fragment = fragmentComponent.fragment
                        OverlayRenderer(fragment, appComponent.connectivityMonitor())
                    }
                    5 -> {
                        val fragment = fragmentComponent.fragment
                        val store = appComponent.storeProvider.get()
                        RatingPrompt(fragment, store)
                    }
                    else -> throw AssertionError(this.id)
                }
            }
            else -> {
                // Every kind other than 0 and 1 lands here; only id 2 reads component, so the
                // other ids build even when component is not a view-model component.
                when (this.id) {
                    0 -> {
                        val dataManager = appComponent.dataManagerProvider.get()
                        // Besides the data manager, the account view model needs the auth event
                        // handler from appComponent.
                        val authEventHandler = appComponent.authEventHandlerProvider.get()
                        val userInfo = requireNotNull(j3.b_2.b)
                        AccountViewModelImpl(dataManager, authEventHandler, userInfo)
                    }
                    1 -> {
                        val dataManager = appComponent.dataManagerProvider.get()
                        val timeSource = AppModule.provideTimeSource()
                        val radarSettingsMapper = appComponent.radarSettingsMapperProvider.get()
                        // requireNotNull throws IllegalArgumentException if this static value is
                        // null when the front view model is built.
                        val locationState = requireNotNull(i2.i_2.f)
                        val appScope = AppModule.provideAppScope()
                        val connectivityMonitor = appComponent.connectivityMonitor()
                        val exportFormatter = appComponent.exportFormatter()
                        val updateChecker = appComponent.updateChecker()
                        val store = appComponent.storeProvider.get()
                        FrontViewModelImpl(
                            dataManager,
                            timeSource,
                            radarSettingsMapper,
                            locationState,
                            appScope,
                            connectivityMonitor,
                            exportFormatter,
                            updateChecker,
                            store
                        )
                    }
                    2 -> {
                        val dataManager = appComponent.dataManagerProvider.get()
                        val locationExporter = appComponent.locationExporter()
                        val locationSharer = appComponent.locationSharer()
                        val fileManager = appComponent.mediaFileManagerProvider.get()
                        val timeSource = AppModule.provideTimeSource()
                        val connectivityMonitor = appComponent.connectivityMonitor()
                        val exportFormatter = appComponent.exportFormatter()
                        val shortLambda = K8.f_2(8)
                        val settings = Preconditions.checkNotNullFromProvides(l4.e_2.c)
                        val store = appComponent.storeProvider.get()
                        // Only this case casts component to ViewModelComponentImpl to pass its
                        // SavedStateHandle; any other component type throws ClassCastException
                        // here.
                        val savedStateHandle = (this.component as ViewModelComponentImpl).savedStateHandle
                        MapViewModelImpl(
                            dataManager,
                            locationExporter,
                            locationSharer,
                            fileManager,
                            timeSource,
                            connectivityMonitor,
                            exportFormatter,
                            shortLambda,
                            settings,
                            store,
                            savedStateHandle
                        )
                    }
                    3 -> {
                        val dataManager = appComponent.dataManagerProvider.get()
                        val fileManager = appComponent.mediaFileManagerProvider.get()
                        val locationExporter = appComponent.locationExporter()
                        val locationSharer = appComponent.locationSharer()
                        val timeSource = AppModule.provideTimeSource()
                        val connectivityMonitor = appComponent.connectivityMonitor()
                        // Uses both factory values, like LocationSaver: the argument-22 one goes
                        // before exportFormatter and the argument-8 one after it.
                        val longLambda = K8.f_2(22)
                        val exportFormatter = appComponent.exportFormatter()
                        val shortLambda = K8.f_2(8)
                        // checkNotNullFromProvides throws NullPointerException if this value is
                        // null.
                        val settings = Preconditions.checkNotNullFromProvides(l4.e_2.c)
                        val store = appComponent.storeProvider.get()
                        SavedViewModelImpl(
                            dataManager,
                            fileManager,
                            locationExporter,
                            locationSharer,
                            timeSource,
                            connectivityMonitor,
                            longLambda,
                            exportFormatter,
                            shortLambda,
                            settings,
                            store
                        )
                    }
                    else -> throw AssertionError(this.id)
                }
            }
        } as T
    }
}
