// STAND-IN for Firebase's component factory (ComponentFactory), which these machines lack.
package components

import container.ComponentContainer

interface ComponentFactory {
    fun create(container: ComponentContainer): Any
}
