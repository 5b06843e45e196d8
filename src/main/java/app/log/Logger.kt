package app.log

import logcat.LogWriter

/**
 * Default logger that forwards messages to the shared log writer
 */
object Logger {

    /**
     * Log message
     *
     * @param message message to be logged
     */
    fun log(message: String) = LogWriter.write(LogWriter.instance, message, 0, 6)
}
