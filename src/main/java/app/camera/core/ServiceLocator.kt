package app.camera.core

import app.auth3.SecureSessionStore

/**
 * Shared services the login setup asks for.
 */
object ServiceLocator {
    /** The store of the signed-in account, created on first use. */
    @JvmStatic
    fun sessionStore(): SecureSessionStore = SecureSessionStore.lazyInstance.value as SecureSessionStore
}
