// STAND-IN for Google's datatransport uploader (the event transport of analytics and crash reports, an
// outside service not among this build's libraries).
package upload

class Uploader(val eventStore: Any, val clientHealthStore: Any)
