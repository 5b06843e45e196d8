// STAND-IN for CameraX's CameraXExecutors (obfuscated tb.d_2), not among this build's libraries; only what CompatHolder calls.
package tb

import java.util.concurrent.Executor
import java.util.concurrent.Executors

object d_2 {
    private val io: Executor = Executors.newCachedThreadPool()

    @JvmStatic
    fun t(): Executor = io
}
