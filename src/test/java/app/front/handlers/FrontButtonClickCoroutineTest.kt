/*
 * Launches MainActivity with fine location granted, feeds one GPS fix through Robolectric's shadow
 * LocationManager, and idles the looper so the home screen holds that fix. Each test then drives
 * one home-screen view and checks what comes out: the share chooser's text, the SMS intent wrapped
 * in the SOS chooser, the clipboard after a long click, or the tutorial activity and its first
 * page. Teardown destroys the activity and clears AppInitializer's static instance.
 */
package app.front.handlers

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.MainActivity
import java.util.concurrent.TimeUnit
import launcher.setupManifestProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import android.content.ClipboardManager
import app.saved.ui.ImageViewerFragment
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The started app's home screen buttons: share, SOS, long-click copy, the help tutorial. */
@RunWith(RobolectricTestRunner::class)
class FrontButtonClickCoroutineTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun closeApp() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    private fun startWithLocation(): MainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        setupManifestProviders(app)
        val launched = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        controller = launched
        val activity = launched.get()
        // Six-decimal coordinates, so the text checks can look for "40.689247" and "-74.044502"
        // exactly.
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 40.689247
            longitude = -74.044502
            accuracy = 4f
            time = System.currentTimeMillis()
        }
        // Delivers the fix to listeners registered with the shadow manager; the idle that follows
        // runs the resulting UI updates.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return activity
    }

    /**
     * Clicks, then idles so work posted by the click handler has run before assertions.
     */
    private fun MainActivity.click(id: Int) {
        findViewById<View>(id)!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    @Test
    fun shareBuildsTheShareIntentWithTheCurrentLocation() {
        val activity = startWithLocation()
        activity.findViewById<View>(R.id.shareCurrentButton)!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        // The first started activity must be the chooser.
        val chooser = requireNotNull(shadowOf(activity).nextStartedActivity)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, "40.689247" in text && "-74.044502" in text)
    }

    @Test
    fun sosOpensAnSmsWithTheCurrentLocationToTheSavedNumber() {
        val activity = startWithLocation()
        activity.click(R.id.sosButton)
        val sms = requireNotNull(shadowOf(activity).nextStartedActivity).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // No number is stored in this test, so the sms: URI carries none.
        assertEquals("sms:", sms.dataString)
        val body = sms.getStringExtra("sms_body")!!
        assertTrue(body, "40.689247" in body && "-74.044502" in body)
    }

    @Test
    fun aLongClickOnTheLatitudeCopiesIt() {
        val activity = startWithLocation()
        activity.findViewById<View>(R.id.front_latitude_text)!!.performLongClick()
        // No idle is needed: the clipboard is read right after the long click.
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertTrue("40.689247" in clip.getItemAt(0).text)
    }

    @Test
    fun theHelpButtonOpensTheTutorialOverTheHomeScreensViews() {
        val activity = startWithLocation()
        activity.click(R.id.helpFrontView)
        // The snapshots are saved off the main thread; the tutorial opens once they are written.
        val tutorial = (1..100).firstNotNullOfOrNull {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            shadowOf(activity).nextStartedActivity
        }
        assertEquals(FullscreenActivity::class.java.name, tutorial!!.component!!.className)
        // Its first page shows the first snapshot (through Picasso, whose provider the start created).
        val pages = Robolectric.buildActivity(FullscreenActivity::class.java, tutorial).setup()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Each sequence element is one level of fragments built from the previous level's
        // children. ifEmpty returns null to end the sequence at the first empty level.
        val fragments = generateSequence(pages.get().supportFragmentManager.fragments) { level -> level.flatMap { it.childFragmentManager.fragments }.ifEmpty { null } }
        assertTrue(fragments.flatten().any { it is ImageViewerFragment && it.view != null })
        // Torn down here because closeApp only handles the main controller.
        pages.pause().stop().destroy()
    }
}
