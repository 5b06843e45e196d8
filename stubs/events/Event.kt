// STAND-IN for Google's datatransport event (the event transport of analytics and crash reports, an
// outside service not among this build's libraries).
package events

/**
 * Code 0 carries [payload]; any other code is an error.
 */
class Event(@JvmField val code: Int, @JvmField val payload: Any?)
