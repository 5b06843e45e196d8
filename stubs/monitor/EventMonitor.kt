// STAND-IN for the Facebook SDK's event monitor switch (the app events monitor), which these machines
// lack: only the switch.
package monitor

import java.util.concurrent.atomic.AtomicBoolean

object EventMonitor {
    @JvmStatic
    val enabled = AtomicBoolean(false)
}
