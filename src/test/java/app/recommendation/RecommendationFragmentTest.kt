/*
 * Starts the main activity from the launcher intent and looks for a FullscreenActivity it started,
 * which lists the apps held in ServiceClient.apps. The first test fills that list, opens the
 * started screen, checks the listed package names and checks that tapping one starts a market
 * details link. The second leaves the list empty and expects no such screen. Every controller is
 * kept so the after hook can tear all activities down, then it empties the shared app list and
 * androidx.startup's singleton.
 */
package app.recommendation

import android.app.Application
import android.content.Intent
import android.view.ViewGroup
import android.widget.ListView
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import app.client.ServiceClient
import com.melralor.gps.location.ui.MainActivity
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import java.util.concurrent.TimeUnit
import L4.AppInfo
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

/** The maker's recommended apps, fetched at the start of the app and shown over it. */
@RunWith(RobolectricTestRunner::class)
class RecommendationFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val controllers = mutableListOf<ActivityController<*>>()

    @After
    fun closeApp() {
        // Destroying every activity built in the test lets the process lifecycle see the app stop.
        controllers.forEach { it.pause().stop().destroy() }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        ServiceClient.apps.clear()
        // Nulling AppInitializer's private singleton by reflection lets setupManifestProviders run
        // the initializers afresh in the next test.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Starts the app; the full-screen screen it opened over the home screen, if any. */
    private fun start(): Intent? {
        // Robolectric runs no manifest providers, so they are run here before the activity starts.
        setupManifestProviders(app)
        val main = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().also { controllers += it }
        // Runs up to a second of queued main-looper work, so the start-up fetch can open its
        // screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Takes started intents until one targets FullscreenActivity; the sequence ends when
        // nextStartedActivity returns null.
        return generateSequence { shadowOf(main.get()).nextStartedActivity }
            .firstOrNull { it.component?.className == FullscreenActivity::class.java.name }
    }

    @Test
    fun theStartListsTheRecommendedAppsAndATapOpensTheTappedOnesStorePage() {
        ServiceClient.apps += listOf(AppInfo("com.example.compass", null), AppInfo("com.example.altimeter", null))
        val screen = Robolectric.buildActivity(FullscreenActivity::class.java, start()!!).setup().also { controllers += it }.get()
        val list = screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ListView
        assertEquals(listOf("com.example.compass", "com.example.altimeter"), (0 until list.count).map { list.getItemAtPosition(it) })
        // Position 1 is the altimeter entry, so its package goes into the store link.
        shadowOf(list).performItemClick(1)
        assertEquals("market://details?id=com.example.altimeter", shadowOf(screen).nextStartedActivity.dataString)
    }

    @Test
    fun withNoRecommendedAppNothingOpens() {
        assertNull(start())
    }
}
