// STAND-IN for Firebase Remote Config's throttled-fetch exception: Firebase is an outside service not among this build's libraries.
package errors

class ThrottledException(message: String?) : Exception(message)
