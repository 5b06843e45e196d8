/*
 * Builds app-wide objects on demand: each get() switches on the id fixed at construction and
 * constructs a new instance for that id. Collaborators come from the shared AppComponent's
 * providers and from AppModule's static factories. The data manager, media file manager and store
 * are requested from appComponent rather than built here. An id outside 0 to 12 throws
 * AssertionError carrying that id.
 */
package di

import app.firebase.analytics.AnalyticsTracker
import androidx.room.Room
import androidx.work.WorkManager
import auth.AuthFacade
import com.google.android.gms.internal.measurement.K1_2
import com.melralor.gps.location.model.database.LocationDatabase
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.Preconditions
import app.sync3.AuthEventHandler
import data.DataManagerImpl
import app.imagecache.LegacyMigrator
import app.download.MediaFileManager
import geofence.GeofenceManager
import images.ImageProcessor
import javax.inject.Provider
import app.migration.LocationMigration
import module.AppModule
import app.radar.elevation.RadarSettingsMapper
import data.location.LocationRepository
import saving.LocationSaver
import app.export.ExportContext
import tracking.LocationReader

/**
 * id is fixed per provider instance, so one DependencyProvider always builds the same kind of
 * object; appComponent is read again on every get().
 */
class DependencyProvider<T>(val appComponent: AppComponent, val id: Int) : Provider<T> {

