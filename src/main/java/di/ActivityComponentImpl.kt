package di

import bluetooth.BluetoothRequests
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.auth2.AuthApiWrapper
import app.camera.compat.PhotoExplorer
import app.consent.ConsentHolder
import app.dispatch2.WearConnectivityManager
import app.draw.DrawManager
import app.export.ExportContext
import app.export.TrackExporter
import app.firebase.analytics.AnalyticsHost
import app.main.MainHub
import app.selbelia.SelbeLia
import app.settings.SettingsViewModel
import com.melralor.gps.location.ui.settings.SettingsFragment
import common.BillingManager
import files.FileLauncher
import t4.AppLifecycleManager
import com.melralor.gps.location.ui.MainActivity
import com.melralor.gps.location.ui.front.FrontFragment
import com.melralor.gps.location.ui.front.FrontViewModelImpl
import com.melralor.gps.location.ui.saved.SavedFragment
import com.melralor.gps.location.ui.saved.SavedViewModelImpl
import app.billing.PremiumManager
import app.map.PhotoManager
import app.profileinstaller.ProfileInstallerOps
import appservices.AppService
import com.google.android.gms.location.LocationServices
import featureservices.FeatureService
import geofence.GeofenceManager
import com.melralor.gps.location.ui.map.MapFragment
import com.melralor.gps.location.ui.map.MapViewModelImpl
import app.map.MapController
import app.map.MapDependencies
import app.sync.LocationCallback
import camera.CameraHelper
import markers.MarkerHelper
import settings.MapViewModelStore
import store.MarkerView
import android.Manifest
import android.os.Build
import app.check.SuspendBooleanSource
import app.drawing.PhotoDialogController
import app.export.AppConfig
import app.firebase.analytics.AnalyticsTracker
import app.screenshot.ScreenshotLauncher
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import gps.GpsEnabledHandler
import javax.inject.Provider
import locationsettings.LocationSettingsHelper
import permission.LocationPermissionHandler
import wear.WearInstallHelper
import app.sync.ui.SyncFragment
import com.melralor.gps.location.ui.account.AccountViewModelImpl

/**
 * Component for one activity. The activity-scoped helpers register their result launchers when
 * built, so the component must inject before the activity is created.
 */
class ActivityComponentImpl(val singletonComponent: AppComponent, val activity: FragmentActivity) : GeneratedComponent {

    val activityProvider: Provider<FragmentActivity> = Provider { activity }

    /**
     * The class names of the view models that a ViewModelComponentImpl builds; the fragments'
     * view-model factory hands out these and leaves the others to the fragment's default factory.
     */
    val viewModelKeys: Set<String> = setOf(
        FrontViewModelImpl::class.java.name, SavedViewModelImpl::class.java.name, MapViewModelImpl::class.java.name,
    ) + AccountViewModelImpl::class.java.name

    val gpsEnabledHandlerProvider: Provider<GpsEnabledHandler> = DoubleCheck.provider(Provider {
        val fragmentActivity = activityProvider.get()
        val gpsHandler = GpsEnabledHandler()
        gpsHandler.activity = fragmentActivity
        // Built while the context becomes available, before the activity starts, which is when
        // result launchers must be registered.
        gpsHandler.settingsLauncher = fragmentActivity.registerForActivityResult(StartActivityForResult()) { result ->
            gpsHandler.onSettingsResult(result)
        }
        gpsHandler
    })

    val locationPermissionHandlerProvider: Provider<LocationPermissionHandler> = DoubleCheck.provider(Provider {
        LocationPermissionHandler(activityProvider.get())
    })

    val locationSettingsHelperProvider: Provider<LocationSettingsHelper> = DoubleCheck.provider(Provider {
        LocationSettingsHelper()
    })

    val wearInstallHelperProvider: Provider<WearInstallHelper> = DoubleCheck.provider(Provider {
        WearInstallHelper(activityProvider.get())
    })

    /** Fills the @Inject fields of [MainActivity], as MainActivity_MembersInjector does. */
    fun injectMainActivity(activity: MainActivity) {
        activity.advertViewer = singletonComponent.advertViewerProvider.get()
        activity.wearInstallHelper = wearInstallHelperProvider.get()
        activity.locationPermissionHandler = locationPermissionHandlerProvider.get()
        activity.locationReader = singletonComponent.locationReaderControllerProvider.get()
        activity.gpsEnabledHandler = gpsEnabledHandlerProvider.get()
        activity.locationSettingsHelper = locationSettingsHelperProvider.get()
        activity.textPhoto = singletonComponent.textPhotoProvider.get()
        activity.localPrefs = singletonComponent.localPrefsProvider.get()
        activity.remoteConfig = singletonComponent.remoteConfigProvider.get()
        activity.analyticsViewer = singletonComponent.analyticsViewerProvider.get()
    }

