/*
 * Blocking reachability check that connects with the given timeout for both connect and read. It
 * succeeds only on a 2xx status; any exception is captured in the returned Result.
 */
package ping

import java.net.HttpURLConnection
import java.net.URL
import kotlin.time.Duration

fun URL.pingBlocking(timeout: Duration): Result<Unit> {
    return runCatching {
        val urlConnect = openConnection() as HttpURLConnection
        try {
            urlConnect.setRequestProperty("User-Agent", "Test")
            urlConnect.setRequestProperty("Connection", "close")
            urlConnect.connectTimeout = timeout.inWholeMilliseconds.toInt()
            urlConnect.readTimeout = timeout.inWholeMilliseconds.toInt()
            urlConnect.connect()
            // For example, a 404 becomes a failure carrying that code.
            if (urlConnect.responseCode !in 200..299) {
                throw IllegalArgumentException("Response code is ${urlConnect.responseCode}")
            }
        } finally {
            urlConnect.disconnect()
        }
    }
}
