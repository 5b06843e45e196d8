package di

import androidx.preference.PreferenceManager
import androidx.room.Room
import app.bridge.AppHelper
import app.download.MediaFileManager
import app.draw.DrawManager
import app.drawing.DrawResultSaver
import app.imagecache.LegacyMigrator
import app.migration.LocationMigration
import app.overlay.ImageSource
import app.sync3.DataManager
import com.melralor.gps.location.model.database.LocationDatabase
import app.location.format.LocationFormatter
import app.datastore.SharedPreferencesDataStore
import app.storage.DataStore
import app.sync.LocationReaderController
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import com.google.android.gms.internal.measurement.K1_2
import data.DataManagerImpl
import data.location.LocationRepository
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import photo.TextPhoto
import prefs.LocalPrefs
import advert.AdvertViewer
import analytics.AnalyticsViewer
import config.RemoteConfig
import net.ApiEndpoints
import store.AppStore
import t4.AppLifecycleManager
import androidx.core.app.NotificationManagerCompat
import app.billing.PremiumManager
import app.profileinstaller.ProfileInstallerOps
import com.melralor.gps.location.model.notification.GeofenceReceiver
import com.melralor.gps.location.model.notification.GeofenceReceiver_GeneratedInjector
import geofence.GeofenceManager
import geofencing.GeofencingStandIn
import mapper.ModelMapper
import app.sync3.AuthEventHandler
import app.sync3.RecordMergeJob
import app.sync3.SerializedRecordMergeJob
import app.sync3.StartedLifecycleJob
import app.account.AccountHelper
import app.applet.MainApplet
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.melralor.gps.location.model.cloud.UploadWorker
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import network.ConnectivityMonitor
import prefs.SyncSettings
import app.net.ApiClient
import app.export.AppConfig
import app.photo.content.PreviewContentProvider
import app.sync3.SyncRepository
import media.isAvailable
import photo.model.PhotoRecord

/**
 * Application component (singleton scope). Each provider is DoubleCheck-wrapped, so each object is
 * built once per application.
 */
class AppComponent(val applicationContextModule: ApplicationContextModule) : GeneratedComponent,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint, GeofenceReceiver_GeneratedInjector {

