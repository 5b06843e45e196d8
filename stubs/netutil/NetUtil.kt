// STAND-IN for OkHttp's Util (okhttp3.internal) under a renamed name: the client's name in its task
// names.
package netutil

object NetUtil {
    const val clientName = "OkHttp"
}