    /**
     * Fills the @Inject fields of [fragment] that its base leaves (FrontFragment_MembersInjector's
     * part): the helpers of the app and the fragment's own routes, photo dialog and intents.
     */
    fun injectFrontFragment(fragment: FrontFragment) {
        val context = activityProvider.get()
        val dataStore = singletonComponent.storeProvider.get()
        val config = AppConfig(context, dataStore, singletonComponent.locationFormatter())
        val fileManager = singletonComponent.mediaFileManagerProvider.get()
        val mainHub = MainHub(fragment)
        val routing = SelbeLia(
            fragment, context, TrackExporter(context, AuthApiWrapper(ExportContext(mainHub, fileManager)), fileManager),
            mainHub, dataStore, DrawManager(), ConsentHolder(context, dataStore), PhotoExplorer(),
            singletonComponent.connectivityMonitor(), singletonComponent.locationReaderControllerProvider.get(), FileLauncher(),
        )
        fragment.mainNavigator = mainHub
        fragment.appStore = singletonComponent.appStoreProvider.get()
        fragment.photoDialogManager = PhotoDialogController(
            fragment, config, dataStore, singletonComponent.mediaFileManagerProvider.get(), storageRequest(fragment), routing,
        )
        fragment.intentGenerator = config
        fragment.dataStore = dataStore
        fragment.routing = routing
        fragment.locationTracker = singletonComponent.locationReaderControllerProvider.get()
        fragment.analytics = object : AnalyticsTracker {}
        fragment.tutorial = ScreenshotLauncher()
    }

    /**
     * Fills the settings screen's @Inject fields (its generated base's part): the app's settings,
     * billing, ads, analytics and location reader, and the screen's own router and Wear link.
     */
    fun injectSettingsFragment(fragment: SettingsFragment) {
        val context = activityProvider.get()
        val dataStore = singletonComponent.storeProvider.get()
        val fileManager = singletonComponent.mediaFileManagerProvider.get()
        val lifecycleManager = requireNotNull(AppLifecycleManager.instance)
        val locationReader = singletonComponent.locationReaderControllerProvider.get()
        val mainHub = MainHub(fragment)
        fragment.preferenceStore = singletonComponent.localPrefsProvider.get()
        fragment.intentGenerator = AppConfig(context, dataStore, singletonComponent.locationFormatter())
        fragment.dataStore = dataStore
        fragment.billing = BillingManager()
        fragment.advertViewer = singletonComponent.advertViewerProvider.get()
        fragment.routing = SelbeLia(
            fragment, context, TrackExporter(context, AuthApiWrapper(ExportContext(mainHub, fileManager)), fileManager),
            mainHub, dataStore, DrawManager(), ConsentHolder(0), PhotoExplorer(), singletonComponent.connectivityMonitor(),
            locationReader, FileLauncher(),
        )
        fragment.navigator = SettingsViewModel(
            context, dataStore, lifecycleManager, WearConnectivityManager(), singletonComponent.dataManagerProvider.get(),
            lifecycleManager.lifecycleOwner.lifecycleScope,
        )
        fragment.remoteConfig = singletonComponent.remoteConfigProvider.get()
        fragment.firebaseManager = AnalyticsHost.instance
        fragment.lifecycleManager = lifecycleManager
        fragment.locationReader = locationReader
    }

    /** Fills [MainActivity]'s data store, which its startup observers (ReaderParamsLauncher) follow. */
    fun injectMainActivityDataStore(activity: MainActivity) {
        activity.dataStore = singletonComponent.storeProvider.get()
    }

