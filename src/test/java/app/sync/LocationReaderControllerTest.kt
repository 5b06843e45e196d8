package app.sync

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import androidx.preference.PreferenceManager
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import app.datastore.SharedPreferencesDataStore
import app.download.AppSettings
import app.location.model.Fused
import app.location.model.Gps
import app.location.model.MLocation
import app.location2.AddressTracker
import app.location2.DeviceTracker
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.MainActivity
import java.util.concurrent.TimeUnit
import launcher.setupManifestProviders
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

@RunWith(RobolectricTestRunner::class)
class LocationReaderControllerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val received = mutableListOf<MLocation>()
    private var activity: ActivityController<MainActivity>? = null

    /**
     * The process lifecycle and androidx.startup's record of what it started outlive a test:
     * closing the app leaves the one stopped, and the other is cleared, for the next test.
     */
    @After
    fun closeApp() {
        activity?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        forgetStartup()
    }

    private fun forgetStartup() {
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /** The reader the app created at its start, with a listener that keeps what it delivers. */
    private fun startApp(): LocationReaderController {
        val reader = requireNotNull(LocationReaderController.instance)
        reader.addListener(object : LocationListener {
            override fun onLocationChanged(location: MLocation) {
                received.add(location)
            }

            override fun onStateChanged(state: ProviderState) {}
        })
        // Robolectric creates no manifest providers; the start-up one attaches the process lifecycle
        // that the reader follows, as the platform does at process start.
        forgetStartup()
        setupManifestProviders(app)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        return reader
    }

    private fun give(provider: String, latitude: Double) {
        shadowOf(locationManager).simulateLocation(Location(provider).apply {
            this.latitude = latitude
            longitude = -74.0445
            accuracy = 5f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun deliversTheLocationGivenToThePlatform() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val reader = startApp()
        give(LocationManager.GPS_PROVIDER, 40.6892)

        assertEquals(ProviderState.Started, reader.state)
        val location = received.last()
        assertEquals(40.6892, location.coordinate.latLng.latitude, 1e-9)
        assertEquals(5.0, location.coordinate.accuracy!!, 1e-9)
        assertEquals(Gps, location.coordinate.provider)

        // The settings' default request takes a fix at most every 10 s.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        give(LocationManager.GPS_PROVIDER, 40.7000)
        // A later fix is completed (address, altitude) off the main thread before it is delivered.
        repeat(100) { if (received.last().coordinate.latLng.latitude != 40.7000) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) } }
        assertEquals(40.7000, received.last().coordinate.latLng.latitude, 1e-9)
    }

    @Test
    fun withoutPermissionReportsNoPermissionAndReadsNothing() {
        val reader = startApp()
        give(LocationManager.GPS_PROVIDER, 40.6892)

        assertEquals(ProviderState.NoPermission, reader.state)
        assertTrue(received.isEmpty())
    }

    @Test
    fun readsTheSourceTheSettingsChoose() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val store = SharedPreferencesDataStore(prefs, "test")
        assertTrue(requireNotNull(LocationReaderController.instance).locationSource is DeviceTracker)

        // "1" is the network provider in the location-precision setting.
        prefs.edit().putString(app.getString(R.string.prefLocationPrecisionKey), "1").commit()
        val reader = LocationReaderController(AppSettings.getLocationRequest(store.asReader()), app as LocationProvider)
        assertTrue(reader.locationSource is AddressTracker)
        assertEquals(Fused, reader.locationSource.provider)
    }
}
