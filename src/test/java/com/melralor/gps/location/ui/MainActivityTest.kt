/*
 * Drives the whole app in Robolectric from its launcher intent and checks what the home screen
 * shows. Each test grants or withholds fine location and sets settings before launch. Launch
 * resets androidx.startup and creates the manifest providers so the process lifecycle is attached.
 * A test may then push a GPS fix through the shadow LocationManager. Text is gathered from the
 * whole window's view tree, so assertions do not depend on which view holds a value. closeApp
 * tears the activity down so the next test starts fresh.
 */
package com.melralor.gps.location.ui

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import com.melralor.gps.location.ui.front.FrontFragment
import java.util.concurrent.TimeUnit
import launcher.setupManifestProviders
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The app starts from its manifest on the home screen, which shows the device's location. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Set by launch. It stays null for a test that fails before launching, and closeApp's safe
     * calls then skip the teardown.
     */
    private var controller: ActivityController<MainActivity>? = null

    /**
     * The process lifecycle (which the location reader follows) and androidx.startup's record of
     * what it started outlive a test: closing the app stops the one, and the other is cleared.
     */
    @After
    fun closeApp() {
        controller?.pause()?.stop()?.destroy()
        // A second of looper time lets work posted by pause, stop and destroy run before the
        // startup record is cleared.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        forgetStartup()
    }

    private fun forgetStartup() {
        // Clears the static singleton by reflection. The next access then builds a new
        // AppInitializer with an empty record of started initializers, so the start-up provider
        // runs them again.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    private fun launch(): MainActivity {
        // Robolectric creates no manifest providers; the platform creates them at process
        // start, and the start-up one attaches the process lifecycle.
        forgetStartup()
        setupManifestProviders(app)
        // Uses the package manager's launch intent, so MainActivity must be the manifest's
        // launcher entry; requireNotNull fails the test otherwise.
        val intent = requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        val launched = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        controller = launched
        ShadowLooper.idleMainLooper()
        return launched.get()
    }

    private fun latitudeShown(activity: MainActivity): String =
        requireNotNull(activity.findViewById<TextView>(com.melralor.gps.location.R.id.front_latitude_text)).text.toString()

    private fun giveLocation(latitude: Double, longitude: Double) {
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            accuracy = 4f
            time = System.currentTimeMillis()
        }
        // Accuracy 4 is what the home screen shows as ±4.0 m. Idling a second lets the app deliver
        // the fix to the views.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    private fun texts(view: View): List<String> {
        // Walks the tree depth first, putting each view's own text before its children's. Empty
        // TextViews are skipped, so a blank field never appears in the list.
        val own = if (view is TextView && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }

    @Test
    fun homeIsFrontFragmentShowingTheGivenLocationInDecimalDegrees() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = launch()
        // The application object must be the app's own class named in the manifest.
        assertEquals("com.melralor.gps.location.App", app.javaClass.name)
        giveLocation(40.689247, -74.044502)

        val host = activity.supportFragmentManager.findFragmentById(com.melralor.gps.location.R.id.nav_host_fragment)
        assertTrue(requireNotNull(host).childFragmentManager.primaryNavigationFragment is FrontFragment)
        val shown = texts(activity.window.decorView)
        assertEquals("40.689247", latitudeShown(activity))
        assertTrue(shown.toString(), "-74.044502" in shown)
        assertTrue(shown.toString(), "±4.0 m" in shown)
        // The status no longer waits once the location is shown.
        assertTrue(shown.toString(), activity.getString(com.melralor.gps.location.R.string.front_no_location) !in shown)
    }

    @Test
    fun theCoordinateFormatComesFromTheSettings() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // "1" is DMS in the coordinate-format setting.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(com.melralor.gps.location.R.string.prefKeyCoordinateFormat), "1").commit()
        val activity = launch()
        giveLocation(40.689247, -74.044502)

        val shown = texts(activity.window.decorView)
        // Worked through: 0.689247° × 60 = 41.35482 minutes, and 0.35482 × 60 = 21.29 seconds,
        // giving N 40°41'21.29". The longitude's 0.044502° gives 2'40.21" in the same way, and W
        // because it is negative.
        assertEquals("N 40°41'21.29\"", latitudeShown(activity))
        assertTrue(shown.toString(), "W 74°2'40.21\"" in shown)
    }

    @Test
    fun withoutPermissionTheAppAsksForItAndShowsNoLocation() {
        val activity = launch()
        giveLocation(40.689247, -74.044502)

        // Without the grant, launch ends with a permission request that includes fine location.
        // The fix given afterwards is not shown.
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in shadowOf(activity).lastRequestedPermission.requestedPermissions)
        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), activity.getString(com.melralor.gps.location.R.string.front_no_permission) in shown)
        assertEquals("", latitudeShown(activity))
    }

    @Test
    fun withGpsOffTheAppOpensTheLocationSettings() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        val activity = launch()

        // With the GPS provider off, the activity must have started the location source settings
        // for a result. If nothing was started, the null action fails the comparison.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivityForResult?.intent?.action)
    }

    @Test
    fun beforeTheFirstLocationTheHomeScreenWaits() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = launch()

        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), activity.getString(com.melralor.gps.location.R.string.front_no_location) in shown)
        assertEquals("", latitudeShown(activity))
    }
}
