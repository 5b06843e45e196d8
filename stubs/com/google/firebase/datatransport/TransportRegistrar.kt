// STAND-IN for Firebase's transport component registrar (its component factories), which these
// machines lack: no transport is built.
package com.google.firebase.datatransport

import container.ComponentContainer

object TransportRegistrar {
    @JvmStatic
    fun a(container: ComponentContainer): Any = Unit

    @JvmStatic
    fun b(container: ComponentContainer): Any = Unit

    @JvmStatic
    fun c(container: ComponentContainer): Any = Unit
}
