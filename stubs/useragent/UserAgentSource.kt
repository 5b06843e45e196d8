// STAND-IN for Firebase's user agent publisher (DefaultUserAgentPublisher), which these machines lack: it
// holds the library versions it would name.
package useragent

class UserAgentSource(val versions: Set<LibraryVersion>, val registry: LibraryVersionRegistry)
