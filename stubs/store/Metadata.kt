// STAND-IN for Google's datatransport event metadata (the event transport of analytics and crash reports, an
// outside service not among this build's libraries).
package store

data class Metadata(val name: String, val value: String)
