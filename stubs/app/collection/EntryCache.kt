// STAND-IN for a library's entry cache (filed as app.collection.EntryCache) of unknown origin: a
// map of entries with an optional parent cache.
package app.collection

class EntryCache(val parent: EntryCache?) {
    val entries: MutableMap<Any?, Any?> = HashMap()
}