    /** The app's settings: the default preferences, which the settings screen writes. */
    val storeProvider: Provider<DataStore> = DoubleCheck.provider(Provider {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)
        SharedPreferencesDataStore(
            PreferenceManager.getDefaultSharedPreferences(context),
            context.packageName + "_preferences"
        )
    })

    val localPrefsProvider: Provider<LocalPrefs> = DoubleCheck.provider(Provider {
        LocalPrefs(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule))
    })

    /** The app's location reader, which the app creates at its start. */
    val locationReaderControllerProvider: Provider<LocationReaderController> =
        Provider { requireNotNull(LocationReaderController.instance) }

    val textPhotoProvider: Provider<TextPhoto> = DoubleCheck.provider(Provider { TextPhoto() })

    val advertViewerProvider: Provider<AdvertViewer> = DoubleCheck.provider(Provider { AdvertViewer() })

    val analyticsViewerProvider: Provider<AnalyticsViewer> = DoubleCheck.provider(Provider { AnalyticsViewer() })

    val remoteConfigProvider: Provider<RemoteConfig> = DoubleCheck.provider(Provider { RemoteConfig() })

    val appStoreProvider: Provider<AppStore> = DoubleCheck.provider(Provider { AppStore() })

    /**
     * The helper the map, saved-locations and home screens format locations and find photos with.
     * Not scoped: each call makes a new one, its slots set for that role: the context, the
     * location formatter, the media files and the servers.
     */
    fun connectivityMonitor(): AppHelper = AppHelper().apply {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)
        config = context
        handle = LocationFormatter(context)
        cache = mediaFileManagerProvider.get()
        holder = ServiceLocator(ApiEndpoints())
    }

    /** The app's photo and export files. */
    val mediaFileManagerProvider: Provider<MediaFileManager> = DoubleCheck.provider(Provider {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)
        MediaFileManager(context, Dispatchers.IO, AppLifecycleManager.instance)
    })

    /**
     * The saved locations, in the database "gps_location_history" (as DependencyProvider builds
     * it). A database already stored on LocationDatabase is reused; otherwise the one built here is
     * stored there. Photos stored before the current photo format are re-drawn by LegacyMigrator
     * as the locations are read.
     */
    val dataManagerProvider: Provider<DataManager> = DoubleCheck.provider(Provider {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)
        val store = storeProvider.get()
        val migrator = LegacyMigrator(ImageSource(context, store), mediaFileManagerProvider.get(), store, DrawManager())
        val instance = LocationDatabase.instance
        val dbDao = if (instance != null) {
            instance.locationDao()
        } else {
            val database = Room.databaseBuilder(context.applicationContext, LocationDatabase::class.java, "gps_location_history")
                .addMigrations(
                    LocationMigration.MIGRATION_1_2,
                    LocationMigration.MIGRATION_2_3,
                    LocationMigration.MIGRATION_3_4,
                    LocationMigration.MIGRATION_4_5,
                    LocationMigration.MIGRATION_5_6,
                    LocationMigration.MIGRATION_6_7
                )
                .build()
            LocationDatabase.instance = database
            database.locationDao()
        }
        val locationDao = Preconditions.checkNotNullFromProvides(dbDao)
        val syncClient = K1_2(Dispatchers.IO, 29, Json { ignoreUnknownKeys = true })
        DataManagerImpl(LocationRepository(migrator, locationDao), syncClient, mediaFileManagerProvider.get()).also {
            // gA, cloud sync: the cloud's records are merged into these saved locations.
            syncClient.b = K1_2.Records(syncClient, SerializedRecordMergeJob(RecordMergeJob(it), syncClient))
        }
    })

    /** Formats locations in the settings' units. */
    fun locationFormatter(): LocationFormatter =
        LocationFormatter(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule))

    /** Draws the location rows onto a picked photo and saves the result among the media files. */
    fun drawResultSaver(): DrawResultSaver {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)
        val store = storeProvider.get()
        return DrawResultSaver(ImageSource(context, store), mediaFileManagerProvider.get(), store, DrawManager())
    }

    /** No flag turns the fragments' getContext fix off, so it stays on. */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

    // gD, proximity notifications: one geofence manager for the app, hearing of each change of the
    // saved locations (their notification radii) and of premium; Play services' geofencing is its
    // stand-in. The geofence receiver's fields (GeofenceReceiver_GeneratedInjector).
    val geofenceManagerProvider: Provider<GeofenceManager> = DoubleCheck.provider(Provider {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)
        val premium = requireNotNull(PremiumManager.instance)
        GeofenceManager(
            context, GeofencingStandIn(context), dataManagerProvider.get(), requireNotNull(AppLifecycleManager.instance),
            premium, locationReaderControllerProvider.get(), ProfileInstallerOps(22),
        ).also {
            dataManagerProvider.get().listeners.add(it)
            premium.observers.add(it)
        }
    })

    /** At each start of the app the geofence manager registers the saved radii (and learns them for the free limit). */
    fun startGeofences() {
        requireNotNull(AppLifecycleManager.instance).lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) = geofenceManagerProvider.get().cleanUpPremium()
        })
    }

    override fun injectGeofenceReceiver(geofenceReceiver: GeofenceReceiver) {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)
        geofenceReceiver.dataManager = dataManagerProvider.get()
        geofenceReceiver.lifecycleManager = requireNotNull(AppLifecycleManager.instance)
        geofenceReceiver.modelMapper = ModelMapper()
        geofenceReceiver.notificationManager = NotificationManagerCompat.from(context)
        geofenceReceiver.dataStore = storeProvider.get()
        geofenceReceiver.preferencesRepository = storeProvider.get() as SharedPreferencesDataStore
    }

    // gA, cloud sync: the handler of the account's and the saved locations' events, made at
    // the app's first start and kept: it hears of each change of the saved locations and of the
    // account (log-out and deletion clear the account's data first), and syncs on each start of the app.
    val authEventHandlerProvider: Provider<AuthEventHandler> = DoubleCheck.provider(Provider {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)
        val accounts = requireNotNull(AccountHelper.service)
        AuthEventHandler(
            requireNotNull(AppLifecycleManager.instance), dataManagerProvider.get(), WorkManager.getInstance(context),
            storeProvider.get(), accounts, ConnectivityMonitor(context),
        ).also { handler ->
            // The cloud's records and files go to the server the app's API client calls.
            if (SyncSettings.current == null) SyncSettings.current = SyncSettings(ApiClient.baseUrl)
            dataManagerProvider.get().listeners.add(handler)
            accounts.listeners.add(handler)
            // Deleting the account first deletes its data (its listeners' onAccountRemoved); logging out
            // first drops the synced local copies.
            MainApplet.dataCleaner = { AccountHelper.callService() }
            MainApplet.syncController = MainApplet.SyncController { accounts.getCurrentAccount()?.let { handler.onPreLogout(it) } }
            handler.scope.launch(block = StartedLifecycleJob(handler.appLifecycleManager.lifecycleOwner.lifecycle, handler))
        }
    })

    /** Makes the cloud-sync handler when the app first comes to the foreground. */
    fun startCloudSync() {
        requireNotNull(AppLifecycleManager.instance).lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                authEventHandlerProvider.get()
            }
        })
    }

    /** Makes the app's workers: the upload of the saved locations with its notification and data. */
    fun workerFactory(): WorkerFactory = object : WorkerFactory() {
        override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
            if (workerClassName != UploadWorker::class.java.name) null else UploadWorker(
                appContext, workerParameters, NotificationManagerCompat.from(appContext), WorkManager.getInstance(appContext),
                dataManagerProvider.get(), requireNotNull(AppLifecycleManager.instance),
            )
    }

    // gB, the saved tab's full-screen photo: the photo explorer pages through the saved locations with a
    // photo, each record as SelbeLia.showPreview builds it, and shares one through the export intent.
    fun previewContentProvider(): PreviewContentProvider = object : PreviewContentProvider {
        override suspend fun loadPreviews() = runCatching {
            val helper = connectivityMonitor()
            (dataManagerProvider.get() as SyncRepository).remoteSource.getAllLocations().filter { it.photoPath.isAvailable() }
                .map { PhotoRecord(it.id, helper.buildMediaSource(it.photoPath), helper.buildMediaSource(it.clearPhotoPath)) }
        }

        override suspend fun createShareIntent(id: String, stamped: Boolean) = runCatching {
            val location = (dataManagerProvider.get() as SyncRepository).remoteSource.getLocationById(id)
            val file = mediaFileManagerProvider.get().resolveMediaFile(if (stamped) location.photoPath else location.clearPhotoPath)
            val context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)
            AppConfig(context, storeProvider.get(), locationFormatter()).createExportIntent(location, requireNotNull(file.getOrThrow()))
        }
    }
}