    /**
     * T is erased, so the trailing as T does no runtime check; an id paired with the wrong T fails
     * with ClassCastException only where the caller uses the result as its expected type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): T = when (id) {

        // Passes this provider itself to ConsentHolder rather than a built dependency.
        0 -> ConsentHolder(this)

        // Builds the data manager from a LocationRepository (legacy migrator plus the Room DAO), a
        // sync client and the media file manager.
        1 -> {
            val fileManager = appComponent.mediaFileManagerProvider.get()
            val store = appComponent.storeProvider.get()
            val locationClient = appComponent.locationClient()
            val imageLoader = AppModule.provideImageLoader()
            val migrator = LegacyMigrator(locationClient, fileManager, store, imageLoader)
            val context = ApplicationContextModule_ProvideContextFactory.provideContext(
                appComponent.applicationContextModule
            )
            // Reuses the database cached in LocationDatabase.instance when one exists; otherwise
            // builds one and caches it there, so later calls take the first branch.
            val instance = LocationDatabase.instance
            val dbDao = if (instance != null) {
                instance.locationDao()
            } else {
                val applicationContext = context.applicationContext
                // The name given to databaseBuilder is the on-disk database file; a different name
                // makes Room open a separate, empty database.
                val builder = Room.databaseBuilder(
                    applicationContext,
                    LocationDatabase::class.java,
                    "gps_location_history"
                )
                // Room runs these migrations in sequence when the stored schema version is older
                // than LocationDatabase's; a version step with no matching migration makes Room
                // throw when the database is opened.
                builder.addMigrations(
                    LocationMigration.migration1,
                    LocationMigration.migration2,
                    LocationMigration.migration3,
                    LocationMigration.migration4,
                    LocationMigration.migration5,
                    LocationMigration.migration6
                )
                val database = builder.build()
                LocationDatabase.instance = database
                database.locationDao()
            }
            // Throws NullPointerException if locationDao() returned null, so the repository never
            // receives a null DAO.
            val locationDao = Preconditions.checkNotNullFromProvides(dbDao)
            val repository = LocationRepository(migrator, locationDao)
            val dispatcher = AppModule.provideIoDispatcher()
            val json = w2.c_2.a(f5.o_2(17))
            val syncClient = K1_2(dispatcher, 29, json)
            // Fetches the media file manager again for DataManagerImpl, separately from the fetch
            // given to the migrator.
            val manager = appComponent.mediaFileManagerProvider.get()
            DataManagerImpl(repository, syncClient, manager)
        }

        2 -> {
            val context = ApplicationContextModule_ProvideContextFactory.provideContext(
                appComponent.applicationContextModule
            )
            val dispatcher = AppModule.provideIoDispatcher()
            val appScope = AppModule.provideAppScope()

            MediaFileManager(
                context,
                dispatcher,
                appScope,
            )
        }

        3 -> {
            val context = ApplicationContextModule_ProvideContextFactory.provideContext(
                appComponent.applicationContextModule
            )
            R3.a_2.a(context, null)
        }

        4 -> {
            val context = ApplicationContextModule_ProvideContextFactory.provideContext(
                appComponent.applicationContextModule
            )
            val store = appComponent.storeProvider.get()
            ImageProcessor(context, store)
        }

        5 -> {
            val appScope = AppModule.provideAppScope()
            val dataManager = appComponent.dataManagerProvider.get()
            val context = ApplicationContextModule_ProvideContextFactory.provideContext(
                appComponent.applicationContextModule
            )
            val workManager = WorkManager.getInstance(context)
            val dispatcher = AppModule.provideIoDispatcher()
            // requireNotNull throws IllegalArgumentException if this static value is still null,
            // so it must be set before the auth handler is first requested.
            val userInfo = requireNotNull(j3.b_2.b)
            val featureFlags = AppModule.provideFeatureFlags()
            AuthEventHandler(appScope, dataManager, workManager, dispatcher, userInfo, featureFlags)
        }

        6 -> {
            val appScope = AppModule.provideAppScope()
            val featureFlags = AppModule.provideFeatureFlags()
            AuthFacade(appScope, featureFlags)
        }

        7 -> {
            val context = ApplicationContextModule_ProvideContextFactory.provideContext(
                appComponent.applicationContextModule
            )
            val store = appComponent.storeProvider.get()
            val appScope = AppModule.provideAppScope()
            // Same requirement as case 5: this static value must be non-null before the location
            // reader is built.
            val deviceState = requireNotNull(C5.t_2.h)
            val dataManager = appComponent.dataManagerProvider.get()
            val json = w2.c_2.a(f5.o_2(17))
            LocationReader(context, store, appScope, deviceState, dataManager, json)
        }

        8 -> {
            val dataManager = appComponent.dataManagerProvider.get()
            val fileManager = appComponent.mediaFileManagerProvider.get()
            val locationExporter = appComponent.locationExporter()
            // Both values come from the same factory with different arguments; the saved view
            // model in ScopedProviderFactory builds the same pair.
            val shortLambda = K8.f_2(8)
            val longLambda = K8.f_2(22)
            val timeSource = AppModule.provideTimeSource()
            // checkNotNullFromProvides throws NullPointerException if this value is null at build
            // time.
            val settings = Preconditions.checkNotNullFromProvides(l4.e_2.c)
            val store = appComponent.storeProvider.get()
            val connectivityMonitor = appComponent.connectivityMonitor()
            LocationSaver(
                dataManager,
                fileManager,
                locationExporter,
                shortLambda,
                longLambda,
                timeSource,
                settings,
                store,
                connectivityMonitor
            )
        }

        9 -> {
            val context = ApplicationContextModule_ProvideContextFactory.provideContext(
                appComponent.applicationContextModule
            )
            val clientContext = ApplicationContextModule_ProvideContextFactory.provideContext(
                appComponent.applicationContextModule
            )
            val locationClient = S6.a_2(clientContext, null, S6.a_2.k, u6.b_2.n0, u6.e_2.c)
            val dataManager = appComponent.dataManagerProvider.get()
            val appScope = AppModule.provideAppScope()
            val featureFlags = AppModule.provideFeatureFlags()
            val timeSource = AppModule.provideTimeSource()
            val longLambda = K8.f_2(22)
            GeofenceManager(context, locationClient, dataManager, appScope, featureFlags, timeSource, longLambda)
        }

        10 -> {
            val tracker = T3.d_2.b
            val dataManager = appComponent.dataManagerProvider.get()
            val store = appComponent.storeProvider.get()
            AnalyticsTracker(tracker, dataManager, store)
        }

        11 -> {
            val imageStore = appComponent.imageStore()
            val fileManager = appComponent.mediaFileManagerProvider.get()
            ExportContext(imageStore, fileManager)
        }

        12 -> RadarSettingsMapper(
            AppModule.provideAppScope(),
        )

        else -> throw AssertionError(id)
    } as T
}
