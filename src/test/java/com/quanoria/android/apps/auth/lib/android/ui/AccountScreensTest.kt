/*
 * Runs the account flows against an AccountServer that is started before each test and stopped
 * after it: sign-in entry, registration, log-in, reset, details, log-out and delete. Tests seed
 * and inspect the server's users, tokens and resets collections. Each flow begins at the settings
 * tab's account entry through openAccount(), and which screen opens depends on whether
 * SecureSessionStore holds a session. Server answers arrive on another thread, so waitFor()
 * alternates idling the main looper with short sleeps until a condition holds. closeApp() ends the
 * activity, resets AppInitializer, stops the server and clears the session, so every test starts
 * signed out on a fresh launch.
 */
package com.quanoria.android.apps.auth.lib.android.ui

import android.Manifest
import android.app.Application
import android.view.View
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.Preference
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import app.auth3.SecureSessionStore
import auth.LoginViewModel
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.MainActivity
import com.melralor.gps.location.ui.settings.SettingsFragment
import com.quanoria.android.apps.auth.lib.android.ui.details.DetailsFragment
import com.quanoria.android.apps.auth.lib.android.ui.entry.EntryFragment
import com.quanoria.android.apps.auth.lib.android.ui.login.LoginFragment
import com.quanoria.android.apps.auth.lib.android.ui.register.RegisterFragment
import java.util.concurrent.TimeUnit
import launcher.setupManifestProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.AccountServer

