// STAND-IN for Firebase Remote Config's server exception: Firebase is an outside service not among this build's libraries.
package errors

class ServerException(val httpStatusCode: Int, val code: Int, message: String?) : Exception(message)
