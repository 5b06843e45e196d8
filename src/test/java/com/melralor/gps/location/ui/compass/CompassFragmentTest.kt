/*
 * Tests the compass screen inside the launched app. start grants location, adds accelerometer and
 * magnetic-field sensors to the shadow SensorManager, launches from the launcher intent and gives
 * a first fix. pointEast then feeds sensor readings that face due east. savedCompass saves that
 * first fix, opens it from the saved list's row menu, and moves the reader about a kilometre
 * south, so the compass has a target and a distance. The last test calls compassDetails directly
 * to check rounding and the case with no heading.
 */
package com.melralor.gps.location.ui.compass

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.ListPreference
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import app.location.model.MLatLng
import com.melralor.gps.location.R
import com.melralor.gps.location.model.database.LocationDatabase
import com.melralor.gps.location.ui.MainActivity
import com.melralor.gps.location.ui.settings.SettingsFragment
import launcher.setupManifestProviders
import locationdata.LocationDataFragment
import app.dialogs.EditNameTagsDialog
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor

/** The started app's compass: the heading from the orientation sensors, a saved location's bearing and distance. */
@RunWith(RobolectricTestRunner::class)
class CompassFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var controller: ActivityController<MainActivity>? = null
    private val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    @After
    fun closeApp() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        LocationDatabase.instance?.close()
        // Closed and cleared so the next test builds a new database instead of reusing this one's
        // rows.
        LocationDatabase.instance = null
        // Resets androidx.startup's singleton so setupManifestProviders runs the initializers
        // again in the next test.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Runs twenty rounds of 100 ms looper time, each with a 20 ms real sleep. The sleep gives work
     * on other threads time to finish and post back, and the looper then delivers it.
     */
    private fun idle() = repeat(20) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    /**
     * Collects every fragment in the tree, depth first, since the screens sit in fragments nested
     * under the navigation host.
     */
    private fun screens(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + screens(it.childFragmentManager) }

    private fun locate(activity: MainActivity, lat: Double) {
        shadowOf(activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat; longitude = -74.044502; accuracy = 4f; time = System.currentTimeMillis()
                // Sets both the wall-clock time and the elapsed realtime of the fix to now.
                elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
            })
        idle()
    }

    private fun start(): MainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        for (type in intArrayOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD)) {
            // Without these the shadow SensorManager has no default sensors. getDefaultSensor in
            // pointEast would then return null and fail on !!.
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type))
        }
        setupManifestProviders(app)
        controller = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        return controller!!.get().also { locate(it, 40.689247) }
    }

    /** Lying flat, the device's top towards the east: gravity on z, the field's north part on -x. */
    private fun pointEast() {
        for ((type, values) in listOf(Sensor.TYPE_ACCELEROMETER to floatArrayOf(0f, 0f, 9.81f),
                Sensor.TYPE_MAGNETIC_FIELD to floatArrayOf(-22f, 0f, -40f))) {
            // Both readings go to the registered listeners with the same timestamp. Gravity and
            // field together set the orientation.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(type)!!).setValues(values).setTimestamp(1L).build())
        }
        idle()
    }

    private fun compass(activity: MainActivity) = screens(activity.supportFragmentManager).filterIsInstance<CompassFragment>().single()

    @Test
    fun theCompassButtonShowsTheHeadingFromTheSensors() {
        val activity = start()
        activity.findViewById<View>(R.id.compassButton)!!.performClick()
        idle()
        pointEast()
        val binding = compass(activity).binding!!
        assertEquals("90°/E", binding.statusText.text.toString())
        // Opened from the button, with no saved target, the header stays hidden.
        assertEquals(View.GONE, binding.headerView.visibility)
    }

    /** Saves the location read, then opens its compass from the saved tab's row menu (after [settings]). */
    private fun savedCompass(settings: MainActivity.() -> Unit = {}): CompassFragment {
        val activity = start()
        activity.findViewById<View>(R.id.saveFileButton)!!.performClick()
        idle()
        // This is the save button's name/tags dialog; its positive button saves the fix under the
        // name entered.
        val nameDialog = screens(activity.supportFragmentManager).filterIsInstance<EditNameTagsDialog>().single().dialog as AlertDialog
        nameDialog.findViewById<EditText>(R.id.name)!!.setText("Liberty")
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Settings changed here take effect before the saved list and the compass are opened.
        activity.settings()
        activity.findViewById<View>(R.id.nav_bookmarks)!!.performClick()
        idle()
        // The saved tab can hold several LocationDataFragment pages; the resumed one is the page
        // on screen.
        val page = screens(activity.supportFragmentManager).filterIsInstance<LocationDataFragment>().first { it.isResumed }
        // A detached RecyclerView creates no rows until it is measured and laid out; this gives it
        // room for its first row.
        val list = (page.requireView() as RecyclerView).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        list.getChildAt(0).findViewById<View>(R.id.saved_menu_button)!!.performClick()
        idle()
        // The row menu's content view is either the ListView itself or a group that holds it as
        // its first child.
        val items = shadowOf(app).latestPopupWindow.contentView.let { (it as? ListView) ?: (it as ViewGroup).getChildAt(0) as ListView }
        // The item is clicked at the position whose menu item id matches, so the menu's order does
        // not matter.
        items.performItemClick(null, (0 until items.adapter.count).first { (items.adapter.getItem(it) as MenuItem).itemId == R.id.saved_navigate_compass }, 0)
        idle()
        // About one kilometre south of it.
        locate(activity, 40.680247)
        return compass(activity)
    }

    @Test
    fun aSavedLocationsCompassShowsItsBearingAndDistance() {
        val binding = savedCompass().binding!!
        // The title is the saved fix's decimal coordinates.
        assertEquals("40.689247, -74.044502", binding.titleText.text.toString())
        // The reader is 0.009° of latitude due south of the target, on the same longitude, so the
        // bearing is 0° and the distance 999.4 m.
        assertEquals("0°", binding.primaryText.text.toString())
        assertEquals("999.4 m", binding.secondaryText.text.toString())
    }

    @Test
    fun theCompassShowsTheTargetAndDistanceInTheUnitsOfTheSettings() {
        val binding = savedCompass {
            findViewById<View>(R.id.nav_settings)!!.performClick()
            idle()
            val settings = screens(supportFragmentManager).filterIsInstance<SettingsFragment>().single()
            // 1 is DMS in the coordinate format setting, 2 miles in the distance unit setting.
            settings.findPreference<ListPreference>(getString(R.string.prefKeyCoordinateFormat))!!.value = "1"
            settings.findPreference<ListPreference>(getString(R.string.prefKeyDistanceUnit))!!.value = "2"
            idle()
        }.binding!!
        assertEquals("N 40°41'21.29\", W 74°2'40.21\"", binding.titleText.text.toString())
        // Worked through: 999.4 m ÷ 1609.344 m per mile ≈ 0.62, shown to one decimal as 0.6 mi.
        assertEquals("0.6 mi", binding.secondaryText.text.toString())
    }

    @Test
    fun bearingsAndHeadingsAreWholeDegreesFromZeroTo359() {
        // A heading of -0.4 rounds to 0 and is shown as N. The point 0.001° west of the origin
        // lies at a bearing of 270° from it.
        val details = compassDetails(-0.4f, MLatLng(0.0, 0.0), MLatLng(0.0, -0.001), null)
        assertEquals("0°/N", details.status + "/" + details.statusDetail)
        assertEquals("270°", details.primary)
        // 337.4 rounds to 337°, which falls in the NW sector.
        assertEquals("337°/NW", compassDetails(337.4f, null, null, null).let { it.status + "/" + it.statusDetail })
        // Without a heading, status and detail are dashes. With only one position passed there is
        // no primary text, so the joined string is exactly -/-.
        assertEquals("-/-", compassDetails(null, null, MLatLng(1.0, 1.0), null).let { it.status + "/" + it.statusDetail + (it.primary ?: "") })
    }
}
