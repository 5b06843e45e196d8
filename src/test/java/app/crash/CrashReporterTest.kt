/*
 * Checks CrashReporter, an uncaught-exception handler built around a delegate lambda. The SDK is
 * initialised against the test application so its crash logs land under cacheDir/instrument. The
 * test then feeds in one exception without an SDK frame and one with it, and counts crash_log_
 * files after each.
 */
package app.crash

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.facebook.FacebookSdk
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Facebook SDK's crash handler: an exception with an SDK frame is saved as a crash report; every one is passed on. */
@RunWith(RobolectricTestRunner::class)
class CrashReporterTest {
    @Test
    fun anExceptionWithAnSdkFrameIsReportedAndEveryOneIsPassedOn() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FacebookSdk.setApplicationId("1")
        FacebookSdk.setClientToken("t")
        FacebookSdk.sdkInitialize(app)
        val reports = File(app.cacheDir, "instrument")
        // Re-lists the directory on each call. list() returns null while the directory doesn't
        // exist, and orEmpty turns that into zero reports.
        fun crashReports() = reports.list().orEmpty().filter { it.startsWith("crash_log_") }
        val passed = mutableListOf<Throwable>()
        // The delegate records every exception the reporter passes on, in the order received.
        val reporter = CrashReporter { _, e -> passed += e }
        val own = IllegalStateException("app")
        reporter.uncaughtException(Thread.currentThread(), own)
        // An exception whose stack holds no SDK frame writes no report.
        assertEquals(0, crashReports().size)
        val sdkFrame = StackTraceElement("com.facebook.FacebookSdk", "sdkInitialize", null, 1)
        // The SDK frame sits only on the cause, so a report here means the reporter looks through
        // the cause chain, not just the outer exception.
        val sdk = RuntimeException("wrapped", IllegalStateException("sdk").apply { stackTrace = arrayOf(sdkFrame) })
        reporter.uncaughtException(Thread.currentThread(), sdk)
        // Both exceptions reach the delegate, in order, whether or not a report was written.
        assertEquals(listOf(own, sdk), passed)
        assertEquals(1, crashReports().size)
    }
}
