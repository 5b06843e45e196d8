package app.sync3

import android.app.Application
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
    private val server = AccountServer().apply { start() }
    private val bob = "bob@example.com"

    @After
    fun closeApp() {
        controller?.pause()?.stop()?.destroy()
        idle()
        LocationDatabase.instance?.close()
        LocationDatabase.instance = null
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        server.stop()
        SecureSessionStore.lazyInstance().updateSession(null)
        SecureSessionStore.lazyInstance().listeners.clear()
    }

    private fun idle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    private fun signIn(token: String) =
        SecureSessionStore.lazyInstance().updateSession(MAccount(bob, bob, token, AccountProvider.Custom))

    /** The client sends the session's token as it is: a 401 is the call's failure, and the next call goes with the session's token then. */
    @Test
    fun aCallAnswered401FailsAndTheNextGoesWithTheSessionsToken() {
        val records = LocationSync(0)
        signIn("expired")
        val refused = runCatching { runBlocking { records.getAll(null) } }.exceptionOrNull()
        assertEquals(401, (refused as HttpException).code())
        server.tokens["n3w"] = bob
        signIn("n3w")
        assertEquals(emptyList<Any>(), runBlocking { records.getAll(null) })
    }
}
