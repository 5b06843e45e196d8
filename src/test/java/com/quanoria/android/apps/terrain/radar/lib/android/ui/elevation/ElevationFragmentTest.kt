/*
 * Drives the whole app in Robolectric to check its terrain radar screen. Each test writes an
 * elevation tile into a folder that a local TileServer serves, then starts MainActivity on a
 * simulated Wi-Fi network with that server set as the download server and a GPS fix near New York.
 * It then taps the radar button and reads the ElevationFragment's binding. Downloads run on other
 * threads, so the tests advance the main looper with short real sleeps until a text appears. The
 * repository, billing, database and startup singletons outlive each test, so closeApp empties or
 * resets them once the activity is torn down.
 */
package com.quanoria.android.apps.terrain.radar.lib.android.ui.elevation

import android.Manifest
import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.SavedStateHandle
import androidx.preference.PreferenceManager
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import com.melralor.gps.location.R
import com.melralor.gps.location.model.database.LocationDatabase
import com.melralor.gps.location.ui.MainActivity
import java.io.File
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import app.radar.elevation.ElevationViewModel
import app.download2.ElevationRepository
import kotlinx.coroutines.runBlocking
import tileserver.TileServer
import com.android.billingclient.api.BillingClient

/** The started app's terrain radar: elevations from the served tiles, a missing tile, the sliders. */
@RunWith(RobolectricTestRunner::class)
class ElevationFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var controller: ActivityController<MainActivity>? = null
    /**
     * The served folder lies in the app's cache directory and is created at once. The server is
     * built over it, so a tile written there later can be fetched without restarting anything.
     */
    private val folder = File(app.cacheDir, "served").apply { mkdirs() }
    private val server = TileServer(folder)

    @After
    fun closeApp() {
        // The activity goes through pause, stop and destroy, and the looper is idled so its
        // pending main-thread work finishes before the server and the shared state below are torn
        // down.
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        server.close()
        // Owned purchases are static, so one test's subscription would otherwise unlock premium in
        // the next.
        BillingClient.owned.clear()
        // The app's tiles and cancelled downloads live as long as its process: the cache emptied as the
        // settings' clear-cache entry does; the tile of a failed download, cancelled as the screen closed, offered again.
        runBlocking { ElevationRepository.removeTiles(ElevationRepository.getDiskTileSizes().keys) }
        ElevationRepository.remoteSource.cancelled.clear()
        // The database singleton is closed and cleared so the next test's app opens its own.
        LocationDatabase.instance?.close()
        LocationDatabase.instance = null
        // Clearing AppInitializer's private singleton by reflection makes the next started app run
        // its startup initializers again against the new application.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Each of the 30 rounds advances the main looper by 100 ms and sleeps 20 ms of real time,
     * giving background threads time to post their results: about 3 s of looper time in all.
     */
    private fun idle() = repeat(30) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    /** Idles until [done] (the tile download runs on its own threads), for at most 40 s. */
    private fun idleUntil(done: () -> Boolean) {
        // The check comes before each round, so a condition already true returns at once. After
        // 200 rounds it just returns and leaves the failure to the caller's assertion.
        for (i in 1..200) if (done()) return else { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(100) }
    }

    /**
     * Walks the fragments depth-first through every child manager, since the radar fragment sits
     * inside the navigation host rather than at the activity's top level.
     */
    private fun screens(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + screens(it.childFragmentManager) }

    /** The app started on Wi-Fi with the download server set, at [lat], and the radar button tapped. */
    private fun openRadar(lat: Double): ElevationFragment {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The active network is given a Wi-Fi transport with the internet capability, so the app
        // sees itself connected over Wi-Fi before it starts.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        // commit rather than apply, so the server address is written before the activity starts
        // and reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.download_server_key), server.url).commit()
        // The location grant comes before setup so the started activity may read the fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        setupManifestProviders(app)
        controller = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val activity = controller!!.get()
        // The fix is stamped with the current wall time and elapsed-realtime clock, so its age
        // reads as zero on both. Only the latitude varies between callers.
        shadowOf(activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat; longitude = -74.044502; accuracy = 4f; time = System.currentTimeMillis()
                elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
            })
        idle()
        // The button is tapped only after the fix has been delivered and idled, so the radar opens
        // on a known location.
        activity.findViewById<View>(R.id.radarButton)!!.performClick()
        idle()
        // single() fails the test if the tap opened no radar fragment or more than one.
        return screens(activity.supportFragmentManager).filterIsInstance<ElevationFragment>().single()
    }

    /** The tile around New York: 121 × 121 samples, 1000 m on the north edge, a metre less a row southwards. */
    private fun serveTile() = File(folder, "N40W075.hgt").writeBytes(ByteArray(121 * 121 * 2) { i ->
        val elevation = 1000 - i / 2 / 121
        (if (i % 2 == 0) elevation shr 8 else elevation and 0xff).toByte()
    })

    @Test
    fun aRadarButtonTapShowsTheElevationsAroundTheLocationFromTheServedTiles() {
        serveTile()
        // The .hgt name gives the tile's southwest corner, so the north edge is 41°. 40.689247
        // lies 0.310753° below it, about 37.3 rows at 120 row gaps per degree, or about 962.7 m,
        // which falls inside the expected range.
        val binding = openRadar(40.689247).binding
        idleUntil { binding.textView7.text.isNotEmpty() }
        assertEquals("1000.0 m", binding.textView1.text.toString())
        assertEquals("962.4 m – 963.5 m", binding.textView7.text.toString())
        val elevations = binding.chart.data!!.elevations
        // The first of the 51 chart samples lies below the last, so the profile rises. The radar
        // faces north by default, the direction in which the tile rises.
        assertEquals(51, elevations.size)
        assertTrue(elevations.first() < elevations.last())
    }

    @Test
    fun aTileTheServerLacksEndsInTheScreensErrorAndItsRetryLoadsItOnceServed() {
        // No tile is written first, so the server lacks N40W075 and the download ends in the error
        // dialog.
        val binding = openRadar(40.689247).binding
        idleUntil { ShadowDialog.getLatestDialog() != null }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!
        assertEquals("The elevations could not be loaded", message.text.toString())
        // The tile is written only after the error, so the retry must fetch it afresh from the
        // server.
        serveTile()
        assertEquals(View.VISIBLE, binding.button28.visibility)
        binding.button28.performClick()
        idleUntil { binding.textView7.text.isNotEmpty() }
        assertEquals("962.4 m – 963.5 m", binding.textView7.text.toString())
    }

    @Test
    fun theSlidersAndTheUnitsSettingChangeTheRadar() {
        serveTile()
        val binding = openRadar(40.689247).binding
        idleUntil { binding.textView7.text.isNotEmpty() }
        // slider11 at 0 gives the least distance, 100 m. slider13 sets the bearing.
        binding.slider11.value = 0f
        binding.slider13.value = 270f
        idle()
        assertEquals("100.0 m", binding.textView1.text.toString())
        // For bearing 270 the compass view is turned by 90, that is 360 less the bearing.
        assertEquals(90f, binding.compactCompassView.rotation)
        // Distance unit "1" shows kilometres, so 100 m reads as 0.1 km.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.prefKeyDistanceUnit), "1").commit()
        idle()
        assertEquals("0.1 km", binding.textView1.text.toString())
        // Past 1000 m the radar is for premium users only.
        binding.slider11.value = 0.5f
        idle()
        assertEquals("", binding.textView1.text.toString())
    }

    @Test
    fun theDistanceStaysInTheSlidersRangeAndBearingsFallInEightDirections() {
        // The view model is built with an empty saved state and no activity, so these checks need
        // no app.
        val viewModel = ElevationViewModel(SavedStateHandle())
        // Values below 0 and above 1 are held at the ends, 100 m and 10000 m. 0.5 gives their
        // midpoint, (100 + 10000) / 2 = 5050.
        assertEquals(100.0, viewModel.clampElevation(-1.0), 0.0)
        assertEquals(5050.0, viewModel.clampElevation(0.5), 0.0)
        assertEquals(10000.0, viewModel.clampElevation(2.0), 0.0)
        // The degrees are printed as given, even 400, while the direction wraps round. 23 is
        // already NE, 336 still NW and 337 back to N.
        assertEquals(listOf("0° N", "23° NE", "336° NW", "337° N", "400° N"), listOf(0, 23, 336, 337, 400).map(viewModel::formatBearing))
    }

    @Test
    fun withASubscriptionTheRadarGoesPast1000m() {
        serveTile()
        // The purchase is recorded before the app starts.
        BillingClient.setPurchase("gps_location_premium_yearly")
        val binding = openRadar(40.689247).binding
        idleUntil { binding.textView7.text.isNotEmpty() }
        binding.slider13.value = 270f
        binding.slider11.value = 0.5f
        idle()
        // 0.5 maps to 5050 m, as clampElevation shows, now that the subscription lifts the 1000 m
        // limit.
        assertEquals("5050.0 m", binding.textView1.text.toString())
    }

    @Test
    fun afterTheAppWasStoppedAndStartedAutoRotateStillTurnsTheRadarWithTheDevice() {
        serveTile()
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The rotation-vector sensor is added before the app starts so the radar can find it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
        val binding = openRadar(40.689247).binding
        idleUntil { binding.textView7.text.isNotEmpty() }
        // The check box is ticked before the stop and restart, so the sensor-driven turning has to
        // survive them.
        binding.checkBox.performClick()
        // pause and stop, then restart and resume, leave and reopen the app without destroying the
        // activity.
        controller!!.pause().stop()
        idle()
        controller!!.restart().resume()
        idle()
        // Turned half round: the radar looks south, downhill.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
            .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)!!).setValues(floatArrayOf(0f, 0f, 1f, 0f))
            .setTimestamp(1L).build())
        idle()
        // A rotation vector holds the turn's axis scaled by the sine of half its angle, so (0, 0,
        // 1) is 180° about the vertical. Facing south, the range lies about a metre below the
        // north-facing one.
        assertEquals("961.4 m – 962.4 m", binding.textView7.text.toString())
    }
}
