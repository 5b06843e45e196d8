// STAND-IN for the Facebook SDK's pending crash logs (the crash handler's report upload), which these
// machines lack: nothing is sent.
package crashlog

object CrashLog {
    @JvmStatic
    fun sendPendingReports() {
    }
}
