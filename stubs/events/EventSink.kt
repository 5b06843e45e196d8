// STAND-IN for Google's datatransport event sink (the event transport of analytics and crash reports, an
// outside service not among this build's libraries).
package events

interface EventSink {
    fun forwardEvent(event: Event)
}
