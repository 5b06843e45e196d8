// STAND-IN for Firebase components' factory: Firebase is an outside service not among this build's libraries.
package registry

import components.DependencyContainer

interface ProviderFactory {
    fun collectInfo(container: DependencyContainer): Any?
}
