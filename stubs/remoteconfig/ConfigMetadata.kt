// STAND-IN for Firebase Remote Config's fetch metadata: Firebase is an outside service not among this build's libraries.
package remoteconfig

import android.content.SharedPreferences
import java.util.Date

class ConfigMetadata(val prefs: SharedPreferences) {
    val lock = Any()

    fun recordThrottledFetch() {}

    fun recordFailedFetch() {}

    fun setRealtimeBackoff(numFailedStreams: Int, backoffEnd: Date) {}

    companion object {
        @JvmField
        val NO_BACKOFF_TIME = Date(-1L)
    }
}
