// STAND-IN for the shared log writer of a logging library (package logcat, not among this build's
// libraries) that app.log.Logger forwards to: each message goes to the platform log at the given
// priority.
package logcat

import android.util.Log

class LogWriter {
    companion object {
        @JvmField
        val instance = LogWriter()

        @JvmStatic
        fun write(writer: LogWriter, message: String, flags: Int, priority: Int) {
            Log.println(priority, "Logger", message)
        }
    }
}
