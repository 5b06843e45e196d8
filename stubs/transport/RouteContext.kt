// STAND-IN for Google's datatransport transport context (the event transport of analytics and crash reports, an
// outside service not among this build's libraries).
package transport

import priority.SendPriority

data class RouteContext(val backendName: String, val priority: SendPriority) {
    fun withPriority(priority: SendPriority): RouteContext = copy(priority = priority)
}
