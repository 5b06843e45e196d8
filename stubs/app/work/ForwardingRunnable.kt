// STAND-IN for the measurement service's event task (Firebase Analytics is not among this build's
// libraries): the event is held, nothing is logged.
package app.work

import android.os.Bundle

class ForwardingRunnable(
    val target: Any?,
    val origin: String?,
    val name: String,
    val params: Bundle?,
    val kind: Int,
    val flag: Boolean,
) : Runnable {
    override fun run() {}
}
