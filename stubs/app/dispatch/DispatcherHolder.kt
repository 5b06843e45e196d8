// STAND-IN for Room's transaction element (androidx.room.TransactionElement), whose dispatcher
// Room keeps internal: no coroutine here carries it, so the database's transaction dispatcher is
// used.
package app.dispatch

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

class DispatcherHolder(val dispatcher: ContinuationInterceptor) : AbstractCoroutineContextElement(KEY) {
    companion object {
        @JvmField
        val KEY = object : CoroutineContext.Key<DispatcherHolder> {}
    }
}
