package app.monitor

/** Hears a status's changes. */
interface StatusListener

/** A status the app watches: the listeners it tells of changes. */
class StatusMonitor {
    val listeners = mutableSetOf<StatusListener>()
}
