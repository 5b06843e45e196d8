package com.melralor.gps.location.ui.map

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import androidx.room.Room
import app.datastore.SharedPreferencesDataStore
import app.download.AppSettings
import app.imagecache.CacheQueries
import app.location.MapType
import app.location.DLocationData
import com.google.android.gms.maps.internal.CreatorImpl
import com.melralor.gps.location.model.database.LocationDatabase
import kotlinx.coroutines.runBlocking
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.MainActivity
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The started app's map tab. */
@RunWith(RobolectricTestRunner::class)
class MapFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun closeApp() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    private fun row(id: String, name: String, lat: Double, lon: Double) = DLocationData(
        id, name, null, null, null, null, false, lat, lon, 1700000000000L, 1700000000500L,
        null, null, null, null, null, null, null, null, "gps", null, null, null, null,
    )

    private fun saveRows(vararg rows: DLocationData) {
        // The app keeps its database on LocationDatabase once built.
        val db = LocationDatabase.instance
            ?: Room.databaseBuilder(app, LocationDatabase::class.java, "gps_location_history").build().also { LocationDatabase.instance = it }
        runBlocking { CacheQueries(db).clearLocations(); CacheQueries(db).insertLocations(rows.toList()) }
    }

    private fun openMapTab(): MapFragment {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        val launched = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        controller = launched
        val activity = launched.get()
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 40.689247
            longitude = -74.044502
            accuracy = 4f
            time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.findViewById<View>(R.id.nav_coordinate)!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as MapFragment
    }

    @Test
    fun theMapTabOpensTheMapWithTheSavedLocationsAsMarkers() {
        saveRows(row("a", "Home", 52.1, 21.0), row("b", "Work", 52.2, 21.1))
        val fragment = openMapTab()
        assertTrue(fragment.mapManager.hasGoogleMap())
        val map = requireNotNull(CreatorImpl.lastMap)
        // The saved rows, and the reader's location as the shown (new) one.
        assertEquals(setOf("Home", "Work", "New location"), map.markers.map { it.options.title }.toSet())
        val current = map.markers.single { it.options.title == "New location" }.options.position
        assertEquals(40.689247, current.latitude, 1e-6)
        assertEquals(-74.044502, current.longitude, 1e-6)
    }

    @Test
    fun aLongClickOnTheMapPicksThatPointAsTheShownLocation() {
        saveRows(row("a", "Home", 52.1, 21.0))
        val fragment = openMapTab()
        val map = requireNotNull(CreatorImpl.lastMap)
        val point = map.camera.target
        fragment.requireView().findViewById<ViewGroup>(R.id.map_view)!!.getChildAt(0).performLongClick()
        // The point's address is read off the main thread before it is shown.
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }
        assertEquals(point, map.markers.single { it.options.title == "New location" }.options.position)
        assertEquals(point, map.camera.target)
    }

    @Test
    fun theMapTypeButtonTurnsTheMapToSatelliteAndKeepsItInTheSettings() {
        val fragment = openMapTab()
        fragment.requireView().findViewById<View>(R.id.action_map_type)!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(2, requireNotNull(CreatorImpl.lastMap).mapType)
        val settings = (fragment.mapManager.dataStore as SharedPreferencesDataStore).asReader()
        assertEquals(MapType.Satellite, AppSettings.getMapType(settings))
    }
}
