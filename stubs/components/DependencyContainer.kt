// STAND-IN for Firebase components' container: Firebase is an outside service not among this build's libraries.
package components

interface DependencyContainer {
    fun <T> get(type: Class<T>): T?
}
