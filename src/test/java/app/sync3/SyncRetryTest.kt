/*
 * Runs the cloud sync under Robolectric against an in-process AccountServer whose token map and
 * per-account record maps the tests edit directly. One test calls LocationSync.getAll with a token
 * the server does not know and expects an HttpException 401, then registers a token and signs in
 * with it. The other drives MainActivity to save a location while bob's record map throws on every
 * write, then waits until WorkManager has rerun the UploadWorker into success. The session in
 * SecureSessionStore and its listeners, the database, AppInitializer and the process lifecycle
 * scope are all static, so closeApp resets each of them after every test.
 */
package app.sync3

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.dialogs.EditNameTagsDialog
import com.melralor.gps.location.R
import com.melralor.gps.location.model.cloud.UploadWorker
import kotlinx.coroutines.cancel
import launcher.setupManifestProviders
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystem
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import app.auth.model.AccountProvider
import app.auth.model.MAccount
import app.auth3.SecureSessionStore
import app.sync2.LocationSync
import com.melralor.gps.location.model.database.LocationDatabase
import com.melralor.gps.location.ui.MainActivity
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import retrofit2.HttpException
import server.AccountServer

/** The cloud sync's rules on a refused or failed call, against the account server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SyncRetryTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var controller: ActivityController<MainActivity>? = null
    /**
     * Started as soon as the test instance is built; JUnit builds a new instance for each test, so
     * each test gets its own server, which closeApp stops.
     */
    private val server = AccountServer().apply { start() }
    private val bob = "bob@example.com"

    @After
    fun closeApp() {
        // controller stays null in the test that never launches the activity, and the ?. chain
        // then skips the teardown.
        controller?.pause()?.stop()?.destroy()
        // Lets callbacks posted during destroy run before the database they may touch is closed.
        idle()
        LocationDatabase.instance?.close()
        // Nulling the static holder makes the next test open a new database instead of reusing a
        // closed one.
        LocationDatabase.instance = null
        // Clears AppInitializer's static singleton so the startup initializers run again for the
        // next test's Application.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        server.stop()
        SecureSessionStore.lazyInstance().updateSession(null)
        // Without clearing, listeners added by this test's activity would still be called when the
        // next test changes the session.
        SecureSessionStore.lazyInstance().listeners.clear()
        // Clears the cached scope after cancelling it, so the next access creates a live scope
        // rather than returning the cancelled one.
        ProcessLifecycleOwner.get().lifecycle.apply { coroutineScope.cancel(); internalScopeRef.set(null) }
    }

    /**
     * Runs every main-looper task due within the next second of looper time.
     */
    private fun idle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    /**
     * The server accepts a token only once a test has put it in server.tokens, mapped to bob.
     */
    private fun signIn(token: String) =
        SecureSessionStore.lazyInstance().updateSession(MAccount(bob, bob, token, AccountProvider.Custom))

    /** The client sends the session's token as it is: a 401 is the call's failure, and the next call goes with the session's token then. */
    @Test
    fun aCallAnswered401FailsAndTheNextGoesWithTheSessionsToken() {
        val records = LocationSync(0)
        signIn("expired")
        // If the call succeeded, exceptionOrNull gives null and the cast below fails the test.
        val refused = runCatching { runBlocking { records.getAll(null) } }.exceptionOrNull()
        assertEquals(401, (refused as HttpException).code())
        server.tokens["n3w"] = bob
        signIn("n3w")
        // The same LocationSync picks up the new session's token; with nothing stored for bob the
        // answer is an empty list.
        assertEquals(emptyList<Any>(), runBlocking { records.getAll(null) })
    }

    private fun waitFor(done: () -> Boolean) {
        // At most 400 tries, each advancing 1 s of looper time and sleeping 20 ms of real time, so
        // about 400 s of looper time and 8 s of wall time.
        repeat(400) { if (done()) return; idle(); Thread.sleep(20) }
        assertTrue("timed out", done())
    }

    /**
     * Depth-first, each fragment before its children, so dialogs and screens nested in child
     * managers are found too.
     */
    private fun screens(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + screens(it.childFragmentManager) }

    /** A saved location whose upload fails stays off the server; the worker answers Result.retry, WorkManager runs it again after its back-off, and then it goes up. */
    @Test
    fun aFailedUploadIsRetriedByTheWorker() {
        for (field in listOf("sDefaultInstance", "sDelegatedInstance")) {
            // Clears WorkManager's static instances, since initialize throws when one is already
            // set.
            WorkManagerImpl::class.java.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        app.applicationInfo.processName = app.packageName
        // Sets the process name to the package name so WorkManager treats the test as running in
        // the app's default process.
        ShadowApplication.setProcessName(app.packageName)
        // The app's WorkManager, on the test's clock, so that the back-off runs out as the main looper's time goes on.
        WorkManager.initialize(app, Configuration.Builder((app as Configuration.Provider).workManagerConfiguration)
            .setClock { ShadowSystem.currentTimeMillis() }.build())
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A validated internet connection, so upload work constrained on connectivity can be run.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        server.tokens["t0ken"] = bob
        signIn("t0ken")
        // The server's storage is down until the test brings it back: each write closes the connection unanswered.
        var down = true
        server.records[bob] = object : LinkedHashMap<String, AccountServer.StoredRecord>() {
            override fun put(key: String, value: AccountServer.StoredRecord) = if (down) error("storage down") else super.put(key, value)
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        setupManifestProviders(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().also { controller = it }.get()
        idle()
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 40.689247; longitude = -74.044502; accuracy = 4f; time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        idle()
        activity.findViewById<View>(R.id.saveFileButton)!!.performClick()
        waitFor { screens(activity.supportFragmentManager).any { it is EditNameTagsDialog } }
        val dialog = screens(activity.supportFragmentManager).filterIsInstance<EditNameTagsDialog>().single().dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.name)!!.setText("Liberty")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        fun uploads() = WorkManager.getInstance(app).getWorkInfosByTag(UploadWorker::class.java.name).get()
        // ENQUEUED with at least one attempt means the first run has ended in a retry and the work
        // is waiting out its back-off.
        waitFor { uploads().any { it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount >= 1 } }
        assertTrue(server.records[bob]!!.isEmpty())
        // down is captured by the map's put, so the next write attempt now stores the record.
        down = false
        // The attempt count of at least one shows that the success came on a rerun, not on the
        // first run.
        waitFor { server.records[bob]!!.isNotEmpty() && uploads().any { it.state == WorkInfo.State.SUCCEEDED && it.runAttemptCount >= 1 } }
    }
}
