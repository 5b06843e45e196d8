// STAND-IN for a library's object constructor (one of the library internals merged into
// ProfileInstallerOps): makes a new default instance.
package app.construct

interface ObjectFactory {
    fun construct(): Any
}

/** The default instance an ObjectFactory makes. */
class DefaultInstance
