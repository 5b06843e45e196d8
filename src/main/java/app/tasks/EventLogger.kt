package app.tasks

import android.os.Bundle

/**
 * Logs an analytics event with its [bundle] of parameters.
 */
interface EventLogger {
    fun logEvent(bundle: Bundle?)
}
