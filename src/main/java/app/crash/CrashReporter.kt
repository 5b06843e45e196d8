package app.crash

import analysis.CrashAnalyzer
import android.support.v4.media.session.a_2
import report.ReportType
import util.ClosableUtils

/**
 * Uncaught-exception handler that reports the crash when a frame of the exception or one of its
 * causes is reportable, then always chains to the previous handler.
 */
class CrashReporter(
    private val defaultHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, exception: Throwable) {
        if (isEntwickler(exception)) {
            CrashAnalyzer.analyze(exception)
            a_2.b(exception, ReportType.CrashReport).submit()
        }
        // Runs whether or not a report was sent, so the previous handler sees every crash.
        defaultHandler?.uncaughtException(thread, exception)
    }

    companion object {
        @JvmField
        var instance: CrashReporter? = null

        /** True if a frame of the exception or one of its causes is reportable. */
        private fun isEntwickler(exception: Throwable): Boolean {
            var previous: Throwable? = null
            var current: Throwable? = exception
            // Stops at the end of the cause chain, or when a throwable returns itself as its own
            // cause.
            while (current != null && current != previous) {
                if (current.stackTrace.any { e -> ClosableUtils.isReportableFrame(e) }) {
                    return true
                }
                previous = current
                current = current.cause
            }
            return false
        }
    }
}