    /**
     * Fills the saved-locations screen's fields (its generated base's part): ads, its router, the
     * app's files, photo dialog and intents, paid features, photos, geofences, and the background
     * location and notification permissions a location's alert asks for.
     */
    fun injectSavedFragment(fragment: SavedFragment) {
        val context = activityProvider.get()
        val dataStore = singletonComponent.storeProvider.get()
        val config = AppConfig(context, dataStore, singletonComponent.locationFormatter())
        val fileManager = singletonComponent.mediaFileManagerProvider.get()
        val locationReader = singletonComponent.locationReaderControllerProvider.get()
        val mainHub = MainHub(fragment)
        val routing = SelbeLia(
            fragment, context, TrackExporter(context, AuthApiWrapper(ExportContext(mainHub, fileManager)), fileManager),
            mainHub, dataStore, DrawManager(), ConsentHolder(context, dataStore), PhotoExplorer(),
            singletonComponent.connectivityMonitor(), locationReader, FileLauncher(),
        )
        fragment.advertViewer = singletonComponent.advertViewerProvider.get()
        fragment.routing = routing
        fragment.appService = AppService(
            fileManager, PhotoDialogController(fragment, config, dataStore, fileManager, SuspendBooleanSource(
                fragment, if (Build.VERSION.SDK_INT <= 28) listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) else emptyList(),
            ), routing), config,
        )
        fragment.featureService = FeatureService(BillingManager())
        fragment.photoManager = PhotoManager(fragment, config, fileManager)
        fragment.geofenceManager = singletonComponent.geofenceManagerProvider.get()
        fragment.backgroundLocationPermissionHandler = SuspendBooleanSource(
            fragment, if (Build.VERSION.SDK_INT >= 29) listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION) else emptyList(),
        )
        fragment.notificationPermissionHandler = SuspendBooleanSource(
            fragment, if (Build.VERSION.SDK_INT >= 33) listOf(Manifest.permission.POST_NOTIFICATIONS) else emptyList(),
        )
    }

    /**
     * Fills the map screen's @Inject fields (MapFragment_MembersInjector's part): its router, photo
     * dialog and photos, the map's controller over the app's settings and location reader, the
     * geofences, and the permission requests of its location menus.
     */
    fun injectMapFragment(fragment: MapFragment) {
        val context = activityProvider.get()
        val dataStore = singletonComponent.storeProvider.get()
        val config = AppConfig(context, dataStore, singletonComponent.locationFormatter())
        val fileManager = singletonComponent.mediaFileManagerProvider.get()
        val locationReader = singletonComponent.locationReaderControllerProvider.get()
        val mainHub = MainHub(fragment)
        val routing = SelbeLia(
            fragment, context, TrackExporter(context, AuthApiWrapper(ExportContext(mainHub, fileManager)), fileManager),
            mainHub, dataStore, DrawManager(), ConsentHolder(context, dataStore), PhotoExplorer(),
            singletonComponent.connectivityMonitor(), locationReader, FileLauncher(),
        )
        val storagePermissions = if (Build.VERSION.SDK_INT <= 28) {
            listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else emptyList()
        fragment.routing = routing
        fragment.photoDialogManager = PhotoDialogController(
            fragment, config, dataStore, fileManager, SuspendBooleanSource(fragment, storagePermissions), routing,
        )
        fragment.mapManager = MapController(
            fragment, dataStore, MapDependencies(fragment, singletonComponent.connectivityMonitor()), locationReader,
            LocationCallback(locationReader),
        )
        fragment.intentGenerator = config
        fragment.mapViewModelStore = MapViewModelStore()
        fragment.dataStore = dataStore
        fragment.analytics = object : AnalyticsTracker {}
        fragment.tutorial = ScreenshotLauncher()
        fragment.markerHelper = MarkerHelper()
        fragment.cameraHelper = CameraHelper()
        fragment.startMarkerView = MarkerView()
        fragment.endMarkerView = MarkerView()
        fragment.photoManager = PhotoManager(fragment, config, fileManager)
        fragment.billing = BillingManager()
        fragment.geofenceManager = singletonComponent.geofenceManagerProvider.get()
        fragment.fileManager = fileManager
        fragment.backgroundLocationPermissionHandler = SuspendBooleanSource(
            fragment, if (Build.VERSION.SDK_INT >= 29) listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION) else emptyList(),
        )
        fragment.notificationPermissionHandler = SuspendBooleanSource(
            fragment, if (Build.VERSION.SDK_INT >= 33) listOf(Manifest.permission.POST_NOTIFICATIONS) else emptyList(),
        )
    }

    /**
     * The permission a photo needs to be put into the gallery: WRITE_EXTERNAL_STORAGE up to API 28 (as
     * the export's storage request asks); from API 29 the gallery takes it without one.
     */
    private fun storageRequest(fragment: FrontFragment): SuspendBooleanSource {
        val permissions = if (Build.VERSION.SDK_INT <= 28) {
            listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else emptyList()
        return SuspendBooleanSource(fragment, permissions)
    }

    // Settings: the settings screen's Bluetooth devices and the permission it asks first.
    fun injectSettingsFragmentDevices(fragment: SettingsFragment) {
        // Its own handler, registered on the fragment (injected at attach, before it is created):
        // the paired devices are read from API 31 only with BLUETOOTH_CONNECT.
        fragment.locationPermissionHandler = LocationPermissionHandler(activityProvider.get(), fragment,
            listOfNotNull(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.S }))
        fragment.bluetoothHandler = BluetoothRequests(activityProvider.get())
    }

    // Account and cloud sync (gF): the sync screen the account details show.
    /** Fills the sync screen's fields: the purchases it checks and its router. */
    fun injectSyncFragment(fragment: SyncFragment) {
        val context = activityProvider.get()
        val dataStore = singletonComponent.storeProvider.get()
        val fileManager = singletonComponent.mediaFileManagerProvider.get()
        val mainHub = MainHub(fragment)
        fragment.billing = app.billing.BillingManager()
        fragment.routing = SelbeLia(
            fragment, context, TrackExporter(context, AuthApiWrapper(ExportContext(mainHub, fileManager)), fileManager),
            mainHub, dataStore, DrawManager(), ConsentHolder(context, dataStore), PhotoExplorer(),
            singletonComponent.connectivityMonitor(), singletonComponent.locationReaderControllerProvider.get(), FileLauncher(),
        )
    }
}
