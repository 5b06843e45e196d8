// STAND-IN for the Facebook SDK's ANR detector (ANRDetector), which these machines lack: its executor
// and a check that finds nothing.
package anr

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object AnrDetector {
    @JvmStatic
    val executor: ScheduledExecutorService by lazy { Executors.newSingleThreadScheduledExecutor() }

    /** The periodic check; without the SDK it finds no ANR. */
    @JvmStatic
    val task = Runnable { }
}
