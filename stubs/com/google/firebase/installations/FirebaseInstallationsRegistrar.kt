// STAND-IN for Firebase Installations' component registrar (its component factory), which these machines
// lack: no installations client is built.
package com.google.firebase.installations

import container.ComponentContainer

object FirebaseInstallationsRegistrar {
    @JvmStatic
    fun a(container: ComponentContainer): Any = Unit
}
