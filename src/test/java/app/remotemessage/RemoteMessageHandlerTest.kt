/*
 * Drives the started app against Remote Config defaults to check two start-up screens. One is a
 * forced-update notice when the required version code exceeds the app's. The other is a remote
 * message in the device language, shown once, or at each start when persistent. remoteConfig sets
 * the defaults and swaps a fresh AppAnalyticsManager into AnalyticsHost's lazy holder so the
 * values are read again. start and restart return the FullscreenActivity intent the app opened, if
 * any, and texts opens that intent and collects its text views.
 */
package app.remotemessage

import android.app.Application
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import app.firebase.analytics.AnalyticsHost
import app.firebase.analytics.AppAnalyticsManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melralor.gps.location.ui.MainActivity
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import java.util.concurrent.TimeUnit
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
import t4.AppLifecycleManager

/** Remote Config's forced update and remote message, shown by the started app. */
@RunWith(RobolectricTestRunner::class)
class RemoteMessageHandlerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var controller: ActivityController<MainActivity>? = null
    private val screens = mutableListOf<ActivityController<FullscreenActivity>>()

    @After
    fun closeApp() {
        (screens + listOfNotNull(controller)).forEach { it.pause().stop().destroy() }
        screens.clear()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // With no pairs, this sets empty defaults and a new analytics manager, so the next test
        // starts without this one's values.
        remoteConfig()
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Sets the stand-in's values; the analytics host reads them anew, as at a fresh app start. */
    private fun remoteConfig(vararg values: Pair<String, String>) {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(*values))
        // Kotlin's lazy keeps its computed value in a private _value field; overwriting it
        // replaces the cached manager without running the initializer.
        val delegate = AnalyticsHost.Companion::class.java.getDeclaredField("instance\$delegate")
            .apply { isAccessible = true }.get(null)!!
        delegate.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(delegate, AppAnalyticsManager())
    }

    /** Starts the app; the screen it opened over the home screen, if any. */
    private fun start(): Intent? {
        setupManifestProviders(app)
        controller = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return shown()
    }

    /** The full-screen screen the app opened, if any. */
    private fun shown(): Intent? = generateSequence { shadowOf(controller!!.get()).nextStartedActivity }
        .firstOrNull { it.component?.className == FullscreenActivity::class.java.name }

    /**
     * Simulates leaving and coming back: the main activity and open screens stop, the screens are
     * destroyed, then the main activity returns through restart and resume.
     */
    private fun restart(): Intent? {
        (screens + controller!!).forEach { it.pause().stop() }
        screens.onEach { it.destroy() }.clear()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // restart before resume, so the activity passes through onRestart as it would on a real
        // return.
        controller!!.restart().resume()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return shown()
    }

    private fun texts(screen: Intent): List<TextView> {
        val activity = Robolectric.buildActivity(FullscreenActivity::class.java, screen).setup().also { screens += it }.get()
        val views = mutableListOf<TextView>()
        fun collect(view: android.view.View) {
            if (view is TextView) views += view
            // Depth-first over the content view, so views come in layout order: title,
            // description, then the button.
            if (view is android.view.ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(activity.findViewById<android.view.View>(android.R.id.content)!!)
        return views
    }

    @Test
    fun forcedUpdateAboveTheAppsVersionShowsTheUpdateNotice() {
        // One above the installed version code forces the update notice.
        remoteConfig("RM_RequiredAppVersionCode" to "${AppLifecycleManager.instance.versionCode + 1}")
        val views = texts(start()!!)
        assertEquals(true, views[0].text.contains("no longer supported"))
        // The update button is the last text view found in the screen.
        val update = views.last() as Button
        update.performClick()
        val store = shadowOf(update.context as FullscreenActivity).nextStartedActivity
        assertEquals("market://details?id=" + AppLifecycleManager.instance.appId, store.dataString)
    }

    @Test
    fun remoteMessageShowsItsScreenOnceInTheDevicesLanguage() {
        // Robolectric's default locale is English, so the "en" texts are shown and the "de" title
        // is not.
        remoteConfig("RM_SpecialMessageConfigKey" to """{"id":"m1","title":{"de":"Hallo","en":"Hello"},
            "description":{"en":"News"},"buttonText":{"en":"Open"},"persistent":false,"buttonLink":"https://example.org/n"}""")
        val views = texts(start()!!)
        assertEquals(listOf("Hello", "News", "Open"), views.map { it.text.toString() })
        views[2].performClick()
        assertEquals("https://example.org/n", shadowOf(views[2].context as FullscreenActivity).nextStartedActivity.dataString)
        // persistent is false, so after one showing the restart opens nothing.
        assertNull(restart())
    }

    @Test
    fun persistentMessageShowsAtEachStartAndABadOneOrTheSameVersionNothing() {
        remoteConfig("RM_SpecialMessageConfigKey" to """{"id":"m2","title":{"en":"A"},"description":{"en":"B"},
            "buttonText":{"en":"C"},"persistent":true,"buttonLink":"https://example.org"}""")
        texts(start()!!)
        // persistent is true, so the same message opens again at the restart.
        texts(restart()!!)
        // The m3 message has only a French title and no other fields, and a required version equal
        // to the app's forces nothing, so the restart opens no screen.
        remoteConfig("RM_SpecialMessageConfigKey" to """{"id":"m3","title":{"fr":"A"}}""",
            "RM_RequiredAppVersionCode" to "${AppLifecycleManager.instance.versionCode}")
        assertNull(restart())
    }
}
