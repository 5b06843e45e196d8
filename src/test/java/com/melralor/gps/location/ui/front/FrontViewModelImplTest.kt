/*
 * Launches the whole app and checks the home screen's wiring. Its ViewModelFragment must hold a
 * FrontViewModelImpl, and saving through the name/tags dialog must write a row to
 * LocationDatabase. Each launch clears androidx.startup first and then sets up the manifest
 * providers. closeApp tears down the activity, closes the database and clears both singletons, so
 * no state passes to the next test.
 */
package com.melralor.gps.location.ui.front

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import app.dialogs.EditNameTagsDialog
import com.melralor.gps.location.R
import com.melralor.gps.location.model.database.LocationDatabase
import com.melralor.gps.location.ui.MainActivity
import frontscreen.ViewModelFragment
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

/** The started app's home screen: its view model from the graph, and the save button's dialog, whose location lands in the app's database. */
@RunWith(RobolectricTestRunner::class)
class FrontViewModelImplTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Set by launch. It stays null when a test fails before launching, and teardown is then
     * skipped.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun closeApp() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        LocationDatabase.instance?.close()
        // Cleared so the next test's launch builds the database again rather than reusing a closed
        // instance.
        LocationDatabase.instance = null
        forgetStartup()
    }

    private fun forgetStartup() {
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    private fun launch(): MainActivity {
        forgetStartup()
        setupManifestProviders(app)
        val intent = requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        val launched = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        controller = launched
        ShadowLooper.idleMainLooper()
        return launched.get()
    }

    private fun screens(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + screens(it.childFragmentManager) }

    private fun homeViewModel(activity: MainActivity) =
        screens(activity.supportFragmentManager).filterIsInstance<ViewModelFragment<*>>().single().viewModel

    @Test
    fun theHomeScreenGetsItsViewModelFromTheGraph() {
        // Launched without the permission, since only the view model's class is checked.
        assertTrue(homeViewModel(launch()) is FrontViewModelImpl)
    }

    @Test
    fun theSaveButtonsDialogStoresTheLocationWithItsNameAndTagsInTheAppsDatabase() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = launch()
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 40.689247
            longitude = -74.044502
            accuracy = 4f
            time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        // A second of looper time lets the app take the fix before the save button is pressed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        activity.findViewById<View>(R.id.saveFileButton)!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val dialog = screens(activity.supportFragmentManager).filterIsInstance<EditNameTagsDialog>().single().dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.name)!!.setText("Liberty")
        dialog.findViewById<EditText>(R.id.tags)!!.setText("statue")
        // The row is written off the main thread, so it is not yet there when the click returns.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Polls up to 50 times, each with 100 ms of looper time and a 20 ms real sleep, until the
        // table has a row. If none ever appears, rows is null and the assertion below fails.
        val rows = (1..50).firstNotNullOfOrNull {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
            // The instance may still be null in early rounds; the safe calls then give null and
            // polling goes on.
            LocationDatabase.instance?.openHelper?.readableDatabase
                ?.query("SELECT name, tags, latitude, longitude FROM locations")
                ?.use { c -> List(c.count) { c.moveToNext(); listOf(c.getString(0), c.getString(1), c.getDouble(2), c.getDouble(3)) } }
                ?.takeIf { it.isNotEmpty() }
        }
        assertEquals(listOf(listOf("Liberty", "statue", 40.689247, -74.044502)), rows)
    }
}
