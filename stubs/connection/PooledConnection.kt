// STAND-IN for OkHttp's connection-pool internals under renamed names (okhttp3.internal.connection's
// RealConnection, RealCall and RealCall.CallReference, whose pool members the served OkHttp keeps
// internal), for the pool role of the merged app.sync2.LocationSync; the app's calls use the
// served OkHttp's own pool.
package connection

import java.lang.ref.WeakReference
import okhttp3.Address
import okhttp3.Route

class PooledConnection(val route: Route) {
    val multiplexed: Any? = null
    val references: MutableList<Any> = ArrayList()
    var noNewUses = false
    var idleSince = Long.MAX_VALUE

    fun accepts(address: Address, routes: List<*>?): Boolean = !noNewUses && address == route.address
}

class ClientCall {
    var connection: PooledConnection? = null

    fun attach(connection: PooledConnection) {
        this.connection = connection
        connection.references.add(CallRef(this, null))
    }
}

class CallRef(call: ClientCall, val creationTrace: Any?) : WeakReference<ClientCall>(call)
