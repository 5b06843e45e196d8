// STAND-IN for Firebase Dynamic Links' component registrar (its component factory), which these machines
// lack: no Dynamic Links client is built.
package com.google.firebase.dynamiclinks.internal

import container.ComponentContainer

object FirebaseDynamicLinkRegistrar {
    @JvmStatic
    fun a(container: ComponentContainer): Any = Unit
}
