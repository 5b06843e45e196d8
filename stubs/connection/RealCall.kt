// STAND-IN for OkHttp's RealCall (okhttp3.internal.connection) under its renamed package: the call an
// exchange (app.layout.Coordinator's type 4) reports to; the served one takes its own Exchange.
package connection

import app.layout.Coordinator
import java.io.IOException
import okhttp3.OkHttpClient

class RealCall(val client: OkHttpClient) {
    var canceled = false

    /** The exchange's request or response body is done; hands back [e]. */
    fun messageDone(exchange: Coordinator, requestDone: Boolean, responseDone: Boolean, e: IOException?): IOException? = e
}
