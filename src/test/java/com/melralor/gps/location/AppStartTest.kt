package com.melralor.gps.location

import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.fragment.Context2
import com.melralor.gps.location.ui.MainActivity
import launcher.setupManifestProviders
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import t4.AppLifecycleManager
import t4.AppStartPriority
import t4.AppStartResult
import t4.NothingToDisplay
import t4.OnAppStartListener

/** Starting the app from its launcher runs the start work registered with the lifecycle manager. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun startingTheAppRunsTheRegisteredStartWork() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Robolectric creates no manifest providers; the platform creates them at process start, and
        // the start-up one attaches the process lifecycle from the initializers its manifest entry names.
        setupManifestProviders(app)
        val started = mutableListOf<Context2>()
        // The manager holds listeners weakly; this local keeps it alive for the test.
        val listener = object : OnAppStartListener {
            override suspend fun onAppStart(activity: Context2): AppStartResult {
                started += activity
                return NothingToDisplay
            }
        }
        AppLifecycleManager.instance.registerListener(listener, AppStartPriority(0.5))

        val intent = requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        assertEquals(listOf<Context2>(activity), started)
    }
}
