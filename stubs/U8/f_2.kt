// STAND-IN for WorkManager's traced operation body (obfuscated U8.f_2): runs [block] on
// [executor] once, posting nothing; the launch only hands it to a future adapter.
package U8

import java.util.concurrent.Executor

class f_2(
    @JvmField val executor: Executor,
    @JvmField val tracer: Any?,
    @JvmField val label: String,
    @JvmField val block: () -> Unit,
    @JvmField val liveData: Any?,
)
