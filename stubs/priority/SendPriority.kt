// STAND-IN for Google's datatransport priority (the event transport of analytics and crash reports, an
// outside service not among this build's libraries).
package priority

enum class SendPriority { DEFAULT, VERY_LOW, HIGHEST }
