/*
 * Drives AppStartCoroutine over an AppLifecycleManager built on the test application. Each
 * listener records its name in calls when it runs and returns a result; the action of a result
 * also records into calls. The first test checks the run order of the listeners, and the second
 * checks the priority range.
 */
package t4

import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.fragment.Context2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartCoroutineTest {

    private lateinit var manager: AppLifecycleManager
    private val calls = mutableListOf<String>()

    // The manager keeps its listeners weakly, so the test holds them.
    private val listeners = mutableListOf<OnAppStartListener>()

    @Before
    fun setUp() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        // The app id is written into the package's application metadata before AppLifecycleManager
        // is constructed in the next step.
        shadowOf(application.packageManager)
            .getInternalMutablePackageInfo(application.packageName)
            .applicationInfo!!.metaData = Bundle().apply {
                putString("com.quanoria.android.apps.lifecycle.manager.lib.android.APP_ID", "test-app")
            }
        manager = AppLifecycleManager(application)
    }

    private fun listener(name: String, result: AppStartResult) = object : OnAppStartListener {
        override suspend fun onAppStart(activity: Context2): AppStartResult {
            calls += name
            return result
        }
    }.also { listeners += it }

    @Test
    fun listenersRunByPriorityUntilOneDisplaysData() {
        // By priority the order is proceed 0.1, required 0.5, display 0.7 and optionalLast 0.9.
        // Required is skipped after ProceedWithStart, and optionalLast never runs because display
        // ends the sequence.
        manager.registerListener(listener("optionalLast", NothingToDisplay), OptionalStartTask(0.9))
        manager.registerListener(listener("required", NothingToDisplay), AppStartPriority(0.5))
        manager.registerListener(listener("display", DisplayingData { calls += "shown" }), OptionalStartTask(0.7))
        manager.registerListener(listener("proceed", ProceedWithStart { calls += "proceeded" }), AppStartPriority(0.1))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()

        // AppStartCoroutine gets the runBlocking scope, so every coroutine it launches there
        // finishes before calls is checked.
        runBlocking { AppStartCoroutine(manager, activity)(this) }

        // After ProceedWithStart only optional listeners run; DisplayingData ends the sequence.
        assertEquals(listOf("proceed", "proceeded", "display", "shown"), calls)
    }

    @Test(expected = IllegalArgumentException::class)
    fun priorityOutsideZeroToOneIsRefused() {
        // 1.5 lies outside 0..1, so registration throws.
        manager.registerListener(listener("any", NothingToDisplay), AppStartPriority(1.5))
    }
}
