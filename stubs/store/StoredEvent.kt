// STAND-IN for Google's datatransport persisted event (the event transport of analytics and crash reports, an
// outside service not among this build's libraries).
package store

import transport.RouteContext

class StoredEvent(val id: Long, val context: RouteContext, val event: EventRecord)

class EventRecord(val metadata: Map<String, String>) {
    fun toBuilder(): Builder = Builder(LinkedHashMap(metadata))

    class Builder(private val metadata: MutableMap<String, String>) {
        fun addMetadata(name: String, value: String): Builder = apply { metadata[name] = value }

        fun build(): EventRecord = EventRecord(metadata)
    }
}
