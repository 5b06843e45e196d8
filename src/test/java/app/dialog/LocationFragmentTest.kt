/*
 * Drives the app's real start-up activity under Robolectric and inspects the location check dialog
 * opened by its help button. openCheck sets the shadow permissions and location switch, registers
 * the manifest providers and starts the activity. It can also decline the start-up permission
 * request, then taps the help button and returns what rows() samples. answerPermissionRequest
 * answers a permission request the way the platform does, pausing and resuming the activity around
 * the result. closeApp undoes process-wide state a test leaves behind: the proxy properties, the
 * activity and the startup initializer's static instance.
 */
package app.dialog

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.MainActivity
import java.net.ServerSocket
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The location check, opened by the home screen's help button next to the location. */
@RunWith(RobolectricTestRunner::class)
class LocationFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Kept so closeApp can tear down whichever activity the test started. It stays null if no
     * activity was started.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun closeApp() {
        // System properties are process-wide. Without clearing them, the proxy from
        // withoutInternetTheCheckListsIt would reach later tests.
        System.clearProperty("https.proxyHost")
        System.clearProperty("https.proxyPort")
        controller?.pause()?.stop()?.destroy()
        // Lets callbacks posted during destruction run before the next test starts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // AppInitializer keeps a static instance. Clearing it by reflection makes the next test's
        // start-up run its initializers against the new application instead of reusing the old
        // instance.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Starts the app with [locationOn], taps the help button and returns the check's rows once they stop changing.
     * Without [permitted] location the app asks for it at start, and the user declines.
     */
    private fun openCheck(locationOn: Boolean, permitted: Boolean = true): List<View> {
        // Granting before the activity starts means start-up finds the permissions already held
        // and doesn't ask.
        if (permitted) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The shadow's switch decides whether location services report as on when the check runs.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(locationOn)
        setupManifestProviders(app)
        // Built from the launch intent so the activity receives what a launcher start would give
        // it. setup runs create, start and resume.
        controller = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // The request is raised during start-up, so it is declined right after setup, before the
        // help button is reached.
        if (!permitted) answerPermissionRequest(allow = false)
        // The !! makes a missing help button fail the test at once.
        controller!!.get().findViewById<View>(R.id.helpLocationView)!!.performClick()
        return rows()
    }

    /** The check's rows once they stop changing. */
    private fun rows(): List<View> {
        // Stays empty if the dialog or its list never shows up during polling.
        var rows = emptyList<View>()
        // All 50 rounds always run, each with 20 ms of real sleep and up to 100 ms of looper time,
        // because the rows arrive asynchronously. The rows from the last round that found the list
        // are returned.
        repeat(50) {
            // Real sleep gives work running off the main looper time to post its results.
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            // return@repeat only skips this round while no dialog or list is showing.
            val list = ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.internet_checkbox_list) ?: return@repeat
            // A RecyclerView attaches children only after measure and layout. Forcing a 1000 ×
            // 2000 layout makes childCount reflect the rows.
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            rows = (0 until list.childCount).map { list.getChildAt(it) }
        }
        return rows
    }

    /**
     * Reads a row's label text. The !! fails the test if the row has no label view.
     */
    private fun View.label() = findViewById<TextView>(R.id.guide_item_label)!!.text.toString()

    @Test
    fun withLocationOffTheCheckStopsAtItAndItsButtonOpensTheLocationSettings() {
        // Permissions are granted but location is off. The check lists both permission rows and
        // stops at the location-services row.
        val rows = openCheck(locationOn = false)
        assertEquals(listOf("Allow access to your location", "Allow access to your precise location", "Turn on location services"),
            rows.map { it.label() })
        // Only the last, failing row is checked for a visible action button.
        assertEquals(View.VISIBLE, rows.last().findViewById<Button>(R.id.guide_item_fix)!!.visibility)
        rows.last().findViewById<Button>(R.id.guide_item_fix)!!.performClick()
        // Idling lets any work posted by the click run before the started activity is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val started = shadowOf(controller!!.get()).nextStartedActivity
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, started?.action)
    }

    /** Answers the app's open permission request as the platform does, while its dialog pauses the app; returns what was asked. */
    private fun answerPermissionRequest(allow: Boolean): List<String> {
        val activity = controller!!.get()
        // nextStartedActivityForResult consumes one entry per call and returns null when none are
        // left, which ends the sequence. The last entry carrying permission names is the open
        // request, and last throws if there is none.
        val request = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .last { it.intent.hasExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES) }.intent
        val asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        // Pausing first matches the platform's permission dialog covering the activity, so the
        // result arrives while the activity is paused.
        controller!!.pause()
        // The shadow grants are made before the result is delivered, so checks made after resume
        // see them.
        if (allow) shadowOf(app).grantPermissions(*asked)
        // One result per asked permission, either all granted or all denied, matching the names
        // array position by position.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                IntArray(asked.size) { if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }))
        // Resuming after the result completes the pause–result–resume order the platform follows.
        controller!!.resume()
        return asked.toList()
    }

    @Test
    fun eachAllowedLocationPermissionMovesTheCheckOn() {
        // With nothing granted and the start-up request declined, the check stops at its first
        // row.
        val rows = openCheck(locationOn = false, permitted = false)
        assertEquals("Allow access to your location", rows.single().label())
        rows.single().findViewById<Button>(R.id.guide_item_fix)!!.performClick()
        // The first row's button asks for coarse location alone.
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION), answerPermissionRequest(allow = true))
        // rows() polls again because the check rebuilds after the grant. The new last row is the
        // next step.
        val precise = rows().last()
        assertEquals("Allow access to your precise location", precise.label())
        precise.findViewById<Button>(R.id.guide_item_fix)!!.performClick()
        // The precise-location row then asks only for fine location.
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), answerPermissionRequest(allow = true))
        assertEquals("Turn on location services", rows().last().label())
    }

    @Test
    fun withoutInternetTheCheckListsIt() {
        // The ping goes through a proxy on a closed local port, as with no connection.
        val closed = ServerSocket(0).use { it.localPort }
        // ServerSocket(0) takes a free port and use closes it at once, so nothing is listening
        // there when HTTPS connections go through it.
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", closed.toString())
        // Location is on and permissions are granted, so the check reaches the internet step.
        val rows = openCheck(locationOn = true)
        // The internet row comes last and offers a visible action button.
        assertEquals("No internet connection", rows.last().label())
        assertEquals(View.VISIBLE, rows.last().findViewById<Button>(R.id.guide_item_fix)!!.visibility)
    }
}
