/*
 * Robolectric tests that launch MainActivity with location permission, change ListPreferences
 * through the settings tab, and then check the running screens. One test checks that a changed
 * setting leaves the reader's location source object in place. The others save a simulated GPS
 * fix, switch the altitude unit to feet and filter the saved list by altitude. They check that the
 * filter reads its bounds in feet and shows them again when reopened. Fragments are found by
 * walking the whole fragment tree, and idle pumps the main looper with short real sleeps so that
 * background work can post its results.
 */
package app.location.startup

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.ListPreference
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import app.dialogs.EditNameTagsDialog
import com.melralor.gps.location.R
import com.melralor.gps.location.model.database.LocationDatabase
import com.melralor.gps.location.ui.MainActivity
import com.melralor.gps.location.ui.settings.SettingsFragment
import com.quanoria.android.apps.gps.filter.lib.android.ui.filter.FilterFragment
import app.valnonix.ValnoNixRegistry
import filter.FilterStore
import java.util.concurrent.TimeUnit
import launcher.setupManifestProviders
import locationdata.LocationDataFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** A units setting changed in the settings tab reaches the running app's screens (DataStoreLauncher → CompassSyncJob). */
@RunWith(RobolectricTestRunner::class)
class UnitsFollowSettingsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Kept so that teardown can destroy whatever activity the test launched.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun closeApp() {
        // The ?. chain skips teardown when no activity was built, and the one-second idle drains
        // queued destroy work.
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Closes and forgets the shared database instance so that the next test opens a new one
        // for its own app.
        LocationDatabase.instance?.close()
        LocationDatabase.instance = null
        // Clears AppInitializer's static instance so the next test's startup runs again.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Depth-first list of every fragment, including those held by child fragment managers, so
     * nested screens and dialogs are found too.
     */
    private fun screens(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + screens(it.childFragmentManager) }

    /**
     * Twenty rounds of idling the main looper for 100 ms, with a 20 ms real sleep between rounds
     * so that work on other threads can post back to the main thread.
     */
    private fun idle() = repeat(20) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    /**
     * Counts the children of the resumed LocationDataFragment's RecyclerView. Measuring and laying
     * it out in a 1000 by 2000 frame creates the rows without a real window.
     */
    private fun rows(activity: MainActivity): Int = (screens(activity.supportFragmentManager)
        .filterIsInstance<LocationDataFragment>().first { it.isResumed }.requireView() as RecyclerView)
        .apply { measure(0, 0); layout(0, 0, 1000, 2000) }.childCount

    private fun start(): MainActivity {
        // The permission and manifest providers are set up before the activity is built, so its
        // startup sees both.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        setupManifestProviders(app)
        // The package's launch intent is used as the activity's intent, and the controller is kept
        // for teardown.
        return Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().also { controller = it }.get()
    }

    /**
     * Opens the settings tab and sets the ListPreference found under the string resource key.
     * Assigning value stores it, and the idle afterwards lets listeners react.
     */
    private fun MainActivity.setting(key: Int, value: String) {
        findViewById<View>(R.id.nav_settings)!!.performClick()
        idle()
        screens(supportFragmentManager).filterIsInstance<SettingsFragment>().single()
            .findPreference<ListPreference>(getString(key))!!.value = value
        idle()
    }

    @Test
    fun aSettingTheReaderDoesNotUseLeavesItsSourceRunning() {
        val activity = start()
        // Kept so it can be compared by identity after the setting changes.
        val source = activity.locationReader.locationSource
        activity.setting(R.string.prefKeyCoordinateFormat, "1")
        // Equal reader params keep the running source (LocationReaderUpdater).
        assertSame(source, activity.locationReader.locationSource)
    }

    /** Saves a location (its altitude stored as about 83 m, 272 ft), chooses feet for the altitude and opens the saved tab's filter screen. */
    private fun MainActivity.saveAndFilterInFeet(): FilterFragment {
        val activity = this
        // The registry object outlives the app of an earlier test: its store is this app's.
        FilterStore::class.java.getDeclaredField("storage").apply { isAccessible = true }.set(ValnoNixRegistry.filterStore, FilterStore().storage)
        // A GPS fix at 50 m altitude is simulated and delivered before the save button is pressed.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 40.689247; longitude = -74.044502; altitude = 50.0; accuracy = 4f
                time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        idle()
        // The save button opens an EditNameTagsDialog, and the positive button saves under the
        // name typed into it.
        activity.findViewById<View>(R.id.saveFileButton)!!.performClick()
        idle()
        // single() fails the test unless exactly one such dialog is in the fragment tree.
        val dialog = screens(activity.supportFragmentManager).filterIsInstance<EditNameTagsDialog>().single().dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.name)!!.setText("Liberty")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // 4 is feet (AppSettings.getUnitForKey) in the altitude unit setting.
        activity.setting(R.string.prefKeyPhotoResolution, "4")
        activity.findViewById<View>(R.id.nav_bookmarks)!!.performClick()
        idle()
        // Exactly one saved row must be listed before filtering, so a later count of 0 can only
        // come from the filter.
        assertEquals(1, rows(activity))
        // clickMenuItem fires the options item on the activity, which opens the filter screen for
        // the saved list.
        shadowOf(activity).clickMenuItem(R.id.saved_open_filters)
        idle()
        return filter(activity)
    }

    private fun filter(activity: MainActivity) = screens(activity.supportFragmentManager).filterIsInstance<FilterFragment>().single()

    @Test
    fun anAltitudeFilterIsReadInTheAltitudeUnitChosenInTheSettings() {
        val activity = start()
        val filter = activity.saveAndFilterInFeet()
        // 0 to 100 ft is below the saved 50 m (164 ft); in metres it would keep the location.
        filter.binding().altitudeFromText.setText("0")
        filter.binding().altitudeToText.setText("100")
        // Applying the filter and going back returns to the saved list, where the row count shows
        // what the filter kept.
        filter.binding().filterButton.performClick()
        idle()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(0, rows(activity))
    }

    @Test
    fun aFilterScreenOpenedAgainShowsTheFeetEnteredAndKeepsTheSameRows() {
        val activity = start()
        // Bounds of 200 to 300 ft cover the saved altitude, so the row stays.
        activity.saveAndFilterInFeet().binding().apply { altitudeFromText.setText("200"); altitudeToText.setText("300"); filterButton.performClick() }
        idle()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // Reopening the filter screen should fill the form from the filter applied before.
        shadowOf(activity).clickMenuItem(R.id.saved_open_filters)
        idle()
        val form = filter(activity).binding()
        // The shown texts are captured before the filter is pressed again, and pressing it again
        // must still keep the single row.
        val shown = form.altitudeFromText.text.toString() to form.altitudeToText.text.toString()
        form.filterButton.performClick()
        idle()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // The bounds come back as 200.0 and 300.0 in the unit entered, not converted to metres.
        assertEquals(listOf("200.0" to "300.0", 1), listOf(shown, rows(activity)))
    }
}
