// STAND-IN for an obfuscated coroutine-to-future bridge (E.c0_2: a deferred coroutine over a
// context, start mode and block), which is not among this build's libraries; it only holds them.
package E

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart

class c0_2<T>(
    val context: CoroutineContext,
    val start: CoroutineStart,
    val block: suspend CoroutineScope.() -> T,
)