/** The started app's account screens against the account server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var controller: ActivityController<MainActivity>? = null
    /**
     * JUnit builds a new test object for each test, so each test gets its own server whose users
     * and tokens start empty.
     */
    private val server = AccountServer()

    @Before
    fun startServer() {
        // @Before runs ahead of every test body, so even signUpRefuses, which never launches the
        // activity, talks to a running server.
        server.start()
    }

    @After
    fun closeApp() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        server.stop()
        // The session store is a process-wide singleton; the next test starts signed out.
        SecureSessionStore.lazyInstance().updateSession(null)
    }

    private fun start(): MainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        setupManifestProviders(app)
        val launched = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        controller = launched
        idle()
        return launched.get()
    }

    /**
     * One second of main-looper time, the shared idle step for every helper.
     */
    private fun idle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    /** Runs the main looper until [done], while the server answers on its own thread. */
    private fun waitFor(done: () -> Boolean) {
        // Up to 250 rounds of check, idle and a 20 ms sleep, about five seconds in all; returns as
        // soon as done() is true.
        repeat(250) { if (done()) return; idle(); Thread.sleep(20) }
        // A last check after the rounds, failing with "timed out" if the condition never held.
        assertTrue("timed out", done())
    }

    /**
     * Confirms whichever AlertDialog was shown last; the cast fails if the latest dialog is not an
     * AlertDialog.
     */
    private fun okDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun screens(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + screens(it.childFragmentManager) }

    /**
     * Returns the single resumed fragment of the type; earlier screens of the same type may still
     * sit in the tree, and single fails on none or several.
     */
    private inline fun <reified T : Fragment> MainActivity.screen(): T =
        screens(supportFragmentManager).filterIsInstance<T>().single { it.isResumed }

    /**
     * With no session this leads to EntryFragment, and with one to DetailsFragment, as the tests
     * below show.
     */
    private fun MainActivity.openAccount() {
        findViewById<View>(R.id.nav_settings)!!.performClick()
        idle()
        screen<SettingsFragment>().findPreference<Preference>(getString(R.string.settings_key_account))!!.performClick()
        idle()
    }

    @Test
    fun accountOpensTheSignInEntry() {
        val activity = start()
        activity.openAccount()
        val entry = activity.screen<EntryFragment>()
        assertTrue(entry.requireBinding().primaryButton.isShown)
    }

    /** Registers ann through the entry's register form and the terms dialog. */
    private fun MainActivity.registerAnn() {
        openAccount()
        // The primary button leads to the register form.
        screen<EntryFragment>().requireBinding().primaryButton.performClick()
        idle()
        val register = screen<RegisterFragment>().requireBinding()
        register.inputField.setText("ann@example.com")
        register.secondInputField.setText("secret1")
        register.actionButton.performClick()
        idle()
        // The registration goes out only once this dialog is confirmed; the session then arrives
        // from the server's thread.
        okDialog()
        waitFor { SecureSessionStore.lazyInstance().session != null }
    }

    @Test
    fun registerOpensAnAccountOnTheServer() {
        start().registerAnn()
        // The server records the password per email, so the test checks exactly what the form
        // sent.
        assertEquals("secret1", server.users["ann@example.com"])
        assertEquals("ann@example.com", SecureSessionStore.lazyInstance().session!!.email)
    }

    /**
     * submit = false fills the form without sending it, for tests that check the form itself or
     * press a different button.
     */
    private fun MainActivity.logIn(email: String, password: String, submit: Boolean = true): LoginFragment {
        openAccount()
        screen<EntryFragment>().requireBinding().secondaryButton.performClick()
        idle()
        val login = screen<LoginFragment>()
        // nameInput receives the email and emailInput the password, matching the hints checked in
        // theLogInFormShowsItsWords.
        login.requireBinding().nameInput.setText(email)
        login.requireBinding().emailInput.setText(password)
        if (submit) login.requireBinding().confirmButton.performClick()
        idle()
        return login
    }

    @Test
    fun logInWithTheRightPasswordOnly() {
        server.users["bob@example.com"] = "secret2"
        val activity = start()
        activity.logIn("bob@example.com", "wrong")
        // The failed log-in comes back from the server's thread and appears as a dialog.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(activity.getString(R.string.auth_lib_login_failed),
            ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        assertNull(SecureSessionStore.lazyInstance().session)
        // The same form is reused: only the password is replaced before sending again.
        activity.screen<LoginFragment>().requireBinding().apply { emailInput.setText("secret2"); confirmButton.performClick() }
        waitFor { SecureSessionStore.lazyInstance().session != null }
        // After a successful log-in the app navigates back to the settings destination.
        waitFor { activity.navController().currentDestination?.id == R.id.nav_settings }
        assertEquals("bob@example.com", SecureSessionStore.lazyInstance().session!!.email)
    }

    @Test
    fun theLogInFormShowsItsWords() {
        val login = start().logIn("", "", submit = false).requireBinding()
        assertEquals(app.getString(R.string.auth_lib_log_in), login.confirmButton.text.toString())
        assertEquals(app.getString(R.string.email_hint), login.nameInput.hint.toString())
        assertEquals(app.getString(R.string.auth_lib_password), login.emailInput.hint.toString())
    }

    @Test
    fun eachRefusedLogInShowsItsMessage() {
        val login = start().logIn("ann.lee@", "secret2")
        // The first submit with ann.lee@ already showed the message; each round dismisses the
        // previous dialog, then an empty address and ann.lee@example must each give the same
        // validation message.
        for (email in listOf("", "ann.lee@example")) {
            okDialog()
            login.requireBinding().apply { nameInput.setText(email); confirmButton.performClick() }
            idle()
            // The message is read from the InfoMessage fragment's arguments rather than from its
            // view.
            assertEquals(app.getString(R.string.emailValidationError),
                login.parentFragmentManager.findFragmentByTag("InfoMessage")!!.requireArguments().getString("message"))
        }
    }

    @Test
    fun anEmptyEMailIsRefusedByTheForm() {
        val activity = start()
        val login = activity.logIn("", "secret2")
        val shown = login.parentFragmentManager.findFragmentByTag("InfoMessage")!!
        assertEquals(activity.getString(R.string.emailValidationError), shown.requireArguments().getString("message"))
        // An empty tokens map shows that no log-in succeeded on the server.
        assertTrue(server.tokens.isEmpty())
    }

    @Test
    fun resetAsksTheServer() {
        val activity = start()
        // A reset needs only the email, so the form is not submitted.
        val login = activity.logIn("bob@example.com", "", submit = false)
        login.requireBinding().resetButton.performClick()
        idle()
        // Confirms the reset prompt, after which the request is sent.
        okDialog()
        waitFor { login.parentFragmentManager.findFragmentByTag("InfoMessage") != null }
        // The server recorded exactly one reset, for bob.
        assertEquals(listOf("bob@example.com"), server.resets)
    }

    /** Logged in as bob, the account entry opens the details. */
    private fun MainActivity.bobsDetails(): DetailsFragment {
        server.users["bob@example.com"] = "secret2"
        logIn("bob@example.com", "secret2")
        // Waits for the navigation back to settings before opening the account entry again, which
        // now leads to the details because a session exists.
        waitFor { navController().currentDestination?.id == R.id.nav_settings }
        openAccount()
        // The type is inferred from the return type: the single resumed DetailsFragment.
        return screen()
    }

    @Test
    fun detailsShowTheUserAndLogOut() {
        val activity = start()
        val details = activity.bobsDetails()
        assertEquals("bob@example.com", details.getViewModel().accountFlow().value.email)
        // On the details screen, confirmButton logs out.
        details.binding!!.confirmButton.performClick()
        waitFor { SecureSessionStore.lazyInstance().session == null }
        // Back on the settings, not on the account's view-less router.
        waitFor { screens(activity.supportFragmentManager).any { it is SettingsFragment && it.isResumed } }
        // Log-out removes the token on the server but keeps the account in users.
        assertTrue(server.tokens.isEmpty())
        assertTrue(server.users.containsKey("bob@example.com"))
    }

    @Test
    fun accountOpensTheEntryAfterALogOut() {
        val activity = start()
        activity.registerAnn()
        activity.openAccount()
        // This log-out is confirmed through a dialog that appears once the server answers.
        activity.screen<DetailsFragment>().binding!!.confirmButton.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        okDialog()
        // Leaves through another tab, so the following openAccount starts from the settings tab
        // again.
        activity.findViewById<View>(R.id.nav_bookmarks)!!.performClick()
        idle()
        activity.openAccount()
        assertTrue(activity.screen<EntryFragment>().isResumed)
    }

    @Test
    fun deleteRemovesTheAccountFromTheServer() {
        val activity = start()
        val details = activity.bobsDetails()
        // On the details screen, cancelButton starts deletion, and okDialog confirms it.
        details.binding!!.cancelButton.performClick()
        idle()
        okDialog()
        waitFor { SecureSessionStore.lazyInstance().session == null }
        waitFor { screens(activity.supportFragmentManager).any { it is SettingsFragment && it.isResumed } }
        // Deletion removes bob, the only user, so users ends up empty.
        assertTrue(server.users.isEmpty())
    }

    @Test
    fun googleSignInEndsSignedOut() {
        val login = start().logIn("", "", submit = false)
        // The Credential Manager stand-in has no Google credential: no account, nothing shown.
        login.requireBinding().saveButton.performClick()
        idle()
        assertNull(SecureSessionStore.lazyInstance().session)
        // The log-in form stays resumed because no navigation happened.
        assertTrue(login.isResumed)
    }

    @Test
    fun signUpRefusesAShortPasswordAndATakenEMail() {
        // Uses LoginViewModel directly, without the activity; signIn reports its outcome through
        // uiState.
        val form = LoginViewModel()
        form.signIn("ann@example.com", "12345")
        // 12345 has five characters, below the six the message is formatted with, so it is refused
        // at once without asking the server.
        assertEquals(app.getString(R.string.auth_lib_password_too_short, 6), form.uiState.value)
        server.users["ann@example.com"] = "secret1"
        form.signIn("ann@example.com", "secret1")
        // Only the server knows the address is taken, so its answer arrives later and the test
        // waits for it.
        waitFor { form.uiState.value == app.getString(R.string.auth_lib_email_taken) }
        assertNull(SecureSessionStore.lazyInstance().session)
    }
}
