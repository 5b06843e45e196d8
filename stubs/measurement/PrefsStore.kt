// STAND-IN for the analytics measurement service's preference store (Firebase Analytics), which is
// not among this build's libraries: it reads and writes the given preferences and logs to the
// debug log.
package measurement

import android.content.SharedPreferences
import android.util.Log

class PrefsStore(private val prefs: SharedPreferences, val service: MeasurementService) {

    private val logger = Logger()

    fun preferences(): SharedPreferences = prefs

    fun logger(): Logger = logger

    class Logger {
        val error = Channel()
    }

    class Channel {
        fun log(message: String) {
            Log.e(TAG, message)
        }

        fun logValue(value: Any?, message: String) {
            Log.e(TAG, "$message: $value")
        }
    }

    private companion object {
        const val TAG = "PrefsStore"
    }
}
