/*
 * Tests how a fix is completed with a sea-level altitude and location source data. One test
 * launches MainActivity, simulates a GPS fix 120 m above the ellipsoid and polls the home screen's
 * altitude text until it shows the corrected height. The other tests call correctAltitude,
 * fetchLocationSource and LocationApi.fetchHeightAboveEllipsoid directly. closeApp destroys the
 * activity and clears the startup singleton between tests.
 */
package app.location3

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import app.location.geocode.LocationApi
import app.location.model.Gps
import app.location.model.MLatLng
import app.sync.SyncSettings
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.MainActivity
import geoidserver.GeoidServer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import launcher.setupManifestProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** A fix from the reader's trackers is completed by buildLocationFix as the settings ask. */
@RunWith(RobolectricTestRunner::class)
class LocationFixCoroutineTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun closeApp() {
        // The ?. chain skips teardown when no activity was built, and the one-second idle drains
        // destroy work before startup is reset.
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Clears AppInitializer's static instance so the next test's startup runs again.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * A GPS fix at a fixed point with the given altitude above the ellipsoid, timestamped now.
     */
    private fun fix(altitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = 46.55
        longitude = 7.98
        this.altitude = altitude
        time = System.currentTimeMillis()
    }

    @Test
    fun theHomeScreenShowsTheGpsAltitudeCorrectedToSeaLevel() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        setupManifestProviders(app)
        // The activity is launched with the package's launch intent, after the permission and
        // providers are in place.
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().also { controller = it }.get()
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix(120.0))
        // The text is read afresh on each call so the loop sees updates.
        val shown = { activity.findViewById<TextView>(R.id.front_altitude_text)!!.text.toString() }
        // The fix's 120 m above the ellipsoid less the platform geoid model's 52.7 m there.
        repeat(50) { if (shown() != "67.3 m a.s.l") { Thread.sleep(20); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) } }
        // The loop ends after at most 50 rounds of a 20 ms sleep and 100 ms of looper idle, and it
        // stops early once the expected text appears.
        assertEquals("67.3 m a.s.l", shown())
    }

    @Test
    fun withTheSettingsOffNothingIsFetchedAndTheGpsKeepsNoTileOfItsOwn() = runBlocking {
        val off = SyncSettings(addressLookupEnabled = false, altitudeCorrectionEnabled = false, locationSourceEnabled = false)
        // With altitude correction off, correctAltitude gives null instead of a corrected value.
        assertNull(correctAltitude(fix(120.0), off, MLatLng(46.55, 7.98)))
        // With the source setting off, fetchLocationSource gives null for a GPS source.
        assertNull(fetchLocationSource(off, Gps, MLatLng(46.55, 7.98)))
        // The GPS's fix reads the ground elevation from the tiles on disk only.
        val on = off.copy(locationSourceEnabled = true)
        // With only the source setting on, the GPS result must be a failed Result. A null result
        // would make ?.isFailure null and fail the equality.
        assertEquals(true, fetchLocationSource(on, Gps, MLatLng(46.55, 7.98))?.isFailure)
    }

    @Test
    fun theGeoidHeightIsReadFromTheFirstFiveCharactersOfGeographicLibsPage() = runBlocking {
        // GeoidServer serves "-32.81" and use closes it after the call, and the expected -32.8 is
        // the first five characters of that text.
        GeoidServer("-32.81").use { assertEquals(-32.8, LocationApi.fetchHeightAboveEllipsoid(MLatLng(-33.9, 18.4)).getOrThrow(), 0.0) }
    }
}
