package app.connection

/** Hears the network connection's changes. */
interface ConnectionListener

/** The network connection's monitor: the listeners it tells of changes. */
class ConnectionMonitor {
    val listeners = mutableSetOf<ConnectionListener>()
}
