// STAND-IN for OkHttp's ExchangeFinder (okhttp3.internal.connection) under its renamed package: it is
// told an exchange's (app.layout.Coordinator's type 4) failures; no route selection here.
package connection

import java.io.IOException

class ExchangeFinder {
    fun trackFailure(e: IOException) {}
}
