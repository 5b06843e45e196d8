package app.events

import android.os.Bundle

/**
 * Takes an analytics event: its [origin], [name] and [params].
 */
interface EventSink {
    fun logEvent(origin: String, name: String, params: Bundle?)
}
