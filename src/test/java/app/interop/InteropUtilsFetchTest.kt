/*
 * Robolectric tests that start MainActivity over the shared LocationReaderController, feed it a
 * simulated GPS fix through the shadow LocationManager, and then ask InteropUtils.fetchLocation
 * and fetchLastKnownLocation for it. Each test calls startApp before give, and closeApp destroys
 * the activity and clears the AppInitializer singleton so the next test starts over. The tests
 * differ only in the ACCESS_FINE_LOCATION grant: without it both look-ups give null, and with it
 * both return the latitude that was given.
 */
package app.interop

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import app.sync.LocationReaderController
import com.melralor.gps.location.ui.MainActivity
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

/** The home screen's location look-ups (InteropUtils) over the app's reader. */
@RunWith(RobolectricTestRunner::class)
class InteropUtilsFetchTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * Null until startApp runs, so teardown can tell whether there is an activity to close.
     */
    private var activity: ActivityController<MainActivity>? = null

    @After
    fun closeApp() {
        // The ?. chain skips teardown when no activity was built, and idling the main looper for a
        // second lets queued destroy work finish before the startup state is cleared.
        activity?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        forgetStartup()
    }

    private fun forgetStartup() {
        // Sets the private static sInstance of AppInitializer to null by reflection, so the next
        // setupManifestProviders call builds a new initializer rather than reusing the previous
        // test's one.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    private fun startApp(): LocationReaderController {
        // The reader is taken before startup is reset, and requireNotNull fails the test at once
        // if no instance exists.
        val reader = requireNotNull(LocationReaderController.instance)
        // Startup is cleared before setupManifestProviders so that the providers declared in the
        // manifest are set up again for this test.
        forgetStartup()
        setupManifestProviders(app)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        return reader
    }

    private fun give(latitude: Double) {
        // Only the latitude changes between calls, and time and elapsedRealtimeNanos are set to
        // now so the fix carries current timestamps.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            longitude = -74.0445
            accuracy = 5f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        // Runs the main-looper work that delivers the simulated fix before the test reads it back.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun withoutPermissionNothingIsRead() {
        val reader = startApp()
        give(40.6892)

        runBlocking {
            // Even with forceFresh = true the look-up gives null when the permission is missing.
            assertNull(InteropUtils.fetchLocation(reader, forceFresh = true))
            assertNull(InteropUtils.fetchLastKnownLocation(reader))
        }
    }

    @Test
    fun theLastFixIsGivenWithoutANewRead() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val reader = startApp()
        give(40.6892)

        runBlocking {
            assertEquals(40.6892, InteropUtils.fetchLastKnownLocation(reader)!!.coordinate.latLng.latitude, 1e-9)
            // With forceFresh = false the look-up returns the fix given above (40.6892) without
            // waiting for a new read.
            assertEquals(40.6892, InteropUtils.fetchLocation(reader, forceFresh = false)!!.latLng.latitude, 1e-9)
        }
    }
}
