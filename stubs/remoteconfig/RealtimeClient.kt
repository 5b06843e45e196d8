// STAND-IN for Firebase Remote Config's realtime client: Firebase is an outside service not among this build's libraries.
package remoteconfig

import java.io.InputStream
import java.net.HttpURLConnection
import java.util.Date

class RealtimeClient(val metadata: ConfigMetadata) {
    var remainingRetries = 8

    fun setConnecting(connecting: Boolean) {}

    /**
     * The connection is ignored and listen does nothing, unlike Remote Config's realtime client,
     * which reads config updates from it.
     */
    fun startStream(connection: HttpURLConnection): Stream = Stream()

    fun updateBackoffTime(now: Date) {}

    fun notifyFailure(error: Exception) {}

    fun scheduleReconnect() {}

    class Stream {
        fun listen() {}
    }

    companion object {
        @JvmStatic
        fun closeConnection(connection: HttpURLConnection?) {
            connection?.disconnect()
        }

        @JvmStatic
        fun isRetryableStatus(code: Int): Boolean = code == 408 || code == 429 || code in 500..504

        @JvmStatic
        fun readErrorMessage(stream: InputStream?): String = stream?.bufferedReader()?.readText() ?: ""
    }
}
