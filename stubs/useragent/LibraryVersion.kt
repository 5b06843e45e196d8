// STAND-IN for Firebase's library version entry of the user agent (LibraryVersion), which these machines
// lack.
package useragent

class LibraryVersion(val libraryName: String, val version: String)
