// STAND-IN for Firebase components' library version: Firebase is an outside service not among this build's libraries.
package info

data class LibraryVersion(val libraryName: String?, val version: String)
