// STAND-IN for OkHttp's ExchangeCodec (okhttp3.internal.http) under its renamed package: the codec of
// one HTTP exchange (app.layout.Coordinator's type 4). The served one hands a RealConnection whose
// counters are private, so its called members are declared here.
package codec

import connection.RealConnection
import http.ResponseBuilder
import okhttp3.Response
import okio.Source

interface ExchangeCodec {
    val connection: RealConnection

    fun reportedContentLength(response: Response): Long

    fun openResponseBodySource(response: Response): Source

    fun readResponseHeaders(expectContinue: Boolean): ResponseBuilder?
}
