package com.melralor.gps.location.ui.front

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.imagecache.CacheQueries
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.location.LocationAddress
import app.location.LocationDataParams
import app.location.NewLocationData
import app.location.model.Gps
import app.location.model.MCoordinate
import app.location.model.MLatLng
import app.migration.LocationMigration
import app.time.ReadDate
import com.melralor.gps.location.model.database.LocationDatabase
import com.melralor.gps.location.ui.MainActivity
import dagger.hilt.internal.GeneratedComponentManager
import data.DataManagerImpl
import di.AppComponent
import frontscreen.ViewModelFragment
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/**
 * The saved locations' database with the `locations` table that the app's migrations build
 * (version 7), which its DAO CacheQueries reads; the graph uses the one set on LocationDatabase.
 */
abstract class SavedLocationsDb : LocationDatabase()

class SavedLocationsDb_Impl : SavedLocationsDb() {
    private val dao by lazy { CacheQueries(this) }

    override fun locationDao(): CacheQueries = dao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = object : SupportSQLiteOpenHelper.Callback(7) {
            override fun onCreate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE locations(id INTEGER PRIMARY KEY, name TEXT, date INTEGER NOT NULL, lat_lng TEXT NOT NULL, altitude REAL, city_postcode TEXT, state TEXT, country TEXT, image_path TEXT)")
                listOf(
                    LocationMigration.MIGRATION_1_2, LocationMigration.MIGRATION_2_3, LocationMigration.MIGRATION_3_4,
                    LocationMigration.MIGRATION_4_5, LocationMigration.MIGRATION_5_6, LocationMigration.MIGRATION_6_7
                ).forEach { it.migrate(db) }
            }

            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}

            override fun onOpen(db: SupportSQLiteDatabase) {
                internalInitInvalidationTracker(db)
            }
        }
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap(0), HashMap(0), "locations")

    override fun clearAllTables() {}
}

/** The app's graph gives the started app's home screen its view model, which saves locations. */
@RunWith(RobolectricTestRunner::class)
class FrontViewModelImplTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun closeApp() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        LocationDatabase.instance?.close()
        LocationDatabase.instance = null
        forgetStartup()
    }

    private fun forgetStartup() {
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    private fun launch(): MainActivity {
        forgetStartup()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        val intent = requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        val launched = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        controller = launched
        ShadowLooper.idleMainLooper()
        return launched.get()
    }

    private fun screens(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + screens(it.childFragmentManager) }

    private fun homeViewModel(activity: MainActivity) =
        screens(activity.supportFragmentManager).filterIsInstance<ViewModelFragment<*>>().single().viewModel

    @Test
    fun theHomeScreenGetsItsViewModelFromTheGraph() {
        assertTrue(homeViewModel(launch()) is FrontViewModelImpl)
    }

    @Test
    fun savingALocationStoresItAmongTheSavedLocations() {
        LocationDatabase.instance = Room.inMemoryDatabaseBuilder(app, SavedLocationsDb::class.java).build()
        val viewModel = homeViewModel(launch()) as FrontViewModelImpl
        val location = NewLocationData(
            MCoordinate(MLatLng(40.689247, -74.044502), ReadDate.fromEpochMilliseconds(0), 5.0, Gps),
            null, 93.0, LocationAddress(null, null, null, null), null,
        )
        viewModel.processLocation(location, LocationDataParams(name = "Liberty"))

        val repository = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent)
            .dataManagerProvider.get().let { (it as DataManagerImpl).locationRepository }
        val saved = runBlocking {
            var stored = repository.getAllLocations()
            repeat(50) {
                if (stored.isEmpty()) {
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                    Thread.sleep(20)
                    stored = repository.getAllLocations()
                }
            }
            stored
        }
        assertEquals(listOf("Liberty"), saved.map { it.name })
        assertEquals(location.coordinate, saved.single().coordinate)
    }
}
