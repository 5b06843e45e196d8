// STAND-IN for the googleid library's parsing failure of a Google ID token credential (Google
// sign-in), which is not among this build's libraries: it carries the cause.
package app.credential

class CredentialParsingException(cause: Throwable?) : Exception(cause)
