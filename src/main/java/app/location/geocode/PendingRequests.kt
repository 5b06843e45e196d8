package app.location.geocode

import java.util.concurrent.CopyOnWriteArraySet

/**
 * The requests that want locations while the app is in the background; while there are none, the
 * reader stops its updates in the background.
 */
class PendingRequests {
    val requests: MutableSet<Any> = CopyOnWriteArraySet()
}
