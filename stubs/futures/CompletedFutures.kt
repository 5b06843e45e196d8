// STAND-IN for CameraX's completed futures (Futures.immediateFuture of camera-core), which these machines
// lack: the served Guava future that is already done.
package futures

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

object CompletedFutures {
    /** A future already completed with [value]. */
    @JvmStatic
    fun <V> of(value: V): ListenableFuture<V> = Futures.immediateFuture(value)
}
