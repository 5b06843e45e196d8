// STAND-IN for the Facebook SDK's fetch of its sign-in keys (JWKS) from Facebook's server, which
// these machines lack: no key is stored, and the waiting caller is signalled.
package app.interop

import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref

class JwksFetchTask(
    private val url: URL,
    private val result: Ref.ObjectRef<String?>,
    private val kid: String,
    private val lock: ReentrantLock,
    private val condition: Condition,
) : Runnable {
    override fun run() {
        lock.withLock { condition.signal() }
    }
}
