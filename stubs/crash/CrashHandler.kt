// STAND-IN for the Facebook SDK's crash handler (CrashHandler), which these machines lack: an uncaught
// exception goes on to the [previous] handler; no crash report is written.
package crash

class CrashHandler(private val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, error: Throwable) {
        previous?.uncaughtException(thread, error)
    }

    companion object {
        @JvmField
        val lock = Any()

        @JvmField
        var instance: CrashHandler? = null
    }
}
