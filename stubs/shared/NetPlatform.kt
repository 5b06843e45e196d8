// STAND-IN for OkHttp's Platform (okhttp3.internal.platform) under a renamed name: the leak log of
// the pool role of the merged app.sync2.LocationSync goes to the platform log.
package shared

import android.util.Log

class NetPlatform {
    fun logLeak(trace: Any?, message: String) {
        Log.w("OkHttp", message, trace as? Throwable)
    }

    companion object {
        val current = NetPlatform()
    }
}
