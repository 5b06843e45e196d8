package app.location.geocode

import java.util.concurrent.ConcurrentHashMap

/**
 * The location library's value stores, one per tag, kept for the life of the process; the reader
 * writes what they saved when a listener leaves (LocationReaderController.removeListener).
 */
object GeocodeStore {

    /** The stores by tag; each is a [LocationStore]. */
    val registry: MutableMap<String, LocationValueCache> = ConcurrentHashMap()

    /** The store for [tag], created on first use; [T] is the kind of value the caller keeps in it. */
    fun <T> geocodeStore(tag: String): LocationValueCache = registry.getOrPut(tag) { LocationStore(tag) }
}
