// STAND-IN for Google's datatransport database function (the event transport of analytics and crash reports, an
// outside service not among this build's libraries).
package store

interface DatabaseFunction {
    fun applyToDatabase(o: Any?): Any?
}
