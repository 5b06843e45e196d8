// STAND-IN for the Facebook SDK's ANR report handler (ANRHandler), which these machines lack: its
// switch; no report is sent.
package anr

import java.util.concurrent.atomic.AtomicBoolean

object AnrHandler {
    @JvmStatic
    val enabled = AtomicBoolean(false)

    @JvmStatic
    fun sendReports() {
    }
}
