/*
 * Wraps a coroutine context as a closeable scope; close cancels the context's job and its
 * children.
 */
package app.scope

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

public class CoroutineScopeHolder(
    override val coroutineContext: CoroutineContext,
) : AutoCloseable, CoroutineScope {
    override fun close() {
        this.coroutineContext.cancel(null)
    }
}
