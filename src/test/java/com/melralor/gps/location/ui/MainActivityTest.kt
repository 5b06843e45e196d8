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
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The app starts from its manifest on the home screen, which shows the device's location. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun launch(): MainActivity {
        val intent = requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun giveLocation(latitude: Double, longitude: Double) {
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            accuracy = 4f
            time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    private fun texts(view: View): List<String> {
        val own = if (view is TextView && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }

    @Test
    fun homeShowsTheGivenLocationInDecimalDegrees() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = launch()
        assertEquals("com.melralor.gps.location.App", app.javaClass.name)
        giveLocation(40.689247, -74.044502)

        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), "Latitude: 40.689247" in shown)
        assertTrue(shown.toString(), "Longitude: -74.044502" in shown)
        assertTrue(shown.toString(), "Accuracy: ±4.0 m" in shown)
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
        assertTrue(shown.toString(), "Latitude: N 40°41'21.29\"" in shown)
        assertTrue(shown.toString(), "Longitude: W 74°2'40.21\"" in shown)
    }

    @Test
    fun withoutPermissionTheAppAsksForItAndShowsNoLocation() {
        val activity = launch()
        giveLocation(40.689247, -74.044502)

        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in shadowOf(activity).lastRequestedPermission.requestedPermissions)
        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), activity.getString(com.melralor.gps.location.R.string.front_no_permission) in shown)
        assertTrue(shown.toString(), shown.none { it.startsWith("Latitude") })
    }

    @Test
    fun withGpsOffTheAppOpensTheLocationSettings() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        val activity = launch()

        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivityForResult?.intent?.action)
    }

    @Test
    fun beforeTheFirstLocationTheHomeScreenWaits() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = launch()

        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), activity.getString(com.melralor.gps.location.R.string.front_no_location) in shown)
        assertTrue(shown.toString(), shown.none { it.startsWith("Latitude") })
    }
}
