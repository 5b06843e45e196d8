// STAND-IN for Google's datatransport dropped-event reason (the event transport of analytics and crash reports, an
// outside service not among this build's libraries).
package metrics

enum class DropReason { INVALID_PAYLOD }
