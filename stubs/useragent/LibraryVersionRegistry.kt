// STAND-IN for Firebase's registry of library versions (GlobalLibraryVersionRegistrar), which these
// machines lack: the shared registry.
package useragent

class LibraryVersionRegistry(val kind: Int) {
    companion object {
        @JvmStatic
        var instance: LibraryVersionRegistry? = null
    }
}
