/*
 * Runs the real MainActivity under Robolectric to check two things on the saved tab: the message
 * that counts the search filters set, and whether the filter screen remembers what was typed. Each
 * test starts the app with start(), opens the saved tab, opens the filter screen from the menu,
 * fills FilterFragment's binding and presses back. idle() runs after every step so that queued
 * looper work reaches the views before they are read. closeApp() tears the activity down and
 * resets the static singletons, so the next test builds a fresh app.
 */
package com.melralor.gps.location.ui.saved

import android.Manifest
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import com.melralor.gps.location.R
import com.melralor.gps.location.model.database.LocationDatabase
import com.melralor.gps.location.ui.MainActivity
import app.valnonix.ValnoNixRegistry
import com.quanoria.android.apps.gps.filter.lib.android.ui.filter.FilterFragment
import filter.FilterStore
import java.util.concurrent.TimeUnit
import launcher.setupManifestProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The saved tab's count of the search filters set, in the started app. */
@RunWith(RobolectricTestRunner::class)
class SavedFilterCountTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Set only by start(); it stays null if a test fails before launching, and the ?. chain in
     * closeApp() then skips teardown.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun closeApp() {
        // Runs the remaining lifecycle in order, so work done on pause, stop and destroy finishes
        // before the database is closed.
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Closing and then nulling the singleton keeps the next test's app from getting this
        // test's closed instance.
        LocationDatabase.instance?.close()
        LocationDatabase.instance = null
        // Clears androidx.startup's static AppInitializer through reflection, so its initializers
        // run again for the next test's app.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Depth first: each fragment comes before its own children, so fragments nested in hosts are
     * found too; a manager with no fragments gives an empty list.
     */
    private fun screens(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + screens(it.childFragmentManager) }

    /**
     * Twenty rounds of 100 ms looper time plus 20 ms real sleep: about 2 s simulated and 0.4 s
     * real, so results from other threads get posted back.
     */
    private fun idle() = repeat(20) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    private fun start(): MainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        setupManifestProviders(app)
        // setup() takes the activity created from the launcher intent through to resumed; the
        // controller is kept for closeApp().
        return Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().also { controller = it }.get()
    }

    /**
     * single() throws unless exactly one FilterFragment is in the tree, so a filter screen that is
     * not open fails the test here.
     */
    private fun filter(activity: MainActivity) = screens(activity.supportFragmentManager).filterIsInstance<FilterFragment>().single()

    @Test
    fun theSavedTabShowsHowManyFiltersAreSetAndClearHidesIt() {
        val activity = start()
        activity.findViewById<View>(R.id.nav_bookmarks)!!.performClick()
        idle()
        // A lambda, so the view is looked up again at each read rather than once.
        val count = { activity.findViewById<TextView>(R.id.map_message)!! }
        val before = count().visibility
        shadowOf(activity).clickMenuItem(R.id.saved_open_filters)
        idle()
        // Sets two filters, a search phrase and the photo box, so the expected count is 2.
        filter(activity).binding().apply {
            searchText.setText("ferry")
            photoCheckBox.isChecked = true
            filterButton.performClick()
        }
        idle()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        val shown = count().visibility to count().text.toString()
        activity.findViewById<View>(R.id.map_clear_item)!!.performClick()
        idle()
        // Expected: hidden before any filter, shown as "Filters applied: 2" after the phrase and
        // photo filters, and hidden again after the clear item is clicked.
        assertEquals(listOf(View.GONE, View.VISIBLE to "Filters applied: 2", View.GONE),
            listOf(before, shown, count().visibility))
    }

    @Test
    fun theFilterScreenOpenedAgainShowsTheFiltersSet() {
        // The registry object outlives the app of an earlier test: its store is this app's.
        FilterStore::class.java.getDeclaredField("storage").apply { isAccessible = true }.set(ValnoNixRegistry.filterStore, FilterStore().storage)
        val activity = start()
        activity.findViewById<View>(R.id.nav_bookmarks)!!.performClick()
        idle()
        shadowOf(activity).clickMenuItem(R.id.saved_open_filters)
        idle()
        filter(activity).binding().apply { searchText.setText("ferry"); filterButton.performClick() }
        idle()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // Reopens the filter screen after going back, so the check reads what the screen restores
        // rather than what was just typed.
        shadowOf(activity).clickMenuItem(R.id.saved_open_filters)
        idle()
        assertEquals("ferry", filter(activity).binding().searchText.text.toString())
    }
}
