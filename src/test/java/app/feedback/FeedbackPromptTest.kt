/*
 * Seeds the "recommendation-lib-android" preferences with a start count and a first-start time,
 * launches MainActivity, idles the main looper one second, and looks for a FeedbackSheet among the
 * activity's top-level fragments. With 14 counted starts first seen 8 days ago, the launch shows
 * the sheet. Its send button starts a chooser wrapping a mailto intent, after which the sheet is
 * gone and "feedbackSent" is stored. With 13 counted starts, the launch only raises the count to
 * 14 and no sheet shows. Teardown destroys the activity and clears AppInitializer's static
 * instance.
 */
package app.feedback

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.core.content.IntentCompat
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.MainActivity
import java.util.concurrent.TimeUnit
import launcher.setupManifestProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The feedback prompt of the app-start sequence (FeedbackManager's limit: 15 starts, 7 days, 1 day apart). */
@RunWith(RobolectricTestRunner::class)
class FeedbackPromptTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var controller: ActivityController<MainActivity>? = null
    /**
     * The file name and the keys below must match those the feedback code reads, or seeding has no
     * effect.
     */
    private val prefs = app.getSharedPreferences("recommendation-lib-android", Context.MODE_PRIVATE)
    /**
     * One day is 86,400,000 ms; counted() subtracts days × this from the current time.
     */
    private val day = TimeUnit.DAYS.toMillis(1)

    @After
    fun closeApp() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /** The starts counted so far and the first one [days] ago. */
    private fun counted(starts: Int, days: Int) =
        prefs.edit().putInt("feedbackStarts", starts).putLong("feedbackFirstStart", System.currentTimeMillis() - days * day).commit()

    /** Starts the app; the feedback sheet it shows, if any. */
    private fun start(): FeedbackSheet? {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        setupManifestProviders(app)
        controller = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        return sheet()
    }

    private fun restart(): FeedbackSheet? {
        controller!!.pause().stop()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        controller!!.restart().resume()
        return sheet()
    }

    /**
     * Idles first so a sheet shown by posted work is attached. Only top-level fragments are
     * searched, and the result is the first match or null.
     */
    private fun sheet(): FeedbackSheet? {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return controller!!.get().supportFragmentManager.fragments.filterIsInstance<FeedbackSheet>().firstOrNull()
    }

    @Test
    fun afterTheCountedStartsTheFeedbackPromptSendsTheAppsEmailAndEnds() {
        // 14 starts, the first 8 days ago, which is past the 7-day limit; this launch adds the
        // 15th start.
        counted(14, 8)
        // The !! fails the test if no sheet was shown.
        val sheet = start()!!
        val name = controller!!.get().applicationInfo.loadLabel(app.packageManager).toString()
        // The title embeds the app's label, loaded the same way here.
        assertEquals("Help us improve $name", sheet.requireView().findViewById<TextView>(R.id.feedback_title)!!.text)
        sheet.requireView().findViewById<TextView>(R.id.feedback_send)!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Pulls started activities until one is a chooser, skipping others started at launch. The
        // sequence ends at null, and then first() throws.
        val chooser = generateSequence { shadowOf(controller!!.get()).nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }
        val mail = IntentCompat.getParcelableExtra(chooser, Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("mailto:", mail.dataString)
        val text = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // The body starts with the first question followed by blank answer lines, and it includes
        // the app name and a version line.
        assertTrue(text, text.startsWith("1. What do you use the app for?\n\n\n2. ") && text.contains("App: $name\nVersion: "))
        // The sheet is dismissed after sending.
        assertNull(sheet())
        assertTrue(prefs.getBoolean("feedbackSent", false))
    }

    @Test
    fun notBeforeTheCountedStartsAndDays() {
        // The day condition is met but the count is one short.
        counted(13, 8)
        assertNull(start())
        // The launch counted itself once: 13 became 14.
        assertEquals(14, prefs.getInt("feedbackStarts", 0))
    }
}
