/*
 * Drives the started app through settings to the account screens and checks Facebook log-in and
 * Google log-out against a local AccountServer. The value the tests set on
 * com.facebook.a_2.current has an expiry date. A current value leads to the server token exchange;
 * an expired or unset one opens a log-in activity whose result the test feeds back. Outcomes are
 * read from the server's tokens, SecureSessionStore's session and the error dialog. waitFor polls
 * these outcomes and idles the looper between checks.
 */
package app.auth3

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.Preference
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import app.auth.model.AccountProvider
import app.auth.model.MAccount
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.MainActivity
import com.melralor.gps.location.ui.settings.SettingsFragment
import com.quanoria.android.apps.auth.lib.android.ui.details.DetailsFragment
import com.quanoria.android.apps.auth.lib.android.ui.entry.EntryFragment
import com.quanoria.android.apps.auth.lib.android.ui.login.LoginFragment
import java.util.Date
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.AccountServer

/** Facebook log in and Google log out through the started app, against the account server. */
@RunWith(RobolectricTestRunner::class)
class SocialLoginTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var controller: ActivityController<MainActivity>? = null
    /**
     * Started when the test instance is built, and JUnit builds one instance per test, so each
     * test gets a fresh server that closeApp stops.
     */
    private val server = AccountServer().apply { start() }

    @After
    fun closeApp() {
        controller?.pause()?.stop()?.destroy()
        idle()
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        server.stop()
        // The Facebook value and the stored session are static, so both are cleared here to keep a
        // signed-in state out of the next test.
        com.facebook.a_2.current = null
        SecureSessionStore.lazyInstance().updateSession(null)
    }

    private fun idle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    private fun waitFor(done: () -> Boolean) {
        // Up to 250 rounds of one idle looper second plus 20 ms of real sleep, at least 5 s of
        // wall time in total. If the condition still fails, the final check fails with "timed
        // out".
        repeat(250) { if (done()) return; idle(); Thread.sleep(20) }
        assertTrue("timed out", done())
    }

    /**
     * Walks the fragments depth first through their child managers, so screens nested inside host
     * fragments are found too.
     */
    private fun screens(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + screens(it.childFragmentManager) }

    /**
     * single throws unless exactly one resumed fragment of type T exists, which also checks that
     * the expected screen is in front.
     */
    private inline fun <reified T : Fragment> MainActivity.screen(): T =
        screens(supportFragmentManager).filterIsInstance<T>().single { it.isResumed }

    /** Starts the app and opens settings → account. */
    private fun openAccount(): MainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        setupManifestProviders(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().also { controller = it }.get()
        idle()
        activity.findViewById<android.view.View>(R.id.nav_settings)!!.performClick()
        idle()
        // The account preference is found by its key string and clicked like a row.
        activity.screen<SettingsFragment>().findPreference<Preference>(activity.getString(R.string.settings_key_account))!!.performClick()
        idle()
        return activity
    }

    /** Opens the log-in screen and taps the Facebook button. */
    private fun tapFacebook(): MainActivity {
        val activity = openAccount()
        // secondaryButton on the entry screen leads to the log-in screen. On that screen, the
        // button with id auth_delete_button is the one tapFacebook treats as the Facebook button.
        activity.screen<EntryFragment>().requireBinding().secondaryButton.performClick()
        idle()
        activity.screen<LoginFragment>().requireView().findViewById<android.view.View>(R.id.auth_delete_button)!!.performClick()
        idle()
        return activity
    }

    /**
     * Matches only a showing dialog whose message is the Facebook failure text. If the message
     * view is missing, the null text becomes "null", which never matches.
     */
    private fun errorShown(activity: MainActivity) = ShadowDialog.getLatestDialog()?.isShowing == true &&
        ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)?.text.toString() ==
        activity.getString(R.string.auth_lib_facebook_login_failed)

    @Test
    fun aValidTokenIsExchangedOnTheServerButTheProfileCannotBeHad() {
        // Expires in 3,600,000 ms, one hour from now, so the token is still valid when tapped.
        com.facebook.a_2.current = com.facebook.a_2("fb-ann", Date(System.currentTimeMillis() + 3_600_000))
        server.social["fb-ann"] = "ann@example.com"
        val activity = tapFacebook()
        waitFor { errorShown(activity) }
        // The server recorded one exchanged token, yet no log-in activity opened and no session
        // was stored, so the failure came after the exchange.
        assertEquals(listOf("ann@example.com"), server.tokens.values.toList())
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertNull(SecureSessionStore.lazyInstance().session)
    }

    @Test
    fun anExpiredTokenOpensTheLoginScreenWhoseCancelSignsNoOneIn() {
        // Expired one second ago, so the tap starts the log-in activity instead of exchanging the
        // token.
        com.facebook.a_2.current = com.facebook.a_2("fb-old", Date(System.currentTimeMillis() - 1000))
        val activity = tapFacebook()
        val started = shadowOf(activity).nextStartedActivityForResult
        // The log-in activity is asked for the email permission alone.
        assertEquals(listOf("email"), started.intent.getStringArrayListExtra("permissions"))
        // A cancelled result returns to the log-in screen with nothing sent to the server.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertTrue(activity.screen<LoginFragment>().isResumed)
        assertTrue(server.tokens.isEmpty())
        assertNull(SecureSessionStore.lazyInstance().session)
    }

    @Test
    fun aFailedLoginShowsTheScreensMessage() {
        val activity = tapFacebook()
        val started = shadowOf(activity).nextStartedActivityForResult
        // RESULT_OK carrying an error extra, which must still end in the failure dialog with no
        // session.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("error", "denied"))
        waitFor { errorShown(activity) }
        assertNull(SecureSessionStore.lazyInstance().session)
    }

    @Test
    fun aSecondTapWhileTheLoginScreenIsOpenFails() {
        val activity = tapFacebook()
        // The first tap leaves a log-in activity waiting; the second tap comes before its result.
        assertTrue(shadowOf(activity).nextStartedActivityForResult != null)
        activity.screen<LoginFragment>().requireView().findViewById<android.view.View>(R.id.auth_delete_button)!!.performClick()
        waitFor { errorShown(activity) }
        // The first started activity was consumed by the check above, so null here means the
        // second tap started none.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun aGoogleAccountLogsOutOnTheServerAndClearsItsCredential() {
        server.tokens["k1"] = "ann@example.com"
        // A signed-in Google session whose token k1 matches the entry placed on the server.
        SecureSessionStore.lazyInstance().updateSession(MAccount("g-ann", "ann@example.com", "k1", AccountProvider.Google))
        val activity = openAccount()
        // The confirm button on the details screen logs out. Success means the session is cleared
        // and the server has dropped k1.
        activity.screen<DetailsFragment>().binding!!.confirmButton.performClick()
        waitFor { SecureSessionStore.lazyInstance().session == null }
        assertTrue(server.tokens.isEmpty())
    }
}
