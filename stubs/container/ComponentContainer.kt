// STAND-IN for Firebase's component container (ComponentContainer), which these machines lack: the
// components of a type.
package container

interface ComponentContainer {
    fun <T> setOf(type: Class<T>): Set<T>
}
