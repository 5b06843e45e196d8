package app.crash

import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility

/**
 * Uncaught-exception handler that reports the crash when a frame of the exception or one of its
 * causes is reportable, then always chains to the previous handler.
 */
class CrashReporter(
    private val defaultHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, exception: Throwable) {
        if (isEntwickler(exception)) {
            ExceptionAnalyzer.execute(exception)
            InstrumentData.Builder.build(exception, InstrumentData.Type.CrashReport).save()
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
                if (current.stackTrace.any { e -> InstrumentUtility.isFromFbOrMeta(e) }) {
                    return true
                }
                previous = current
                current = current.cause
            }
            return false
        }
    }
}
