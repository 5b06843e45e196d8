// STAND-IN for OkHttp's RealConnection (okhttp3.internal.connection) under its renamed package: the
// failure counters an exchange (app.layout.Coordinator's type 4) updates, private in the served class.
package connection

import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Route

class RealConnection(val route: Route) {
    var noNewExchanges = false
    var routeFailureCount = 0
    var successCount = 0
    var refusedStreamCount = 0
    val http2Connection: Any? = null

    companion object {
        /** Records a failed route; no route database here. */
        @JvmStatic
        fun connectFailed(client: OkHttpClient, failedRoute: Route, failure: IOException) {}
    }
}
