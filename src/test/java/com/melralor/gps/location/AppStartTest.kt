package com.melralor.gps.location

import android.Manifest
import android.app.Application
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.fragment.Context2
import com.melralor.gps.location.ui.MainActivity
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
        // Robolectric creates no manifest providers; the platform creates this one at process start,
        // and it attaches the process lifecycle from the initializers its manifest entry names.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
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
